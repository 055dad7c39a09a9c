package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Stand-in for the Bukkit API's BlockPlaceEvent: a player placed a block.
 */
public class BlockPlaceEvent extends PlayerEvent {
	private final Block block;

	public BlockPlaceEvent(Player player, Block block) {
		super(player);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
