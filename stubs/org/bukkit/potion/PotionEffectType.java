package org.bukkit.potion;

/**
 * Stand-in for the Bukkit API's PotionEffectType: the effects of Minecraft 1.7 by their ids, 1 to
 * 22 in this order.
 */
public enum PotionEffectType {
	SPEED, SLOW, FAST_DIGGING, SLOW_DIGGING, INCREASE_DAMAGE, HEAL, HARM, JUMP, CONFUSION, REGENERATION,
	DAMAGE_RESISTANCE, FIRE_RESISTANCE, WATER_BREATHING, INVISIBILITY, BLINDNESS, NIGHT_VISION, HUNGER, WEAKNESS,
	POISON, WITHER, HEALTH_BOOST, ABSORPTION;

	public int getId() {
		return ordinal() + 1;
	}
}
