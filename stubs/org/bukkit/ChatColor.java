package org.bukkit;

/**
 * Stand-in for the Bukkit API's ChatColor: each colour is its section-sign code.
 */
public enum ChatColor {
	DARK_RED('4'), DARK_AQUA('3'), GOLD('6'), GRAY('7'), GREEN('a'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
