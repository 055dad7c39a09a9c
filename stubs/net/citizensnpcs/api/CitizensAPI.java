package net.citizensnpcs.api;

import java.util.ArrayList;
import java.util.List;

import net.citizensnpcs.api.npc.NPCRegistry;

/**
 * Stand-in for the Citizens plug-in's API: the registries of NPCs that the console spawns.
 */
public class CitizensAPI {
	public static final List<NPCRegistry> registries = new ArrayList<NPCRegistry>();

	public static Iterable<NPCRegistry> getNPCRegistries() {
		return registries;
	}
}
