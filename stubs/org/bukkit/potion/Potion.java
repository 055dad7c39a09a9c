package org.bukkit.potion;

import static org.bukkit.potion.PotionEffectType.*;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API's Potion: reads a Minecraft 1.7 potion damage value, the splash bit
 * 16384, the level II bit 32 and the potion type in the low four bits; a type not listed here is
 * water, with no effect.
 */
public class Potion {
	private static final PotionEffectType[] TYPES = { null, REGENERATION, SPEED, FIRE_RESISTANCE, POISON, HEAL, null,
			null, WEAKNESS, INCREASE_DAMAGE, SLOW, null, HARM };
	private final int damage;

	private Potion(int damage) {
		this.damage = damage;
	}

	public static Potion fromItemStack(ItemStack item) {
		return new Potion(item.getDurability());
	}

	public boolean isSplash() {
		return (damage & 16384) != 0;
	}

	public Collection<PotionEffect> getEffects() {
		Collection<PotionEffect> effects = new ArrayList<PotionEffect>();
		int type = damage & 15;
		if (type < TYPES.length && TYPES[type] != null)
			effects.add(new PotionEffect(TYPES[type], 20 * 90, (damage >> 5) & 1));
		return effects;
	}

	public void apply(Player player) {
		for (PotionEffect effect : getEffects())
			player.addPotionEffect(effect);
	}
}
