package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Citizens' NPCRegistry: the NPCs of one registry.
 */
public class NPCRegistry implements Iterable<NPC> {
	public final List<NPC> npcs = new ArrayList<NPC>();

	public Iterator<NPC> iterator() {
		return npcs.iterator();
	}
}
