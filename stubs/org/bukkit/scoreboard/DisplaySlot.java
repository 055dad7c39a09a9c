package org.bukkit.scoreboard;

/**
 * Stand-in for the Bukkit API's DisplaySlot: where an objective shows.
 */
public enum DisplaySlot {
	BELOW_NAME, PLAYER_LIST, SIDEBAR
}
