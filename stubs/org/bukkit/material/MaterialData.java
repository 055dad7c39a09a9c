package org.bukkit.material;

/**
 * Stand-in for the Bukkit API's MaterialData: an item id with its data value.
 */
public class MaterialData {
	private final int id;
	private final byte data;

	public MaterialData(int id, byte data) {
		this.id = id;
		this.data = data;
	}

	public int getItemTypeId() {
		return id;
	}

	public byte getData() {
		return data;
	}
}
