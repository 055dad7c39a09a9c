package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's AsyncPlayerChatEvent: a chat line, its format (%1$s the display
 * name, %2$s the message) and its message.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {
	private String format = "<%1$s> %2$s";
	private String message;

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
