package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's Event, with the cancelled flag of the cancellable events.
 */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
