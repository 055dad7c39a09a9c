/*
 * Handles the plugin's chat commands by matching the command label case-insensitively: an info and
 * help screen, a temporary stats sidebar, a toggle for blocking incoming items, admin edits of
 * humanity points, a config reload and a player list by role. Scores are read and changed through
 * pl.scoreManager, and the block list lives in pl.events. For /hStats, two maps keyed by player
 * name work together: boards holds the scoreboard to restore, and ids holds the pending restore
 * task, so a repeated view restarts the timer instead of stacking restores.
 */
package me.vellaVel.Humanity;

import java.util.HashMap;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class CmdHandler {
	private Main pl;
	CmdHandler(Main main) {
		pl = main;
	}
	/**
	 * Concatenating with "" turns each ChatColor into a String prefix used in the messages below.
	 */
	String gr = ChatColor.GRAY + "";
	String go = ChatColor.GOLD + "";
	/**
	 * Player name to the scoreboard that player had before their first /hStats; entries are only
	 * added, so every later restore goes back to that first board.
	 */
	private HashMap<String, Scoreboard> boards = new HashMap<String, Scoreboard>();
	/**
	 * Player name to the id of the scheduled task that will restore the board; an entry is removed
	 * when its task runs.
	 */
	private HashMap<String, Integer> ids = new HashMap<String, Integer>();

	/**
	 * Labels that match no branch do nothing; args are read per command.
	 */
	void onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (label.equalsIgnoreCase("humanity")) {
			sender.sendMessage(gr + "-------------------- " + ChatColor.GOLD + "Humanity" + gr + " --------------------");
			sender.sendMessage(gr + "Author: " + go + "SampleAuthor aka SampleDev");
			sender.sendMessage(gr + "Concept Founder: " + go + "SampleFounder");
			sender.sendMessage(gr + "Version: " + go + pl.getDescription().getVersion());
			sender.sendMessage(go + "Commands:");
			// Admins get the full command list, everyone else only the two player commands.
			if (sender.hasPermission("Humanity.Admin")) {
				sender.sendMessage(gr + "/hStats [Player] - " + go + "See humanity role and points");
				sender.sendMessage(gr + "/hBlockIncoming, /hBI -" + go + " Toggle blocking all incoming items");
				sender.sendMessage(go + "For the admins:");
				sender.sendMessage(gr + "/hSetPoints <Player> <Points> - " + go + "Set a players points");
				sender.sendMessage(gr + "/hAddPoints <Player> <Points> - " + go + "Add points, can be negative");
				sender.sendMessage(gr + "/hReload -" + go + " Reload the config");
				sender.sendMessage(gr + "/hList [Role] -" + go + " List all players by role");
			} else {
				sender.sendMessage(gr + "/hStats - " + go + "See your humanity role and points");
				sender.sendMessage(gr + "/hBlockIncoming, /hBI -" + go + " Toggle blocking all incoming items");
			}
		} else if (label.equalsIgnoreCase("hStats")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// Any of the three permissions allows viewing one's own stats; viewing another
				// player's stats also needs Admin or SeeAllStats, checked below.
				if (p.hasPermission("Humanity.SeeStats") || p.hasPermission("Humanity.Admin") || p.hasPermission("Humanity.SeeAllStats")) {
					// With one argument it is replaced by the named player's score.
					PlayerScore ps = pl.scoreManager.getScore(p.getUniqueId());


					Scoreboard oldBoard = p.getScoreboard(); // Get the current board
					// Saving only when no entry exists keeps a second /hStats within the 140 ticks
					// from storing the stats board itself as the board to restore.
					if (!boards.containsKey(p.getName())) boards.put(p.getName(), oldBoard);

					Scoreboard board = pl.getServer().getScoreboardManager().getNewScoreboard(); // Create a new board
					// Copying the teams onto the fresh board keeps name prefixes, suffixes and
					// friendly-fire rules while the stats board is shown.
					for (Team team : oldBoard.getTeams()) { // Add all teams
						Team t = board.registerNewTeam(team.getName()); // Create the team with same name
						t.setAllowFriendlyFire(team.allowFriendlyFire());
						t.setCanSeeFriendlyInvisibles(team.canSeeFriendlyInvisibles());
						t.setDisplayName(team.getDisplayName());
						t.setPrefix(team.getPrefix());
						t.setSuffix(team.getSuffix());
						for (OfflinePlayer player : team.getPlayers()) { // Add players to team
							t.addPlayer(player);
						}
					}
					// With the "dummy" criterion the scores change only when the code sets them.
					Objective stats = board.registerNewObjective("Stats", "dummy"); // Create a new objective
					stats.setDisplaySlot(DisplaySlot.SIDEBAR);
					stats.setDisplayName(gr + "     Humanity Stats         ");

					if (args.length == 1) { // If selected players stats
						if (p.hasPermission("Humanity.Admin") || p.hasPermission("Humanity.SeeAllStats")) { // Permission check
							OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]); // Get the player
							// The assignment inside the condition replaces ps with the named
							// player's score; a null from getExistingScore is treated as an
							// unknown player and ends the command with a message.
							if (op == null || op.getUniqueId() == null || (ps = pl.scoreManager.getExistingScore(op.getUniqueId())) == null) {
								p.sendMessage(pl.plname + " Could not find any player by the name \"" + args[0] + "\"");
								return;
							}
							String dn = gr + "   Stats: " + op.getName() + "    "; // Set the display name to the player
							// Titles of 32 or more characters are cut to their first 31 characters
							// plus an ellipsis.
							if (dn.length() >= 32) dn = dn.substring(0, 31) + "…";
							stats.setDisplayName(dn);
						} else {
							// After this message the command goes on and shows the sender's own
							// stats.
							p.sendMessage(ChatColor.DARK_RED + "You don't got permissions to see other players stats");
						}
					}

					// Each sidebar line is an entry named by its text; the sidebar sorts by score
					// with the highest on top, so the scores 12 down to 0 set below put
					// "Humanity:" first and the total kills last.
					Score hPointsName = stats.getScore(Bukkit.getOfflinePlayer(gr + "Humanity:"));
					// The color goes on the points and role lines: green for HERO, none for
					// SURVIVOR, dark red for any other role.
					String prefix = ChatColor.DARK_RED + "";
					if (ps.getRole().equals(Role.HERO)) prefix = ChatColor.GREEN + "";
					if (ps.getRole().equals(Role.SURVIVOR)) prefix = "";
					Score hPoints = stats.getScore(Bukkit.getOfflinePlayer("  " + prefix + ps.getPoints())); // Set the players points

					Score roleName = stats.getScore(Bukkit.getOfflinePlayer(gr + "Role:"));
					// capitalizeFully turns an enum name such as BANDIT into "Bandit".
					Score role = stats.getScore(Bukkit.getOfflinePlayer("  " + prefix + WordUtils.capitalizeFully(ps.getRole().name()))); // Set your role

					Score killsHeader = stats.getScore(Bukkit.getOfflinePlayer(gr + "Kills:"));

					// The trailing color codes keep the kill count entries unique
					Score bKillsName = stats.getScore(Bukkit.getOfflinePlayer(gr + "   Bandit:"));
					Score bKills = stats.getScore(Bukkit.getOfflinePlayer("     " + ps.getBanditKills() + "§.")); // Set the players killcount

					Score sKillsName = stats.getScore(Bukkit.getOfflinePlayer(gr + "   Survivor:"));
					Score sKills = stats.getScore(Bukkit.getOfflinePlayer("     " + ps.getSurvivorKills() + "§,")); // Set the players killcount

					Score hKillsName = stats.getScore(Bukkit.getOfflinePlayer(gr + "   Hero:"));
					Score hKills = stats.getScore(Bukkit.getOfflinePlayer("     " + ps.getHeroKills() + "§-")); // Set the players killcount

					Score tKillsName = stats.getScore(Bukkit.getOfflinePlayer(gr + "   Total:"));
					Score tKills = stats.getScore(Bukkit.getOfflinePlayer("     " + ps.getTotalKills() + "§t")); // Set the players killcount


					// The second call leaves the total kills line at 0, the bottom of the sidebar.
					tKills.setScore(1);
					tKills.setScore(0);
					tKillsName.setScore(1);
					hKills.setScore(2);
					hKillsName.setScore(3);
					sKills.setScore(4);
					sKillsName.setScore(5);
					bKills.setScore(6);
					bKillsName.setScore(7);
					killsHeader.setScore(8);
					role.setScore(9);
					roleName.setScore(10);
					hPoints.setScore(11);
					hPointsName.setScore(12);

					p.setScoreboard(board); // Set players scoreboard

					if (ids.containsKey(p.getName())) { // If the name is already in list
						Bukkit.getScheduler().cancelTask(ids.get(p.getName())); // Cancel the task
					}
					// 140 ticks is about seven seconds at 20 ticks per second; the id the
					// scheduler returns is stored so a later /hStats can cancel this restore.
					ids.put(p.getName(), Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable() { // Restore the old board later

						@Override
						public void run() {
							if (boards.containsKey(p.getName())) p.setScoreboard(boards.get(p.getName())); // Set the board back to the original
							ids.remove(p.getName());
						}
					}, 140));
				} else {
					p.sendMessage(pl.plname + ChatColor.DARK_RED + " You don't have permission to use that command!");
				}
			} else {
				sender.sendMessage("You have to be a player to use that command!");
			}
		} else if (label.equalsIgnoreCase("hBI") || label.equalsIgnoreCase("hBlockIncoming")) {
			if (sender instanceof Player) {
				// Membership is keyed by player name, so each use flips the state.
				if (pl.events.blockIncoming.contains(sender.getName())) {
					pl.events.blockIncoming.remove(sender.getName());
					sender.sendMessage(pl.plname + " You are now allowing all incoming items from other players");
				} else {
					pl.events.blockIncoming.add(sender.getName());
					sender.sendMessage(pl.plname + " You are now blocking all incoming items from other players");
				}
			} else {
				sender.sendMessage("You have to be a player to use that command!");
			}
		} else if (label.equalsIgnoreCase("hsetpoints")) {
			if (sender.hasPermission("Humanity.Admin")) {
				if (args.length == 2) {
					// A non-numeric argument sends a message and ends the command before any score
					// is touched.
					int points = 0;
					try {
						points = Integer.parseInt(args[1]);
					} catch (NumberFormatException e) {
						sender.sendMessage(pl.plname + " " + go + args[1] + gr + " is not a number!");
						return;
					}
					OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);
					// A null player or UUID gives a null score and the "not found" reply.
					PlayerScore ps = (op != null && op.getUniqueId() != null ? pl.scoreManager.getScore(op.getUniqueId()) : null);
					if (ps != null) {
						ps.setPoints(points);
						sender.sendMessage(pl.plname + " Set humanity points for " + go + op.getName() + gr + " to " + go + points);
						if (op.isOnline()) ((Player) op).sendMessage(pl.plname + " Your humanity points was set to " + go + points);
					} else {
						sender.sendMessage(pl.plname + " Could not find any players by the name " + go + args[0]);
					}
				} else {
					sender.sendMessage(gr + "Use " + go + "/hSetPoints <PlayerName> <Points>");
				}
			} else {
				sender.sendMessage(pl.plname + ChatColor.DARK_RED + " You don't have permission to use that command!");
			}
		} else if (label.equalsIgnoreCase("haddpoints")) {
			if (sender.hasPermission("Humanity.Admin")) {
				if (args.length == 2) {
					int points = 0;
					try {
						points = Integer.parseInt(args[1]);
					} catch (NumberFormatException e) {
						sender.sendMessage(pl.plname + " " + go + args[1] + gr + " is not a number!");
						return;
					}
					OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);
					PlayerScore ps = (op != null && op.getUniqueId() != null ? pl.scoreManager.getScore(op.getUniqueId()) : null);
					if (ps != null) {
						// The amount is added to the current points, so a negative value lowers
						// them: 50 plus -20 gives 30.
						ps.setPoints(ps.getPoints() + points);
						sender.sendMessage(pl.plname + " Added " + go + points + gr + " points to " + go + op.getName() + gr + ", new score " + go + ps.getPoints());
						if (op.isOnline()) ((Player) op).sendMessage(pl.plname + " Your humanity points was set to " + go + ps.getPoints());
					} else {
						sender.sendMessage(pl.plname + " Could not find any players by the name " + go + args[0]);
					}
				} else {
					sender.sendMessage(gr + "Use " + go + "/hAddPoints <PlayerName> <Points>");
				}
			} else {
				sender.sendMessage(pl.plname + ChatColor.DARK_RED + " You don't have permission to use that command!");
			}
		} else if (label.equalsIgnoreCase("hReload")) {
			if (sender.hasPermission("Humanity.Admin")) {
				// Scores are saved before the in-memory list is cleared and loaded again, so
				// changes made since the last save are kept.
				pl.reloadConfig();
				pl.scoreManager.save();
				pl.scoreManager.scores.clear();
				pl.scoreManager.loadScores();

				// A null display slot hides the below-name objective; true puts it back under the
				// names.
				if (pl.getConfig().getBoolean("DisplayUnderName")) {
					pl.scoreManager.underName.setDisplaySlot(DisplaySlot.BELOW_NAME);
				} else {
					pl.scoreManager.underName.setDisplaySlot(null);
				}

				sender.sendMessage(pl.plname + " Successfully reloaded the configs!");

				// Role is given the reloaded config only after the success message has been sent.
				Role.setConfig(pl.getConfig());
			} else {
				sender.sendMessage(pl.plname + ChatColor.DARK_RED + " You don't have permission to use that command!");
			}
		} else if (label.equalsIgnoreCase("hList")) {
			if (sender.hasPermission("Humanity.Admin")) {
				int count = 0;
				String list = "";
				String roleNameSingle = "";
				String roleNamePlural = "";
				// With no argument every score is sorted into one of three role lines, and count
				// counts every score, including any whose role is none of the three.
				if (args.length == 0) {
					String b= "";
					String s = "";
					String h = "";
					for (PlayerScore ps : pl.scoreManager.scores) {
						String name = Bukkit.getOfflinePlayer(ps.getUUID()).getName();
						if (ps.getRole().equals(Role.BANDIT)) b += ", " + name;
						else if (ps.getRole().equals(Role.SURVIVOR)) s += ", " + name;
						else if (ps.getRole().equals(Role.HERO)) h += ", " + name;
						count++;
					}
					// Each name was added with a leading ", ", so only the first one is stripped:
					// ", A, B" becomes "A, B".
					if (b.startsWith(", ")) b = b.replaceFirst(", ", "");
					b = Role.BANDIT.getChatPrefix() + b;
					if (s.startsWith(", ")) s = s.replaceFirst(", ", "");
					s = Role.SURVIVOR.getChatPrefix() + s;
					if (h.startsWith(", ")) h = h.replaceFirst(", ", "");
					h = Role.HERO.getChatPrefix() + h;
					list = b + "\n" + s + "\n" + h;
					roleNameSingle = "registered player";
					roleNamePlural = "registered players";
				} else {
					// A null from getFromString means the argument named no role, so usage help is
					// sent instead.
					Role r = Role.getFromString(args[0]);
					if (r == null) {
						sender.sendMessage(pl.plname + " Use /hList [bandit/b/survivor/s/hero/h]");
						return;
					}
					for (PlayerScore ps : pl.scoreManager.scores) {
						if (ps.getRole().equals(r)) {
							String name = Bukkit.getOfflinePlayer(ps.getUUID()).getName();
							list += ", " + name;
							count++;
						}
					}
					if (list.startsWith(", ")) list = list.replaceFirst(", ", "");
					list = r.getChatPrefix() + list;
					roleNameSingle = r.getStaticColorPrefix() + r.name();
					roleNamePlural = r.getStaticColorPrefix() + r.name() + "S";
					// HERO takes the plural "HEROES" instead of the added "S".
					if (r.equals(Role.HERO)) roleNamePlural = r.getStaticColorPrefix() + "HEROES";
				}

				// The count picks the word form: 1 gives "registered player", 0 or 2 give
				// "registered players".
				sender.sendMessage(pl.plname + " List of all " + roleNamePlural + ":\n" + list + "\n" + pl.plname + " Found a total of " + ChatColor.GOLD + count + " " + ChatColor.GRAY + (count != 1 ? roleNamePlural : roleNameSingle));
			} else {
				sender.sendMessage(pl.plname + ChatColor.DARK_RED + " You don't have permission to use that command!");
			}
		}
	}
}
