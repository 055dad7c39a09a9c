/*
 * Turns player actions into changes to per-player points and role data held by pl.scoreManager,
 * and adds role prefixes to chat and death messages. Damage, kills, right- or left-clicks with
 * items, block placement and handing items to other players each add or remove PlayerScore points
 * using values read from the config. Most handlers stop early for worlds listed in DisabledWorlds.
 * Two pieces of listener state are kept: players holds pending item-give confirmations, and
 * blockIncoming holds names that refuse items from others. Handlers that need values settled after
 * the event run again one tick later through the scheduler.
 */
package me.vellaVel.Humanity;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Events implements Listener {
	private Main pl;
	/**
	 * Maps a giver's name to the target they clicked first; a second matching click within three
	 * seconds confirms the give.
	 */
	private HashMap<String, String> players = new HashMap<String, String>();
	// List of players to block the incoming stuff
	ArrayList<String> blockIncoming = new ArrayList<String>();

	Events(final Main main) {
		pl = main;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		// Drops all per-name state for the leaving player so a rejoin starts fresh, including
		// removal from the incoming-item block list.
		pl.tickingTasks.times.remove(event.getPlayer().getName());
		pl.tickingTasks.worlds.remove(event.getPlayer().getName());
		pl.scoreManager.clearName(event.getPlayer());
		blockIncoming.remove(event.getPlayer().getName());
	}

	/**
	 * MONITOR with ignoreCancelled means only hits that survived every other listener are scored,
	 * and the event itself is never changed here.
	 */
	@EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
	public void onDamage(final EntityDamageByEntityEvent event) {
		if (!(event.getEntity() instanceof Player))
			return;
		if (pl.getConfig().getStringList("DisabledWorlds")
				.contains(event.getEntity().getWorld().getName()))
			return;
		// Wait 1 tick so the health change of this hit can be measured
		final Player p = (Player) event.getEntity();
		// Health is read before the hit lands and compared one tick later, so damage holds the
		// health actually lost; a hit that removes no health leaves damager null and scores
		// nothing.
		final double oldHealth = p.getHealth();
		Bukkit.getScheduler().runTaskLater(pl, new Runnable() {
			public void run() {
				double damage = oldHealth - p.getHealth();
				Player damager = null;
				if (damage > 0) {
					// Only a player or a projectile shot by a player counts as the damager; mobs
					// and other sources are ignored.
					if (event.getDamager() instanceof Player)
						damager = (Player) event.getDamager();
					else if (event.getDamager() instanceof Projectile) {
						Projectile pro = (Projectile) event.getDamager();
						if (pro.getShooter() instanceof Player)
							damager = (Player) pro.getShooter();
					}
				}
				if (damager != null) {
					PlayerScore ps = pl.scoreManager.getScore(p.getUniqueId());
					// A custom damage-taken value on the victim wins over a custom damage-dealing
					// value on the attacker, and either one replaces the normal formula with a
					// flat deduction.
					if (pl.scoreManager.hasCustomDamageTaken(p)) {
						PlayerScore damagerps = pl.scoreManager
								.getScore(damager.getUniqueId());
						damagerps.setPoints(damagerps.getPoints()
								- (int) pl.scoreManager
										.getCustomDamageTaken(p));
						return;
					} else if (pl.scoreManager.hasCustomDamageDealing(damager)) {
						PlayerScore damagerps = pl.scoreManager
								.getScore(damager.getUniqueId());
						damagerps.setPoints(damagerps.getPoints()
								- (int) pl.scoreManager
										.getCustomDamageDealing(damager));
						return;
					}
					// Hurting a bandit costs the attacker nothing.
					if (ps.getRole().equals(Role.BANDIT))
						return;
					// Self-inflicted hits, such as a player's own arrow, are excluded.
					if (!damager.getUniqueId().equals(p.getUniqueId())) {
						PlayerScore damagerps = pl.scoreManager
								.getScore(damager.getUniqueId());
						double percentage = pl.getConfig().getDouble(
								"Damage.Percentage");
						int perdamage = pl.getConfig()
								.getInt("Damage.PerDamage");
						// Example: PerDamage 2, Percentage 10, event damage 5 and attacker points
						// 300 give perdamage 10 and percentage (300/100)*10*5 = 150, so points
						// become 300 - 160 = 140. The raw event damage is used here, not the
						// measured health loss.
						perdamage = (int) (perdamage * event.getDamage());
						percentage = (damagerps.getPoints() / 100.0d)
								* percentage;
						percentage = percentage * event.getDamage();
						// With negative points the percentage term would itself be negative and
						// add points, so it is zeroed and only the flat part is taken.
						if (damagerps.getPoints() < 0) {
							percentage = 0;
						}
						damagerps
								.setPoints((int) (damagerps.getPoints() - (perdamage + percentage)));
					}
				}
			}
		}, 1L);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDeath(PlayerDeathEvent event) {
		if (pl.getConfig().getStringList("DisabledWorlds")
				.contains(event.getEntity().getWorld().getName()))
			return;
		// Kills with no player killer only get the death message rewrite below.
		if (event.getEntity().getKiller() != null) {
			Player p = event.getEntity().getKiller();
			PlayerScore ps = pl.scoreManager.getScore(p.getUniqueId());
			// The killer pays PerKill points, and the kill is counted under the victim's role.
			ps.setPoints(ps.getPoints()
					- pl.getConfig().getInt("Damage.PerKill"));

			PlayerScore dps = pl.scoreManager.getScore(event.getEntity()
					.getUniqueId());
			Role r = dps.getRole();
			ps.setKills(ps.getKills(r) + 1, r);

			// Killing a low-scoring victim (Less.Has or below) or a high-scoring one (More.Has or
			// above) adds the matching Gets bonus; if the thresholds overlap, both bonuses apply.
			if (dps.getPoints() <= pl.getConfig().getInt("Outlines.Less.Has"))
				ps.setPoints(ps.getPoints()
						+ pl.getConfig().getInt("Outlines.Less.Gets"));
			if (dps.getPoints() >= pl.getConfig().getInt("Outlines.More.Has"))
				ps.setPoints(ps.getPoints()
						+ pl.getConfig().getInt("Outlines.More.Gets"));
		}
		// The message is rebuilt word by word, and each word that matches an online player's name
		// once color codes are stripped is replaced by that player's role prefix and name.
		String deathMsg = null;
		// Holds the last color code seen in ordinary words, so text after a prefixed name returns
		// to the message's own color instead of the prefix color.
		String lastColor = ChatColor.RESET + "";
		if (event.getDeathMessage() != null) {
			for (String word : event.getDeathMessage().split(" ")) {
				Player p;
				if ((p = Bukkit.getPlayerExact(word.replaceAll("§.", ""))) != null) {
					if (p.isOnline()) {
						PlayerScore score = pl.scoreManager.getScore(p
								.getUniqueId());
						if (score != null)
							word = score.getRole().getChatPrefix()
									+ p.getName() + lastColor;
					} else {
						// Example: "§7was" splits into "" and "7was", so lastColor becomes "§7".
						String[] split = word.split("§");
						if (split.length > 1)
							lastColor = "§"
									+ split[split.length - 1].charAt(0);
					}
				} else {
					String[] split = word.split("§");
					if (split.length > 1)
						lastColor = "§" + split[split.length - 1].charAt(0);
				}
				// The first word starts the string with no leading space; if the original message
				// was null, deathMsg stays null and the message is left alone.
				if (deathMsg == null)
					deathMsg = word;
				else
					deathMsg = deathMsg + " " + word;
			}
		}
		if (deathMsg != null)
			event.setDeathMessage(deathMsg);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// First-time players get default points, the SURVIVOR role and zeroed counters, and the
		// change is saved at once.
		if (pl.scoreManager.getExistingScore(event.getPlayer().getUniqueId()) == null) {
			// Add them to the list
			pl.scoreManager.scores.add(new PlayerScore(event.getPlayer()
					.getUniqueId(), Role.getDefaultPoints(),
					Role.SURVIVOR, 0, 0, 0, 0));
			pl.scoreManager.save();
		}
		// Runs for every joining player, new or returning.
		pl.scoreManager.updatePlayer(
				pl.scoreManager.getScore(event.getPlayer().getUniqueId()), false);
		// Send update message
		if (pl.updateMessage != null
				&& event.getPlayer().hasPermission("Humanity.Admin"))
			event.getPlayer().sendMessage(pl.updateMessage);
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onInteract(PlayerInteractEvent event) {
		if (pl.getConfig().getStringList("DisabledWorlds")
				.contains(event.getPlayer().getWorld().getName()))
			return;
		if (event.getItem() == null)
			return;
		// The value used is the one from the branches below; physical actions such as pressure
		// plates set it to null and earn nothing.
		String act = "Left";
		if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)
				|| event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			act = "Right";
		} else if (event.getAction().equals(Action.LEFT_CLICK_AIR)
				|| event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			act = "Left";
		} else {
			act = null;
		}
		if (act != null) {
			// The lookup tries "id~data" first and falls back to the bare id, so
			// "ItemUsage.Items.10~2" overrides "ItemUsage.Items.10" for that data value only.
			// Points are only added when a ".Left" or ".Right" entry exists under the chosen key.
			String item = "" + event.getItem().getTypeId() + "~"
					+ event.getItem().getData().getData();
			if (!pl.getConfig().contains("ItemUsage.Items." + item)) {
				item = "" + event.getItem().getTypeId();
			}
			if (pl.getConfig().contains("ItemUsage.Items." + item + "." + act)) {
				PlayerScore ps = pl.scoreManager.getScore(event.getPlayer()
						.getUniqueId());
				ps.setPoints(ps.getPoints()
						+ pl.getConfig().getInt(
								"ItemUsage.Items." + item + "." + act));
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBlockPlace(BlockPlaceEvent event) {
		if (pl.getConfig().getStringList("DisabledWorlds")
				.contains(event.getPlayer().getWorld().getName()))
			return;
		if (event.getBlock() == null)
			return;
		// Uses the same id~data then id fallback as item use, but with no click suffix under
		// ItemUsage.Blocks.
		String item = "" + event.getBlock().getTypeId() + "~"
				+ event.getBlock().getData();
		if (!pl.getConfig().contains("ItemUsage.Blocks." + item)) {
			item = "" + event.getBlock().getTypeId();
		}
		if (pl.getConfig().contains("ItemUsage.Blocks." + item)) {
			PlayerScore ps = pl.scoreManager.getScore(event.getPlayer()
					.getUniqueId());
			ps.setPoints(ps.getPoints()
					+ pl.getConfig().getInt("ItemUsage.Blocks." + item));
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onEntityInteract(PlayerInteractEntityEvent event) {
		if (pl.getConfig().getStringList("DisabledWorlds")
				.contains(event.getPlayer().getWorld().getName()))
			return;
		Player p = event.getPlayer();
		if (p.getItemInHand() == null)
			return;
		ItemStack item = p.getItemInHand();
		int id = item.getTypeId();
		byte data = item.getData().getData();
		if (!(event.getRightClicked() instanceof Player))
			return;
		Player clicked = (Player) event.getRightClicked();
		// Each configured key is matched either against the bare id or against id~data, so one
		// held item can match two keys.
		for (String s : pl.getConfig().getConfigurationSection("Items")
				.getKeys(false)) {
			if (s.equalsIgnoreCase("" + id)
					|| s.equalsIgnoreCase(id + "~" + data)) {
				// Check block list
				if (blockIncoming.contains(clicked.getName())) {
					p.sendMessage(pl.plname + ChatColor.GOLD + " "
							+ clicked.getName() + ChatColor.GRAY
							+ " has blocked all incoming items");
					return;
				}
				// Cancel the event
				event.setCancelled(true);
				// Cooldowns are kept per giver-target pair; canUse returns the seconds left, or 0
				// when the giver may give again.
				Cooldown cooldown = Cooldown.get(p.getName(), clicked.getName());
				if (cooldown == null) {
					cooldown = new Cooldown(p.getName(), clicked.getName());
				}
				long time = cooldown.canUse();
				if (time != 0) {
					p.sendMessage(pl.plname
							+ ChatColor.GRAY
							+ " You can't give items to "
							+ ChatColor.GOLD
							+ clicked.getName()
							+ ChatColor.GRAY
							+ " for the next "
							+ ChatColor.GOLD + time + "s");
					break;
				}
				// The first click only arms the pair and plays a sound, and the scheduled task
				// clears it after 60 ticks. A second click on the same target inside that window
				// consumes the entry and carries on to the give.
				if (players.containsKey(p.getName())
						&& players.get(p.getName()).equals(clicked.getName())) {
					players.remove(p.getName());
				} else {
					p.playSound(clicked.getLocation(), Sound.ORB_PICKUP, 1, 1);
					players.put(p.getName(), clicked.getName());
					final String keyName = p.getName();
					Bukkit.getScheduler().scheduleSyncDelayedTask(pl,
							new Runnable() {
								public void run() {
									if (players.containsKey(keyName))
										players.remove(keyName);
								}
							}, 3 * 20L);
					return;
				}
				if (pl.getConfig().contains("Items." + s)) {
					PlayerScore ps = pl.scoreManager.getScore(p.getUniqueId());
					int points = pl.getConfig().getInt("Items." + s);
					String rn = ps.getRole().name();
					// Turns the role name into the config key form, for example HERO into Hero.
					// With Items value 10 and ItemsPercentage.Hero 50, points = round(0.5 * 10) =
					// 5.
					rn = rn.charAt(0) + rn.substring(1).toLowerCase();
					points = (int) Math.round((pl.getConfig().getDouble(
							"ItemsPercentage." + rn) / 100)
							* points);
					int foodLevel = getFoodLevel(id, data);
					// Food is refused for a full target before anything is applied or scored.
					if (clicked.getFoodLevel() == 20 && foodLevel != -1) {
						p.sendMessage(pl.plname + " " + ChatColor.GOLD
								+ clicked.getName() + " isn't hungry");
						return;
					}

					// With HardcoreHero on, heroes may not overfill: food 16 plus an item worth 6
					// gives 22, which is over 20 and refused.
					if (pl.getConfig().getBoolean("HardcoreHero")
							&& ps.getRole().equals(Role.HERO)
							&& ((clicked.getFoodLevel() + foodLevel) > 20)) {
						p.sendMessage(pl.plname + " " + ChatColor.GOLD
								+ clicked.getName()
								+ " isn't hungry enough for that");
						return;
					}
					// Any effect is applied before the usable check, and an item that is neither
					// food nor an effect moves on to the next matching key.
					boolean effect = giveEffect(clicked, item);
					if (foodLevel == -1 && !effect) {
						p.sendMessage(pl.plname + " That is not a usable item!");
						continue;
					}
					if (ps != null)
						ps.setPoints(ps.getPoints() + points);
					if (foodLevel != -1) {
						if (clicked.getFoodLevel() == 20) {
							p.sendMessage(pl.plname + " " + ChatColor.GOLD
									+ clicked.getName() + " isn't hungry");
							return;
						}
						// Restored food is capped at 20; for example, 17 + 6 gives 20.
						foodLevel = clicked.getFoodLevel() + foodLevel;
						if (foodLevel > 20)
							foodLevel = 20;
						clicked.setFoodLevel(foodLevel);
					}
					String gr = ChatColor.GRAY + "";
					String go = ChatColor.GOLD + "";
					String itemName = item.getType().name().toLowerCase()
							.replaceAll("_", " ");
					clicked.sendMessage(pl.plname + " " + go + p.getName() + gr
							+ " used " + go + itemName + gr + " on you");
					p.sendMessage(pl.plname + " You used " + go + itemName + gr
							+ " on " + go + clicked.getName());
					clicked.playSound(clicked.getLocation(), Sound.LEVEL_UP, 1,
							1);
					p.playSound(clicked.getLocation(), Sound.LEVEL_UP, 1, 1);
					// The cooldown starts only after a successful give.
					cooldown.use();

					// Remove an item from holder
					if (p.getItemInHand().getAmount() > 1) {
						p.getItemInHand().setAmount(
								p.getItemInHand().getAmount() - 1);
					} else {
						p.setItemInHand(null);
					}
					return;
				} else {
					p.sendMessage(pl.plname + "No points defined for "
							+ ChatColor.GOLD + s + ChatColor.GRAY + "!");
				}
			}
		}
	}

	// Food points restored by the item with this id and data value, -1 if it is no food
	int getFoodLevel(int id, byte data) {
		// This check comes before the general test for 349, so data values 2 and 3 return 1
		// instead of 2.
		if (id == 349 && (data == 2 || data == 3))
			return 1;
		if (id == 392)
			return 1;
		if (id == 354)
			return 12;
		if (id == 357 || id == 360 || id == 394 || id == 349 || id == 365
				|| id == 375)
			return 2;
		if (id == 363 || id == 319)
			return 3;
		if (id == 260 || id == 391 || id == 322)
			return 4;
		if (id == 350 && data == 0)
			return 5;
		if (id == 297)
			return 5;
		if (id == 393 || id == 366 || id == 396 || id == 282)
			return 6;
		if (id == 350 && data == 1)
			return 6;
		if (id == 320 || id == 400 || id == 364)
			return 8;
		return -1;
	}

	/**
	 * Returns true only when it applied an effect to p. PotionEffect durations are in ticks at 20
	 * per second, and amplifiers start at 0, so the plain apple gives Absorption level 2 for 120 s
	 * and Regeneration level 3 for 5 s.
	 */
	boolean giveEffect(final Player p, final ItemStack item) {
		// Golden apple
		if (item.getTypeId() == Material.GOLDEN_APPLE.getId()
				&& item.getData().getData() == 0) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION,
					20 * 120, 1));
			p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,
					20 * 5, 2));
			return true;
		}
		// Enchanted golden apple
		if (item.getTypeId() == Material.GOLDEN_APPLE.getId()
				&& item.getData().getData() == 1) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION,
					20 * 120, 1)); // Absorption 2, 2 mins
			p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,
					20 * 30, 5)); // Regen 6, 30s
			p.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE,
					20 * 300, 1)); // Fire res 2, 5 min
			p.addPotionEffect(new PotionEffect(
					PotionEffectType.DAMAGE_RESISTANCE, 20 * 300, 1)); // Resistance 2, 5 min
			return true;
		}
		if (item.getType().equals(Material.POTION)) {
			Potion potion = Potion.fromItemStack(item);
			// Splash potions, water (no effects) and any potion with at least one harmful effect
			// are all rejected as a whole; only a drinkable, fully beneficial potion is applied.
			if (potion.isSplash())
				return false;
			boolean water = true;
			for (PotionEffect effect : potion.getEffects()) {
				water = false;
				if (isPotionBad(effect.getType()))
					return false;
			}
			if (water)
				return false;
			potion.apply(p);
			return true;
		}
		return false;
	}

	boolean isPotionBad(PotionEffectType type) {
		// Types are compared by id, and the check is true for any of the nine listed harmful
		// effects.
		if (type.getId() == PotionEffectType.BLINDNESS.getId()
				|| type.getId() == PotionEffectType.CONFUSION.getId()
				|| type.getId() == PotionEffectType.HARM.getId()
				|| type.getId() == PotionEffectType.HUNGER.getId()
				|| type.getId() == PotionEffectType.POISON.getId()
				|| type.getId() == PotionEffectType.SLOW.getId()
				|| type.getId() == PotionEffectType.SLOW_DIGGING.getId()
				|| type.getId() == PotionEffectType.WEAKNESS.getId()
				|| type.getId() == PotionEffectType.WITHER.getId())
			return true;
		return false;
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onChat(final AsyncPlayerChatEvent event) {
		if (pl.getConfig().getStringList("DisabledWorlds")
				.contains(event.getPlayer().getWorld().getName()))
			return;
		final PlayerScore ps = pl.scoreManager.getScore(event.getPlayer()
				.getUniqueId());
		// The dollar signs are escaped because these strings are used as regex patterns in
		// replaceAll and split, where they match the literal "%1$s" and "%2$s".
		String nameCode = "%1\\$s", msgCode = "%2\\$s";
		// Without advanced prefixes, or with an empty prefix, the only change is a reset after the
		// name in the standard format when a prefix exists.
		if (!pl.getConfig().getBoolean("UseAdvancedChatPrefix")
				|| ps.getRole().getChatPrefix().equals("")) {
			if (!ps.getRole().getChatPrefix().equals("")
					&& event.getFormat().equals("<%1$s> %2$s")) {
				event.setFormat(event.getFormat().replace("%1$s", "%1$s"
						+ ChatColor.RESET));
			}
		} else {
			// In the standard format the prefix goes either inside the brackets or before them,
			// depending on ChatPrefixCloseToName.
			if (event.getFormat().equals("<%1$s> %2$s")) {
				if (pl.getConfig().getBoolean("ChatPrefixCloseToName")) {
					event.setFormat("<" + ps.getRole().getChatPrefix()
							+ "%1$s" + ChatColor.RESET + "> %2$s");
				} else {
					event.setFormat(ps.getRole().getChatPrefix() + "<%1$s> "
							+ ChatColor.RESET + "%2$s");
				}
			} else {
				// Extract part of the chat format to get the Color
				String[] codes = event.getFormat().split(msgCode)[0]
						.split("§");
				String code = ChatColor.RESET + "§"
						+ codes[codes.length - 1].charAt(0);
				if (!event.getFormat().split(msgCode)[0].contains("§"))
					code = ChatColor.RESET + "";
				String format = event.getFormat();
				if (pl.getConfig().getBoolean("ChatPrefixCloseToName")) {
					format = format.replaceAll(nameCode,
							ps.getRole().getChatPrefix() + nameCode);
				} else {
					format = ps.getRole().getChatPrefix() + format;
				}
				event.setFormat(format.replaceAll(msgCode, code + msgCode));
			}
			// The player's name decoration is cleared for this message and applied again one tick
			// later.
			pl.scoreManager.clearName(event.getPlayer());
			// Wait 1 tick to update their name
			Bukkit.getScheduler().runTaskLater(pl, new Runnable() {
				public void run() {
					pl.scoreManager.updateName(event.getPlayer(), ps);
				}
			}, 1L);
		}
		// Each word equal to an online player's name, ignoring case, gets that player's role
		// player prefix; all other words pass through unchanged.
		if (pl.getConfig().getBoolean("ColorNamesInChat")) {
			// Replace names of players in chat
			String msg = null;
			for (String word : event.getMessage().split(" ")) {
				String fword = word;
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (word.equalsIgnoreCase(p.getName())) {
						PlayerScore ps2 = pl.scoreManager.getScore(p
								.getUniqueId());
						String prefix = ps2.getRole().getPlayerPrefix();
						fword = prefix + word;
					}
				}
				if (msg == null)
					msg = fword;
				else
					msg = msg + " " + fword;
			}
			event.setMessage(msg);
		}
	}
}
