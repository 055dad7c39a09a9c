package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/**
 * Stand-in for the Bukkit API's ItemStack of Minecraft 1.7: an item id, an amount and a damage
 * value, whose low byte is the data value.
 */
public class ItemStack {
	private final int id;
	private int amount;
	private final short damage;

	public ItemStack(int id, int amount, short damage) {
		this.id = id;
		this.amount = amount;
		this.damage = damage;
	}

	public int getTypeId() {
		return id;
	}

	public Material getType() {
		return Material.getMaterial(id);
	}

	public MaterialData getData() {
		return new MaterialData(id, (byte) damage);
	}

	public short getDurability() {
		return damage;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return id + "~" + damage + " x" + amount;
	}
}
