package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's BukkitTask: a scheduled task, due at a tick, repeating when its
 * period is above zero.
 */
public class BukkitTask {
	final int id;
	final Plugin plugin;
	final Runnable task;
	final boolean async;
	final long period;
	long due;

	BukkitTask(int id, Plugin plugin, Runnable task, boolean async, long due, long period) {
		this.id = id;
		this.plugin = plugin;
		this.task = task;
		this.async = async;
		this.due = due;
		this.period = period;
	}

	public int getTaskId() {
		return id;
	}
}
