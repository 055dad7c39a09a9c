package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.event.Event;

/**
 * Stand-in for Citizens' NPCSpawnEvent: an NPC was spawned.
 */
public class NPCSpawnEvent extends Event {
	private final NPC npc;

	public NPCSpawnEvent(NPC npc) {
		this.npc = npc;
	}

	public NPC getNPC() {
		return npc;
	}
}
