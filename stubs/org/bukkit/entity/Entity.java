package org.bukkit.entity;

import org.bukkit.World;

/**
 * Stand-in for the Bukkit API's Entity: something in a world.
 */
public interface Entity {
	World getWorld();
}
