package org.bukkit;

/**
 * Stand-in for the Bukkit API's Material of Minecraft 1.7: the golden apple, the potion and the
 * foods that Events knows, by item id.
 */
public enum Material {
	APPLE(260), BREAD(297), PORK(319), GRILLED_PORK(320), GOLDEN_APPLE(322), RAW_FISH(349), COOKED_FISH(350),
	CAKE(354), COOKIE(357), MELON(360), RAW_BEEF(363), COOKED_BEEF(364), RAW_CHICKEN(365), COOKED_CHICKEN(366),
	POTION(373), SPIDER_EYE(375), CARROT_ITEM(391), POTATO_ITEM(392), BAKED_POTATO(393), POISONOUS_POTATO(394),
	GOLDEN_CARROT(396), PUMPKIN_PIE(400), MUSHROOM_SOUP(282);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * null for an id not listed here.
	 */
	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
