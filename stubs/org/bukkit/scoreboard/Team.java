/*
 * Stores a team's settings and its members' names. In this stub only unregister checks that the
 * team is still registered, while Bukkit's team methods throw IllegalStateException once the team
 * is unregistered.
 */
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Stand-in for the Bukkit API's Team: a prefix, a suffix, a display name, two flags and the
 * players' names.
 */
public class Team {
	private Scoreboard board;
	private final String name;
	private String displayName;
	private String prefix = "";
	private String suffix = "";
	private boolean friendlyFire = true;
	private boolean seeInvisibles = true;
	final Set<String> entries = new HashSet<String>();

	Team(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public boolean allowFriendlyFire() {
		return friendlyFire;
	}

	public void setAllowFriendlyFire(boolean enabled) {
		friendlyFire = enabled;
	}

	public boolean canSeeFriendlyInvisibles() {
		return seeInvisibles;
	}

	public void setCanSeeFriendlyInvisibles(boolean enabled) {
		seeInvisibles = enabled;
	}

	public Set<OfflinePlayer> getPlayers() {
		Set<OfflinePlayer> players = new HashSet<OfflinePlayer>();
		for (String entry : entries)
			players.add(Bukkit.getOfflinePlayer(entry));
		return players;
	}

	public void addPlayer(OfflinePlayer player) {
		entries.add(player.getName());
	}

	public boolean removePlayer(OfflinePlayer player) {
		return entries.remove(player.getName());
	}

	public void unregister() {
		if (board == null)
			throw new IllegalStateException("Team " + name + " is unregistered");
		board.teams.remove(name);
		board = null;
	}
}
