package org.bukkit.scoreboard;

/**
 * Stand-in for the Bukkit API's ScoreboardManager: the main board and new boards.
 */
public class ScoreboardManager {
	private final Scoreboard main = new Scoreboard();

	public Scoreboard getMainScoreboard() {
		return main;
	}

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
