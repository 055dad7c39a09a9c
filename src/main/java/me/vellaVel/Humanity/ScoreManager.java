/*
 * Keeps every player's humanity score (points, role and four kill counts) in a shared in-memory
 * list keyed by UUID, loads it from a MySQL table or from the colon-separated Players.txt, and
 * writes it back on a background thread. Each score is shown by placing the player in one of three
 * main-scoreboard teams that carry the role's prefix, setting a below-name points objective, and
 * splicing the role's chat prefix into the display name; in disabled worlds all of this is
 * stripped and a blank scoreboard is shown instead. loadScores must run after construction: it
 * either loads and saves normally, or, when migrating, loads from one store, writes to the other
 * and turns the migrate flag off in config.yml. Keys of 16 characters or fewer are treated as
 * player names and converted to UUIDs during both load and save.
 */
package me.vellaVel.Humanity;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.regex.Pattern;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreManager {

	Main pl;
	Team bandit;
	Team survivor;
	Team hero;
	Objective underName;

	/**
	 * Empty scoreboard given to players in disabled worlds, so they see neither the role teams nor
	 * the points objective.
	 */
	Scoreboard fakeSb;

	/**
	 * Copy-on-write lets the background save copy and iterate the list while main-thread lookups
	 * add entries; getScore's search before adding is what keeps one entry per UUID.
	 */
	CopyOnWriteArrayList<PlayerScore> scores = new CopyOnWriteArrayList<PlayerScore>();
	File file;

	/**
	 * Changed at runtime: cleared when the SQL driver cannot be built, and toggled during
	 * migration to choose which store is read and which is written.
	 */
	boolean useSQL;
	boolean migrate;
	boolean migrateToSQL;

	SQLDrive drive;

	/**
	 * Existing teams and the objective are reused when the main scoreboard already has them and
	 * registered only otherwise; their prefixes are reset from Role on every construction.
	 */
	ScoreManager(Main main) {
		this.pl = main;
		this.file = new File(pl.getDataFolder(), "Players.txt");

		PlayerScore.setScoreManager(this);

		this.useSQL = pl.getConfig().getBoolean("MySQL.Enable");
		this.migrate = pl.getConfig().getBoolean("Migrating.Run");
		this.migrateToSQL = pl.getConfig().getBoolean("Migrating.FromFileToSQL");

		this.bandit = pl.getServer().getScoreboardManager().getMainScoreboard().getTeam("§Bandit");
		if (bandit == null) {
			this.bandit = pl.getServer().getScoreboardManager().getMainScoreboard().registerNewTeam("§Bandit");
		}
		this.bandit.setPrefix(Role.BANDIT.getPlayerPrefix());

		this.survivor = pl.getServer().getScoreboardManager().getMainScoreboard().getTeam("§Survivor");
		if (survivor == null) {
			this.survivor = pl.getServer().getScoreboardManager().getMainScoreboard().registerNewTeam("§Survivor");
		}
		this.survivor.setPrefix(Role.SURVIVOR.getPlayerPrefix());

		this.hero = pl.getServer().getScoreboardManager().getMainScoreboard().getTeam("§Hero");
		if (hero == null) {
			this.hero = pl.getServer().getScoreboardManager().getMainScoreboard().registerNewTeam("§Hero");
		}
		this.hero.setPrefix(Role.HERO.getPlayerPrefix());

		this.underName = pl.getServer().getScoreboardManager().getMainScoreboard().getObjective("§Points");
		if (underName == null) {
			this.underName = pl.getServer().getScoreboardManager().getMainScoreboard()
					.registerNewObjective("§Points", "dummy");
		}
		underName.setDisplayName(ChatColor.GRAY + "Humanity");
		// Without this setting the objective still receives scores but is not displayed.
		if (pl.getConfig().getBoolean("DisplayUnderName"))
			underName.setDisplaySlot(DisplaySlot.BELOW_NAME);

		this.fakeSb = pl.getServer().getScoreboardManager().getNewScoreboard();
	}

	/**
	 * Each unregister has its own try, so a failure on one, for example one already unregistered,
	 * does not skip the rest; unregister() below stops at the first exception instead.
	 */
	void restoreScoreboard() {
		try {
			bandit.unregister();
		} catch (Exception e) {
		}
		try {
			survivor.unregister();
		} catch (Exception e) {
		}
		try {
			hero.unregister();
		} catch (Exception e) {
		}
		try {
			underName.unregister();
		} catch (Exception e) {
		}
	}

	/**
	 * Linear search by UUID; an unknown UUID gets a new Survivor entry with the default points,
	 * which is added to the list and saved on the next save.
	 */
	PlayerScore getScore(UUID uuid) {
		for (PlayerScore score : scores) {
			if (score.getUUID().equals(uuid))
				return score;
		}
		PlayerScore ps = new PlayerScore(uuid, Role.getDefaultPoints(), Role.SURVIVOR);
		scores.add(ps);
		return ps;
	}

	/**
	 * Same search as getScore, but returns null instead of creating an entry, so the save task can
	 * tell file lines it knows from ones it does not.
	 */
	PlayerScore getExistingScore(UUID uuid) {
		for (PlayerScore score : scores) {
			if (score.getUUID().equals(uuid))
				return score;
		}
		return null;
	}

	/**
	 * Only the first CustomPoints key, in getKeys order, whose Humanity.Custom permission the
	 * player holds is consulted. With keys VIP then Admin and both permissions held, a VIP group
	 * lacking DamageTaken yields false even if Admin has it.
	 */
	boolean hasCustomDamageTaken(Player p) {
		if (pl.getConfig().contains("CustomPoints"))
			if (pl.getConfig().getConfigurationSection("CustomPoints") != null) {
				if (pl.getConfig().getConfigurationSection("CustomPoints").getKeys(false) != null) {
					for (String s : pl.getConfig().getConfigurationSection("CustomPoints").getKeys(false)) {
						if (p.hasPermission("Humanity.Custom." + s))
							return pl.getConfig().contains("CustomPoints." + s + ".DamageTaken");
					}
				}
			}
		return false;
	}

	boolean hasCustomDamageDealing(Player p) {
		if (pl.getConfig().contains("CustomPoints"))
			if (pl.getConfig().getConfigurationSection("CustomPoints") != null) {
				if (pl.getConfig().getConfigurationSection("CustomPoints").getKeys(false) != null) {
					for (String s : pl.getConfig().getConfigurationSection("CustomPoints").getKeys(false)) {
						if (p.hasPermission("Humanity.Custom." + s))
							return pl.getConfig().contains("CustomPoints." + s + ".DamageDealing");
					}
				}
			}
		return false;
	}

	/**
	 * Returns 0 both when no group matches and when the matched group lacks the key, since
	 * getDouble defaults to 0; callers need hasCustomDamageTaken to tell these apart.
	 */
	double getCustomDamageTaken(Player p) {
		if (pl.getConfig().contains("CustomPoints"))
			if (pl.getConfig().getConfigurationSection("CustomPoints") != null) {
				if (pl.getConfig().getConfigurationSection("CustomPoints").getKeys(false) != null) {
					for (String s : pl.getConfig().getConfigurationSection("CustomPoints").getKeys(false)) {
						if (p.hasPermission("Humanity.Custom." + s))
							return pl.getConfig().getDouble("CustomPoints." + s + ".DamageTaken");
					}
				}
			}
		return 0;
	}

	double getCustomDamageDealing(Player p) {
		if (pl.getConfig().contains("CustomPoints"))
			if (pl.getConfig().getConfigurationSection("CustomPoints") != null) {
				if (pl.getConfig().getConfigurationSection("CustomPoints").getKeys(false) != null) {
					for (String s : pl.getConfig().getConfigurationSection("CustomPoints").getKeys(false)) {
						if (p.hasPermission("Humanity.Custom." + s))
							return pl.getConfig().getDouble("CustomPoints." + s + ".DamageDealing");
					}
				}
			}
		return 0;
	}

	/**
	 * Runs saveTask off the main thread; its run method is synchronized, so overlapping saves
	 * execute one after another.
	 */
	void save() {
		Bukkit.getScheduler().runTaskAsynchronously(pl, saveTask);
	}

	/**
	 * Falls back to Citizens NPCs whose unique id equals the score's UUID and that are spawned as
	 * Player entities; every such NPC across all registries is updated.
	 */
	void updatePlayer(PlayerScore score, boolean roleChanged) {
		Player p = Bukkit.getPlayer(score.getUUID());
		if (p != null) {
			updatePlayer(p, score, roleChanged);
		} else {
			if (pl.isCitizensInstalled()) {
				if (p == null) {
					for (NPCRegistry registry : CitizensAPI.getNPCRegistries()) {
						for (Iterator<NPC> i = registry.iterator(); i.hasNext();) {
							NPC npc = i.next();
							if (npc != null) {
								if (npc.getUniqueId().equals(score.getUUID())) {
									if (npc.isSpawned()) {
										Entity e = npc.getEntity();
										if (e instanceof Player) {
											Player pp = (Player) e;
											updatePlayer(pp, score, roleChanged);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	void updatePlayer(Player p, PlayerScore score, boolean roleChanged) {
		if (p != null) {
			// NPC players are accepted through their NPC metadata even though they are not online
			// players.
			if (p.isOnline() || (p.hasMetadata("NPC") && pl.isCitizensInstalled())) {
				if (roleChanged)
					p.sendMessage(pl.plname + " You are now a " + score.getRole().getStaticColorPrefix()
							+ score.getRole().name());
				// In a disabled world the player leaves every team, gets the blank scoreboard and
				// loses the chat prefix, and the below-name score is not updated.
				if (Role.getDisabledWorls().contains(p.getWorld().getName())) {
					bandit.removePlayer(p);
					hero.removePlayer(p);
					survivor.removePlayer(p);
					p.setScoreboard(fakeSb);
					p.setDisplayName(p.getDisplayName().replaceAll(Pattern.quote(score.getRole().getChatPrefix()), ""));
					return;
				} else
					p.setScoreboard(pl.getServer().getScoreboardManager().getMainScoreboard());
				// Removing from all three teams before adding keeps a player in at most one role
				// team after a role change.
				bandit.removePlayer(p);
				hero.removePlayer(p);
				survivor.removePlayer(p);
				underName.getScore(p).setScore(score.getPoints());
				// A role with an empty player prefix is left out of every team while still getting
				// its points and chat prefix.
				if (!score.getRole().getPlayerPrefix().equalsIgnoreCase("")) {
					if (score.getRole().equals(Role.SURVIVOR))
						survivor.addPlayer(p);
					if (score.getRole().equals(Role.BANDIT))
						bandit.addPlayer(p);
					if (score.getRole().equals(Role.HERO))
						hero.addPlayer(p);
				}
				updateName(p, score);
			}
		}
	}

	/**
	 * Returns early when the prefix is already present, which includes an empty prefix. Otherwise
	 * another role's prefix is replaced in place; if none was found, the prefix goes before the
	 * account name when ChatPrefixCloseToName is set and the name appears, else at the front.
	 * Example: display "[Admin] Steve" with prefix "[B]" becomes "[Admin] [B]Steve" or "[B][Admin]
	 * Steve".
	 */
	void updateName(Player p, PlayerScore score) {
		if (p == null || score == null)
			return;
		String prefix = score.getRole().getChatPrefix();
		if (p.getDisplayName() != null) {
			if (p.getDisplayName().contains(prefix))
				return;
		}
		for (Role r : Role.values()) {
			if (!r.equals(score.getRole())) {
				if (p.getDisplayName().contains(r.getChatPrefix())) {
					p.setDisplayName(p.getDisplayName().replace(r.getChatPrefix(), prefix));
				}
			}
		}
		if (!p.getDisplayName().contains(prefix)) {
			if (pl.getConfig().getBoolean("ChatPrefixCloseToName") && p.getDisplayName().contains(p.getName())) {
				p.setDisplayName(p.getDisplayName().replace(p.getName(), prefix + p.getName()));
			} else {
				p.setDisplayName(prefix + p.getDisplayName());
			}
		}
	}

	void loadScores() {
		// Migration needs SQL enabled in both directions; without it nothing is loaded here at
		// all.
		if (migrate) {
			if (!useSQL) {
				System.out.println("-------------------- Migrator ------------------");
				if (migrateToSQL)
					pl.getLogger().warning("Unable to migrate from the players.txt to the MySQL database");
				else
					pl.getLogger().warning("Unable to migrate from the MySQL database to the players.txt");
				pl.getLogger().warning("SQL needs to be enabled!");
				System.out.println("------------------------------------------------");
			} else {
				System.out.println("-------------------- Migrator ------------------");
				if (migrateToSQL) {
					// Clearing useSQL makes loadScoresFromSource read the file, and restoring it
					// makes the synchronous saveTask write to SQL.
					useSQL = false;

					pl.getLogger().warning("Loading data from players.txt...");
					loadScoresFromSource();

					useSQL = true;

					pl.getLogger().warning("Saving to SQL database...");
					saveTask.run();

					pl.getLogger().warning("Successfully saved to SQL database");
				} else {
					pl.getLogger().warning("Loading data from SQL database...");
					loadScoresFromSource();

					pl.getLogger().warning("Saving to players.txt...");
					// useSQL is left false after this, so later saves in this session go to
					// players.txt.
					useSQL = false;
					saveTask.run();

					pl.getLogger().warning("Successfully saved to players.txt");
				}

				pl.getLogger().warning("Migration done!");
				System.out.println("------------------------------------------------");
			}

			// config.yml is edited as text: the first line keyed "  Run" with two spaces of indent
			// after a line keyed "Migrating" becomes "  Run: false", and all other lines are
			// written back as read. The loaded configuration in memory is not reloaded.
			migrate = false;
			// Switch the "Run" flag under "Migrating" off in config.yml
			File c = new File(pl.getDataFolder(), "config.yml");
			String orig = FileTools.read(c);
			String[] lines = orig.split("\n");

			boolean foundHeader = false;

			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];

				if (foundHeader) {
					if (line.split(":")[0].equals("  Run")) {
						lines[i] = "  Run: false";
						break;
					}
				}
				if (line.split(":")[0].equals("Migrating")) {
					foundHeader = true;
				}
			}
			// Joining from null puts no newline before the first line.
			String write = null;
			for (String s : lines) {
				if (write == null)
					write = s;
				else
					write += "\n" + s;
			}
			FileTools.write(c, write);
		} else {
			loadScoresFromSource();

			save();
		}
	}

	/**
	 * The SQL driver is built lazily; if it cannot be built useSQL is cleared and the method falls
	 * through to the file. Columns are read by position: 1 player key, 2 points, 3 role, 4 to 7
	 * total, bandit, survivor and hero kills.
	 */
	private void loadScoresFromSource() {
		if (useSQL) {
			if (drive == null) {
				try {
					drive = new SQLDrive(pl, pl.getConfig().getString("MySQL.Host"),
							pl.getConfig().getString("MySQL.Port"), pl.getConfig().getString("MySQL.User"),
							pl.getConfig().getString("MySQL.Pass"), pl.getConfig().getString("MySQL.DataBase"),
							"Humanity");
				} catch (ClassNotFoundException e) {
					pl.getLogger().warning("An error occured while connecting to the MySQL API");
					useSQL = false;
					e.printStackTrace();
				} catch (SQLException e) {
					pl.getLogger().warning("Connectivity problems with the MySQL server:");
					useSQL = false;
					e.printStackTrace();
				}
			}
			if (useSQL) {
				ResultSet rs = null;
				Connection con = null;
				Statement s = null;
				int convcount = 0;
				try {
					con = drive.connectToDB();
					PreparedStatement stat = con.prepareStatement("select * from " + drive.table);
					rs = stat.executeQuery();
					while (rs.next()) {
						String name = rs.getString(1);
						// A UUID string is 36 characters, so a key this short is a player name
						// that gets converted in the table. If the converted UUID already has a
						// row, this row is deleted instead; either way deleted rows are skipped
						// and converted ones load under the UUID.
						if (name.length() <= 16) {
							OfflinePlayer op = Bukkit.getOfflinePlayer(name);
							if (op == null || op.getUniqueId() == null) {
								pl.getLogger().warning("Unable to convert player " + name + " into UUID!");
								pl.getLogger().warning("  ---> Deleting player " + name);

								PreparedStatement delete = con.prepareStatement(
										"DELETE FROM `" + drive.table + "` WHERE `Player` = ?");
								s = delete;
								delete.setString(1, name);
								delete.executeUpdate();
								continue;
							} else {
								String uuid = op.getUniqueId().toString();

								PreparedStatement update = con.prepareStatement("UPDATE `" + drive.table + "` SET `Player` = ? WHERE `Player` = ?");
								s = update;

								if (drive.hasPlayer(UUID.fromString(uuid))) {
									pl.getLogger()
											.warning("Duplicate of player " + op.getName() + " with UUID " + uuid
													+ " was found!");
									pl.getLogger().warning("  ---> Deleting last player " + name);
									PreparedStatement delete = con.prepareStatement(
											"DELETE FROM `" + drive.table + "` WHERE `Player` = ?");
									s = delete;
									delete.setString(1, name);
									delete.executeUpdate();
									continue;
								}
								update.setString(1, uuid);
								update.setString(2, name);
								update.executeUpdate();
								convcount++;

								name = op.getUniqueId().toString();
							}
						}
						// An unknown or null role falls back to Survivor, as in the file loader.
						Role r = Role.getFromString(rs.getString(3));
						if (r == null)
							r = Role.SURVIVOR;
						scores.add(new PlayerScore(UUID.fromString(name), rs.getInt(2), r, rs.getInt(4), rs.getInt(5),
								rs.getInt(6), rs.getInt(7)));
					}
					// Closing the connection closes its statements and result sets too.
					con.close();
					if (convcount > 0)
						pl.getLogger().info(
								" Successfully converted " + convcount + " player names into UUID in sql database");
					pl.getLogger().info("Successfully loaded " + scores.size() + " player scores from sql database");
					return;
				} catch (Exception e) {
					// Any failure here, including a key that is not a valid UUID, closes what was
					// opened and falls through to the file below.
					pl.getLogger().warning("Connectivity problems with the MySQL server:");
					e.printStackTrace();
					try {
						if (s != null)
							s.close();
						if (rs != null)
							rs.close();
						if (con != null)
							con.close();
					} catch (SQLException e1) {
					}
				}
			}
		}
		if (file.exists()) {
			// The file is read only when nothing is loaded yet, so entries already in memory are
			// not added twice.
			if (scores.isEmpty()) {
				String s = FileTools.read(file);
				for (String line : s.split("\n")) {
					// An empty line, such as the one a new file starts with, holds no player.
					if (line.equals(""))
						continue;
					// Line format is uuid:points:role:total:bandit:survivor:hero. Missing trailing
					// fields keep 0 while earlier ones keep their parsed values: "uuid:40:HERO"
					// loads 40 points and no kills. A non-numeric field skips the whole line.
					String[] args = line.split(":");
					try {
						int points = 0, tkills = 0, bkills = 0, skills = 0, hkills = 0;
						Role r = Role.getFromString(args[2]);
						if (r == null)
							r = Role.SURVIVOR;
						try {
							points = Integer.parseInt(args[1]);
							tkills = Integer.parseInt(args[3]);
							bkills = Integer.parseInt(args[4]);
							skills = Integer.parseInt(args[5]);
							hkills = Integer.parseInt(args[6]);
						} catch (ArrayIndexOutOfBoundsException e) {

						}
						if (args[0].length() <= 16) {
							OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);
							if (op == null) {
								pl.getLogger().warning("Unabel to convert player " + args[0] + " into UUID!");
								pl.getLogger().warning("  ---> Deleting player " + args[0]);
								continue;
							} else {
								args[0] = op.getUniqueId().toString();
							}
						}
						scores.add(new PlayerScore(UUID.fromString(args[0]), points, r, tkills, bkills, skills, hkills));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Each online player gets an entry, created if missing, and their teams, score and name
		// refreshed.
		for (Player p : Bukkit.getOnlinePlayers()) {
			PlayerScore ps = getScore(p.getUniqueId());
			updatePlayer(ps, false);
		}

		pl.getLogger().info("Successfully loaded " + scores.size() + " player scores from file");

		save();
	}

	/**
	 * Works on a snapshot so entries added during a save wait for the next one. In SQL mode a
	 * player without a row only gets addNewPlayer on this pass; its setObject calls happen on a
	 * later save once hasPlayer finds the row.
	 */
	Runnable saveTask = new Runnable() {
		@Override
		public synchronized void run() {
			ArrayList<PlayerScore> list = new ArrayList<PlayerScore>(scores);
			if (useSQL) {
				if (drive == null) {
					try {
						drive = new SQLDrive(pl, pl.getConfig().getString("MySQL.Host"),
								pl.getConfig().getString("MySQL.Port"), pl.getConfig().getString("MySQL.User"),
								pl.getConfig().getString("MySQL.Pass"), pl.getConfig().getString("MySQL.DataBase"),
								"Humanity");
					} catch (ClassNotFoundException e) {
						pl.getLogger().warning("An error occured while connecting to the MySQL API");
						useSQL = false;
						e.printStackTrace();
					} catch (SQLException e) {
						pl.getLogger().warning("Connectivity problems with the MySQL server:");
						useSQL = false;
						e.printStackTrace();
					}
				}
				if (useSQL) {
					for (PlayerScore ps : list) {
						if (!drive.hasPlayer(ps.getUUID())) {
							drive.addNewPlayer(ps.getUUID());
						} else {
							drive.setObject(ps.getUUID(), "Points", ps.getPoints() + "");
							drive.setObject(ps.getUUID(), "Role", ps.getRole().name());
							drive.setObject(ps.getUUID(), "TotalKills", ps.getTotalKills() + "");
							drive.setObject(ps.getUUID(), "BanditKills", ps.getBanditKills() + "");
							drive.setObject(ps.getUUID(), "SurvivorKills", ps.getSurvivorKills() + "");
							drive.setObject(ps.getUUID(), "HeroKills", ps.getHeroKills() + "");
						}
					}
					return;
				}
			}
			// The file is merged rather than replaced: lines whose UUID is in memory are
			// rewritten, unknown lines are kept, and scores not yet in the file are appended. With
			// file lines A and B and memory B and C, A stays, B is rewritten and C is added.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					pl.getLogger().log(Level.WARNING, "Could not create players.txt!");
					e.printStackTrace();
				}
			}
			String save = FileTools.read(file);
			String[] lines;
			if (save == null)
				save = "";
			// An empty file splits to one empty string, so appended scores start after a leading
			// newline, the empty first line the loader skips.
			lines = save.split("\n");
			int convcount = 0;
			for (int i = 0; i < lines.length; i++) {
				String uuid = lines[i].split(":")[0];
				if (uuid.equals(""))
					continue;
				// Name keys are converted to UUIDs here too, so the rewritten or kept line gets
				// the UUID key.
				if (uuid.length() <= 16) {
					OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
					if (op == null) {
						pl.getLogger().warning("Unable to convert player " + uuid + " into UUID!");
						pl.getLogger().warning("  ---> Deleting player " + uuid);
						lines[i] = "";
						continue;
					} else {
						uuid = op.getUniqueId().toString();
						convcount++;
					}
				}
				// A UUID in the file that is not in memory keeps its line as it is.
				PlayerScore ps = getExistingScore(UUID.fromString(uuid));
				if (ps != null) {
					lines[i] = ps.getUUID() + ":" + ps.getPoints() + ":" + ps.getRole().name() + ":"
							+ ps.getTotalKills() + ":" + ps.getBanditKills() + ":" + ps.getSurvivorKills() + ":"
							+ ps.getHeroKills();
					// Removing the score from the snapshot leaves only the scores that still need
					// appending.
					list.remove(ps);
				}
			}
			save = null;
			for (String s : lines) {
				if (save == null)
					save = s;
				else
					save += "\n" + s;
			}
			for (PlayerScore ps : list) {
				save += "\n" + ps.getUUID() + ":" + ps.getPoints() + ":" + ps.getRole().name() + ":" + ps.getTotalKills()
						+ ":" + ps.getBanditKills() + ":" + ps.getSurvivorKills() + ":" + ps.getHeroKills();
			}
			if (convcount > 0)
				pl.getLogger().info(
						" Successfully converted " + convcount + " player names into UUID in sql database");
			FileTools.write(file, save);
		}
	};

	/**
	 * Unlike restoreScoreboard, the first failing unregister stops the rest.
	 */
	void unregister() {
		bandit.unregister();
		survivor.unregister();
		hero.unregister();
		underName.unregister();
	}

	/**
	 * Uses getScore, so clearing a player without an entry creates one. Every literal occurrence
	 * of the current role's chat prefix is removed, with the pattern quoted so prefix characters
	 * are not read as regex.
	 */
	void clearName(Player p) {
		PlayerScore ps = getScore(p.getUniqueId());
		p.setDisplayName(p.getDisplayName().replaceAll(Pattern.quote(ps.getRole().getChatPrefix()), ""));
	}

	void clearNames() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			clearName(p);
		}
	}
}
