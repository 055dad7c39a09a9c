package org.bukkit.entity;

import org.bukkit.World;

/**
 * Stand-in for the Bukkit API's Projectile: an arrow and the entity that shot it.
 */
public class Projectile implements Entity {
	private final Entity shooter;

	public Projectile(Entity shooter) {
		this.shooter = shooter;
	}

	public Entity getShooter() {
		return shooter;
	}

	public World getWorld() {
		return shooter.getWorld();
	}
}
