package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Bukkit API's OfflinePlayer: a player the server remembers by name and UUID.
 */
public class OfflinePlayer {
	private final String name;
	private final UUID uuid;

	public OfflinePlayer(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(uuid) != null;
	}
}
