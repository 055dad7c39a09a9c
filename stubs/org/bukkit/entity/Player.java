package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for the Bukkit API's Player: a player in a world with health, food, the item in hand,
 * a scoreboard, potion effects, permissions and metadata. Its messages print to standard output.
 */
public class Player extends OfflinePlayer implements Entity, CommandSender {
	/**
	 * Permissions that plugin.yml gives every player by default, lower case.
	 */
	public static final Set<String> defaultPermissions = new HashSet<String>();
	public boolean op;
	public final Set<String> permissions = new HashSet<String>();
	public final Set<String> metadata = new HashSet<String>();
	public final List<PotionEffect> effects = new ArrayList<PotionEffect>();
	public World world;
	public Player killer;
	private String displayName;
	private double health = 20;
	private int foodLevel = 20;
	private ItemStack hand;
	private Scoreboard scoreboard = Bukkit.getServer().getScoreboardManager().getMainScoreboard();

	public Player(String name, UUID uuid, World world) {
		super(name, uuid);
		this.displayName = name;
		this.world = world;
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String node) {
		node = node.toLowerCase();
		// Ops pass every check, unlike Bukkit, which withholds from ops a permission whose default
		// is false.
		return op || permissions.contains(node) || defaultPermissions.contains(node);
	}

	public boolean hasMetadata(String key) {
		return metadata.contains(key);
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Any value is kept; Bukkit throws for health outside zero to the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int level) {
		foodLevel = level;
	}

	/**
	 * null until set; Bukkit gives an air stack for an empty hand.
	 */
	public ItemStack getItemInHand() {
		return hand;
	}

	public void setItemInHand(ItemStack item) {
		hand = item;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard board) {
		scoreboard = board;
	}

	public Player getKiller() {
		return killer;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return effects.add(effect);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + getName() + "] (sound " + sound + ")");
	}
}
