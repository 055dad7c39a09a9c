package net.citizensnpcs.api.npc;

import java.util.UUID;

import org.bukkit.entity.Entity;

/**
 * Stand-in for Citizens' NPC: an NPC with its UUID and, once spawned, its entity.
 */
public class NPC {
	private final UUID uuid;
	private final Entity entity;

	public NPC(UUID uuid, Entity entity) {
		this.uuid = uuid;
		this.entity = entity;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isSpawned() {
		return entity != null;
	}

	public Entity getEntity() {
		return entity;
	}
}
