/*
 * Holds teams and objectives by name. registerNewObjective ignores its criteria argument in this
 * stub, while Bukkit keeps it on the objective.
 */
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's Scoreboard: teams and objectives by name.
 */
public class Scoreboard {
	final Map<String, Team> teams = new LinkedHashMap<String, Team>();
	final Map<String, Objective> objectives = new LinkedHashMap<String, Objective>();

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name))
			throw new IllegalArgumentException("Team " + name + " already exists");
		teams.put(name, new Team(this, name));
		return teams.get(name);
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Set<Team> getTeams() {
		return new HashSet<Team>(teams.values());
	}

	/**
	 * The team that holds this entry, or null.
	 */
	public Team getEntryTeam(String entry) {
		for (Team t : teams.values())
			if (t.entries.contains(entry))
				return t;
		return null;
	}

	public Objective registerNewObjective(String name, String criteria) {
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("Objective " + name + " already exists");
		objectives.put(name, new Objective(this, name));
		return objectives.get(name);
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives.values())
			if (o.slot == slot)
				return o;
		return null;
	}
}
