/*
 * Checks that scores, roles and kill counts survive restarts, both in Players.txt and in a MySQL
 * table. It also checks that old file lines and old table layouts are converted, that an
 * unreachable database falls back to the file, and that migration copies data either way and then
 * switches itself off. The MySQL tests need a database server running locally.
 */
package me.vellaVel.Humanity;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.junit.Test;

public class StorageTest extends Host {
	/**
	 * The UUID the server gives this name, since the plug-in keys its rows by it.
	 */
	String id(String name) {
		return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
	}

	/** points:role:kills, as the plug-in holds them. */
	String row(String name) {
		PlayerScore ps = pl.scoreManager.getExistingScore(Bukkit.getOfflinePlayer(name).getUniqueId());
		// null when the plug-in holds no score for the player.
		return ps == null ? null : ps.getPoints() + ":" + ps.getRole() + ":" + ps.getTotalKills() + ":"
				+ ps.getBanditKills() + ":" + ps.getSurvivorKills() + ":" + ps.getHeroKills();
	}

	/** The same from the Humanity table; "" for no row. */
	String sql(String update, String name) throws Exception {
		// Every call opens its own connection; it is used both to reset the table before start and
		// to read rows the plug-in wrote.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "")) {
			if (update != null)
				c.createStatement().executeUpdate(update);
			if (name == null)
				return null;
			PreparedStatement s = c.prepareStatement("select * from Humanity where Player = ?");
			s.setString(1, id(name));
			ResultSet r = s.executeQuery();
			String row = "";
			// Columns 2 to 7 follow the Player key: points, role and the four kill counts, in the
			// order row uses.
			if (r.next())
				for (int i = 2; i <= 7; i++)
					row += (i > 2 ? ":" : "") + r.getString(i);
			return row;
		}
	}

	String file(String name) {
		return FileTools.read(data(name));
	}

	@Test
	public void playersTxtKeepsScoresRolesAndKillsOverARestart() throws Exception {
		start();
		assertTrue(act("/hList").contains("total of §60 "));
		act("join Ann", "join Bob", "/hSetPoints Ann 6000", "kill Ann Bob");
		restart();
		// Hero Ann killed survivor Bob, so 6000 − 500 = 5500; she is still a hero, with one total
		// kill and one survivor kill.
		assertEquals("5500:HERO:1:0:1:0", row("Ann"));
		assertEquals("2500:SURVIVOR:0:0:0:0", row("Bob"));
	}

	@Test
	public void playersTxtLinesKeyedByNameBecomeUuidsAndShortLinesHaveNoKills() throws Exception {
		data("").mkdirs();
		FileTools.write(data("Players.txt"), "Steve:40:BANDIT:1:0:1:0\nAnn:3000:HERO");
		start();
		assertEquals("40:BANDIT:1:0:1:0", row("Steve"));
		assertEquals("3000:HERO:0:0:0:0", row("Ann"));
		// The file is rewritten with UUID keys and full six-field lines.
		assertEquals(id("Steve") + ":40:BANDIT:1:0:1:0\n" + id("Ann") + ":3000:HERO:0:0:0:0", file("Players.txt"));
	}

	@Test
	public void mySqlTableIsCreatedAndKeepsScoresOverARestart() throws Exception {
		sql("drop table if exists Humanity", null);
		assertTrue(start("Enable: false", "Enable: true").contains("Successfull created the table Humanity"));
		act("join Ann", "join Bob", "/hSetPoints Ann 6000", "kill Ann Bob");
		assertEquals("5500:HERO:1:0:1:0", sql(null, "Ann"));
		assertEquals("2500:SURVIVOR:0:0:0:0", sql(null, "Bob"));
		// Cy joins in the tick of a reload, before his row is saved
		console.act("join Cy");
		console.act("/hReload");
		String s = act("Cy: /hStats", "show Cy");
		// Cy still reads 2500 after the reload.
		assertTrue(s, s.contains("[show]     2500 11"));
		restart();
		assertEquals("5500:HERO:1:0:1:0", row("Ann"));
		// With MySQL on, no Players.txt is written.
		assertFalse(data("Players.txt").exists());
	}

	@Test
	public void oldMySqlTableGetsKillColumnsAndUuids() throws Exception {
		sql("drop table if exists Humanity", null);
		sql("create table Humanity (Player varchar(16), Points int, Role varchar(8), primary key (Player))", null);
		sql("insert into Humanity values ('Steve', 40, 'BANDIT')", null);
		start("Enable: false", "Enable: true");
		// The old three-column row is read with zero kills and rewritten under Steve's UUID, which
		// sql looks up.
		assertEquals("40:BANDIT:0:0:0:0", row("Steve"));
		assertEquals("40:BANDIT:0:0:0:0", sql(null, "Steve"));
	}

	@Test
	public void unreachableMySqlIsToldAndPlayersTxtServes() throws Exception {
		data("").mkdirs();
		FileTools.write(data("Players.txt"), id("Steve") + ":40:BANDIT:1:0:1:0");
		String s = start("Enable: false", "Enable: true", "Port: 3306", "Port: 3307");
		assertTrue(s, s.contains("Unable to connect to MySQL server"));
		assertEquals("40:BANDIT:1:0:1:0", row("Steve"));
		act("/hAddPoints Steve 10");
		// The change lands in Players.txt while MySQL can't be reached.
		assertEquals(id("Steve") + ":50:BANDIT:1:0:1:0", file("Players.txt"));
	}

	@Test
	public void migrationCopiesPlayersTxtToMySqlAndBackThenTurnsItselfOff() throws Exception {
		sql("drop table if exists Humanity", null);
		data("").mkdirs();
		FileTools.write(data("Players.txt"), "Steve:40:BANDIT:1:0:1:0");
		start("Enable: false", "Enable: true", "Run: false", "Run: true");
		assertEquals("40:BANDIT:1:0:1:0", sql(null, "Steve"));
		// After migrating, start sets Run back to false in config.yml.
		assertTrue(file("config.yml").contains("Migrating:\n  Run: false\n"));
		stop();
		FileTools.write(data("config.yml"), file("config.yml").replace("Run: false\n  FromFileToSQL: true",
				"Run: true\n  FromFileToSQL: false"));
		data("Players.txt").delete();
		// Changing the table directly shows that the reverse migration reads the database, not the
		// deleted file.
		sql("update Humanity set Points = 77, HeroKills = 2", null);
		start();
		assertEquals(id("Steve") + ":77:BANDIT:1:0:1:2", file("Players.txt").trim());
		assertTrue(file("config.yml").contains("Migrating:\n  Run: false\n"));
	}

	@Test
	public void migrationWithoutMySqlIsRefusedAndTurnsItselfOff() throws Exception {
		String s = start("Run: false", "Run: true");
		assertTrue(s, s.contains("SQL needs to be enabled!"));
		assertTrue(file("config.yml").contains("Migrating:\n  Run: false\n"));
	}
}
