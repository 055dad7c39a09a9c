package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for the Bukkit API's Objective: a display name, a display slot and a score per entry.
 */
public class Objective {
	private Scoreboard board;
	private final String name;
	private String displayName;
	DisplaySlot slot;
	final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

	Objective(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
		this.displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * An objective already in that slot leaves it.
	 */
	public void setDisplaySlot(DisplaySlot slot) {
		if (slot != null)
			for (Objective o : board.objectives.values())
				if (o.slot == slot)
					o.slot = null;
		this.slot = slot;
	}

	public Score getScore(OfflinePlayer player) {
		return new Score(this, player.getName());
	}

	/**
	 * The entries with their scores, highest first, as the sidebar shows them.
	 */
	public List<String> getLines() {
		List<String> lines = new ArrayList<String>();
		scores.entrySet().stream().sorted((a, b) -> b.getValue().compareTo(a.getValue()))
				.forEach(e -> lines.add(e.getKey() + " " + e.getValue()));
		return lines;
	}

	public void unregister() {
		if (board == null)
			throw new IllegalStateException("Objective " + name + " is unregistered");
		board.objectives.remove(name);
		board = null;
	}
}
