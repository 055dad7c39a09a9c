package org.bukkit;

/**
 * Stand-in for the Bukkit API's Location: the world a sound plays in.
 */
public class Location {
	private final World world;

	public Location(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
