/*
 * Stores player scores in a MySQL table over JDBC, with most methods opening their own connection
 * through connectToDB and closing it when done. The constructor tests a connection first. If that
 * fails, it turns off pl.scoreManager.useSQL and returns. Otherwise it creates the table or adds
 * any missing kill columns. Reads, writes, inserts and deletes all target the one table named by
 * table, keyed by a Player column that holds a UUID string. scanPlayers rewrites older rows keyed
 * by player name into UUID keys.
 */
package me.vellaVel.Humanity;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class SQLDrive {
	
	String ip;
	String port;
	String db;
	String usrName;
	String usrPass;
	String table;	
	
	private Main pl;
	
	/**
	 * Logs the target without the password, then opens one test connection. A null result means
	 * connectToDB has already logged the cause, so the score manager falls back and the table is
	 * left unchecked. Otherwise the test connection is closed before checkIfTableExists opens its
	 * own.
	 */
	SQLDrive(Main main, String ip, String port, String usrName, String usrPass, String db, String table) throws ClassNotFoundException, SQLException {
		pl = main;
		this.ip = ip;
		this.port = port;
		this.db = db;
		this.usrName = usrName;
		this.usrPass = usrPass;
		this.table = table;
		pl.getLogger().info(" Trying to connect to:");
		pl.getLogger().info(" jdbc:mysql://" + ip + ":" + port + "/" + db);
		pl.getLogger().info(" With user: " + usrName + ", pass: ****");
		Connection con = connectToDB();
		if (con != null) {
			con.close();
		    pl.getLogger().info(" Successfully connected to the SQL server");
		} else {
			pl.getLogger().warning("#####################################");
			pl.getLogger().warning("# Unable to connect to MySQL server #");
			pl.getLogger().warning("# Using Players.txt instead         #");
			pl.getLogger().warning("#####################################");
			pl.scoreManager.useSQL = false;
			return;
		}
		checkIfTableExists();
	}
	
	/**
	 * Loads the driver class by name, then opens a new connection. Each failure is logged and
	 * printed but not thrown, so callers get null when the server cannot be reached. The caller
	 * owns the returned connection and closes it.
	 */
	Connection connectToDB() {

		Connection con = null;
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e1) {
			pl.getLogger().warning("An error occured while connecting to the MySQL API");
			e1.printStackTrace();
		}
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + ip + ":" + port + "/" + db, usrName, usrPass);
		} catch (SQLException e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		}
		return con;
	
	}
	
	/**
	 * Converts rows keyed by name into UUID keys, and runs only when the table is named Humanity.
	 * A Player value of 16 characters or fewer is treated as a name, since a UUID string is 36
	 * long. For example, Steve is replaced by its offline player's UUID, while a row already
	 * holding a 36-character UUID is skipped. count tallies rewritten rows for the final log line.
	 */
	void scanPlayers() {
		pl.getLogger().info("Scaning SQL table");
		if (!table.equals("Humanity")) {
			return;
		}
		ResultSet rs = null;
		Connection con = null;
		Statement s = null;
		int count = 0;
		try {
			con = connectToDB();
			PreparedStatement stat = con.prepareStatement("select * from " + table);
			rs = stat.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				if (name.length() <= 16) {
					OfflinePlayer op = Bukkit.getOfflinePlayer(name);
					if (op == null) {
						pl.getLogger().warning("Unable to convert player " + name + " into UUID!");
						pl.getLogger().warning("  ---> Deleting player " + name);
						PreparedStatement delete = con.prepareStatement("DELETE FROM `" + table + "` WHERE `Player` = ?;");
						delete.setString(1, name);
						// s keeps the latest delete or update statement so the cleanup below can
						// close it.
						s = delete;
						delete.executeUpdate();
						continue;
					}
					String uuid = op.getUniqueId().toString();
					PreparedStatement update = con.prepareStatement("UPDATE `" + table + "` SET `Player` = ? WHERE `Player` = ?;");
					update.setString(1, uuid);
					update.setString(2, name);
					s = update;
					update.executeUpdate();
					count++;
				}
				
			}
			rs.next();
		} catch (Exception e) {
			
		}
		// Any exception in the scan ends it without a message and lands here, so the cleanup still
		// runs.
		try {
			if (s != null)
				s.close();
			if (rs != null)
				rs.close();
			if (con != null)
				con.close();
		} catch (SQLException e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		}
		if (count > 0) {
			pl.getLogger().info(" Successfully converted " + count + " player names int UUID in sql database");
		}
	}

	/**
	 * Deletes the player's row, but only if metadata lists the table. It then re-inserts a fresh
	 * row through addNewPlayer, with the current score and role and zeroed kill counts. Close
	 * failures are ignored, and the re-insert runs even if the delete failed.
	 */
	void resetPlayer(UUID player) {
		
		Connection con = connectToDB();

		DatabaseMetaData metadata = null;
		ResultSet resultSet = null;
		Statement stmt = null;
		
		try {
			metadata = con.getMetaData();
			resultSet = metadata.getTables(null, null, table, null);
			stmt = con.createStatement();
			if (resultSet.next()) {
				stmt.executeUpdate( "delete from " + table + " where Player = '" + player.toString() + "';");
			}
		} catch (SQLException e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		}
		try {
			stmt.close();
		} catch (Exception e) {
			
		}
		try {
			resultSet.close();
		} catch (Exception e) {
			
		}
		try {
			con.close();
		} catch (Exception e) {
			
		}
		addNewPlayer(player); //readd player
		
	}
	
	/**
	 * When metadata lists no table of this name, creates it with Player as a 36-character primary
	 * key. For an existing table, adds each missing kill column with default 0 so that existing
	 * rows read 0, then widens Player to VARCHAR(36) to fit UUIDs. sql stays null unless a column
	 * was added, which decides whether the update is logged. Exceptions propagate to the
	 * constructor.
	 */
	void checkIfTableExists() throws ClassNotFoundException, SQLException{

		Connection con = connectToDB();

		DatabaseMetaData metadata = con.getMetaData();
		ResultSet resultSet = metadata.getTables(null, null, table, null);
		
		if (!resultSet.next()) {
			
			pl.getLogger().info(" The table " + table + " doesn't exist, creating new...");
			Statement stmt = con.createStatement();
			String sql = "";
			sql =
				"CREATE TABLE " + table + "(" +
				"Player varchar(36), " +
				"Points int, " +
				"Role varchar(8), " +
				"TotalKills int, " +
				"BanditKills int, " +
				"SurvivorKills int, " +
				"HeroKills int, " +
				"primary key (Player))";
			stmt.executeUpdate(sql);	
			stmt.close();
			pl.getLogger().info(" Successfull created the table " + table);
			
		} else {
			
			Statement stmt = con.createStatement();
			String sql = null;
			if (!hasColumn("TotalKills", con)) {
				sql = "ALTER TABLE " + table + " ADD TotalKills int DEFAULT 0";
				stmt.executeUpdate(sql);
			}
			if (!hasColumn("BanditKills", con)) {
				sql = "ALTER TABLE " + table + " ADD BanditKills int DEFAULT 0";
				stmt.executeUpdate(sql);
			}		
			if (!hasColumn("SurvivorKills", con)) {
				sql = "ALTER TABLE " + table + " ADD SurvivorKills int DEFAULT 0";
				stmt.executeUpdate(sql);
			}					
			if (!hasColumn("HeroKills", con)) {
				sql = "ALTER TABLE " + table + " ADD HeroKills int DEFAULT 0";
				stmt.executeUpdate(sql);
			}	
			stmt.executeUpdate("ALTER TABLE `" + table + "` CHANGE `Player` `Player` VARCHAR(36)");
			if (sql != null)
				pl.getLogger().info(" Successfull updated the table " + table);
			stmt.close();
		}

		resultSet.close();
		con.close();
		
	}
	
	/**
	 * Returns true when metadata lists the column for this table. A metadata error is printed and
	 * counts as absent.
	 */
	boolean hasColumn(String column, Connection con) {
		ResultSet rs = null;
		try {
			DatabaseMetaData md = con.getMetaData();
			rs = md.getColumns(null, null, table, column);
			if (rs.next())
				return true;
			else
				return false;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * columnIndex is 1-based, in table order: 1 Player, 2 Points, 3 Role, 4 TotalKills, and
	 * so on. With no matching row, next() returns false, getString throws, and null is returned.
	 */
	String getString(UUID player, int columnIndex) {
		String r = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = connectToDB();
			PreparedStatement stat = con.prepareStatement("select * from " + table + " where Player = '" + player.toString() + "'");	
			rs = stat.executeQuery();
			rs.next();
			r = rs.getString(columnIndex);
		} catch (Exception e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		}	
		try {
			if (rs != null)
				rs.close();
			if (con != null)
				con.close();
		} catch (SQLException e) {
			
		}
		return r;
	}
	
	/**
	 * Reads one column, by 1-based index, from the player's row. Any failure, including no row for
	 * the UUID, yields null without a log entry.
	 */
	Object getObject(UUID player, int columnIndex) {
		Object r = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = connectToDB();
			PreparedStatement stat = con.prepareStatement("select * from " + table + " where Player = '" + player + "'");	
			rs = stat.executeQuery();
			rs.next();
			r = rs.getObject(columnIndex);
		} catch (Exception e) {
			
		}	
		try {
			if (rs != null)
				rs.close();
			if (con != null)
				con.close();
		} catch (SQLException e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		}
		return r;
	}
	
	/**
	 * Like the index form, but selects the named column, which is then read back as column 1 of
	 * the result.
	 */
	Object getObject(UUID player, String column) {
		Object r = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = connectToDB();
			PreparedStatement stat = con.prepareStatement("select " + column + " from " + table + " where Player = '" + player + "'");	
			rs = stat.executeQuery();
			rs.next();
			r = rs.getObject(1);
		} catch (Exception e) {}	
		try {
			if (rs != null)
				rs.close();
			if (con != null)
				con.close();
		} catch (SQLException e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		}
		return r;
	}
	
	/**
	 * Stores the value as text in the named column of the player's row. With no row for the UUID,
	 * the update changes nothing.
	 */
	void setObject(UUID player, String columnName, String object) {
		try {
			Connection con = connectToDB();
			PreparedStatement stat = con.prepareStatement("Update " + table + " set " + columnName + " = ? where Player = '" + player + "'");
			stat.setString(1, String.valueOf(object));
			stat.executeUpdate();
			stat.close();
			con.close();
		} catch (Exception e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the row from scoreManager's current PlayerScore: UUID, points, role name, then four
	 * kill counts of 0, in the column order of the created table. A UUID already present breaks
	 * the primary key; the error is logged and the connection is still closed.
	 */
	void addNewPlayer(UUID p) {
		Connection con = connectToDB();
		try {
			Statement stat = con.createStatement();
			PlayerScore score = pl.scoreManager.getScore(p);
			String sql = "('" + p + "'," + score.getPoints() + ", '" + score.getRole().name() + "',0,0,0,0)";
			stat.executeUpdate("Insert into " + table + " values " + sql);
			stat.close();
		} catch (Exception e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		}
		try {
			con.close();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Counts matching rows and returns true for one or more. Errors are logged and give false. The
	 * finally block closes the result set, statement and connection in reverse order of opening.
	 */
	boolean hasPlayer(UUID player) {
		boolean r = false;
		Connection con = null;
		PreparedStatement stat = null;
		ResultSet res = null;
		try {
			con = connectToDB();
			stat = con.prepareStatement("select * from " + table + " where Player = '" + player + "'");
			res = stat.executeQuery();
			int count = 0;
			while (res.next()) {
				count++;
			}
			if (count > 0)
				r = true;
			else 
				r = false;
		} catch (Exception e) {
			pl.getLogger().warning("Connectivity problems with the MySQL server:");
			e.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stat != null) {
				try {
					stat.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return r;
	}
	
	 /**
	  * Text form of getObject by column name. A missing row or failed read gives the string "null"
	  * rather than a null reference.
	  */
	 String getString(UUID player, String column) {
		return String.valueOf(getObject(player, column));
	}

	
}
