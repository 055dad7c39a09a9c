package org.bukkit;

/**
 * Stand-in for the Bukkit API's Sound: the sounds the plug-in plays.
 */
public enum Sound {
	ORB_PICKUP, LEVEL_UP
}
