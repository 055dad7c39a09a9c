package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API's PlayerInteractEvent: a click or step with the item in hand.
 */
public class PlayerInteractEvent extends PlayerEvent {
	private final Action action;
	private final ItemStack item;

	public PlayerInteractEvent(Player player, Action action, ItemStack item) {
		super(player);
		this.action = action;
		this.item = item;
	}

	public Action getAction() {
		return action;
	}

	public ItemStack getItem() {
		return item;
	}
}
