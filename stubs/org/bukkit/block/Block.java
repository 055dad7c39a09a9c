package org.bukkit.block;

/**
 * Stand-in for the Bukkit API's Block: a placed block's id and data value.
 */
public class Block {
	private final int id;
	private final byte data;

	public Block(int id, byte data) {
		this.id = id;
		this.data = data;
	}

	public int getTypeId() {
		return id;
	}

	public byte getData() {
		return data;
	}
}
