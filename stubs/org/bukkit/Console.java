/*
 * Runs a simulated server from text lines. The constructor builds a Server in the given folder,
 * registers Citizens as an enabled plug-in with an NPC registry when asked, and then loads the
 * server. act turns one line into a console or player command, a join, quit, op or permission
 * change, or a fired event such as chat, hit, kill, click, place, use or NPC spawn. It prints the
 * chat line and death message, and show prints a player's name, team, scores, health, food,
 * effects, held item and sidebar. main queues standard input on a daemon thread and, every 50 ms,
 * takes at most one line and then ticks once; after wait, lines are held back until its deadline.
 * Unknown actions and bad arguments print a [Console] line instead of stopping.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCSpawnEvent;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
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
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * The console start of the stand-in server: it starts the server in a folder with the plug-in
 * enabled, ticks it 20 times a second and runs one action a line from standard input (see
 * shared/HOST.md and the README). With the argument citizens, an enabled Citizens plug-in is there
 * too.
 */
public class Console {
	public final Server server;
	private final NPCRegistry npcs;
	private long resume;

	public Console(File folder, boolean citizens) throws Exception {
		server = new Server(folder);
		npcs = citizens ? new NPCRegistry() : null;
		CitizensAPI.registries.clear();
		if (citizens) {
			CitizensAPI.registries.add(npcs);
			server.pluginManager.addEnabled(new Plugin(),
					new PluginDescriptionFile(Collections.<String, Object>singletonMap("name", "Citizens")));
		}
		server.load();
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("server"), args.length > 0 && args[0].equals("citizens"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (long next = System.currentTimeMillis();; next += 50) {
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
			String line = System.currentTimeMillis() >= console.resume ? lines.poll() : null;
			if (line != null && !console.act(line))
				return;
			console.server.tick();
		}
	}

	Player player(String name) {
		Player p = server.getPlayerExact(name);
		if (p == null && npcs != null)
			for (NPC npc : npcs)
				if (((Player) npc.getEntity()).getName().equalsIgnoreCase(name))
					p = (Player) npc.getEntity();
		if (p == null)
			throw new IllegalArgumentException("No player " + name + " is online");
		return p;
	}

	static ItemStack item(String spec, int amount) {
		String[] s = spec.split("~");
		return new ItemStack(Integer.parseInt(s[0]), amount, Short.parseShort(s.length > 1 ? s[1] : "0"));
	}

	void call(Event event) {
		server.pluginManager.callEvent(event);
	}

	/**
	 * Runs one action; false once the server has stopped.
	 */
	public boolean act(String line) throws Exception {
		String[] a = line.trim().split(" +");
		try {
			if (a[0].startsWith("/"))
				server.dispatchCommand(server.console, line.trim().substring(1));
			else if (a[0].endsWith(":") && a.length > 1 && a[1].startsWith("/"))
				server.dispatchCommand(player(a[0].substring(0, a[0].length() - 1)), line.substring(line.indexOf('/') + 1));
			else if (a[0].equals("join")) {
				Player p = new Player(a[1], Server.offlineUUID(a[1]), server.getWorld(a.length > 2 ? a[2] : "world"));
				server.join(p);
				call(new PlayerJoinEvent(p));
			} else if (a[0].equals("quit")) {
				Player p = player(a[1]);
				call(new PlayerQuitEvent(p));
				server.online.remove(p);
			} else if (a[0].equals("op"))
				player(a[1]).op = true;
			else if (a[0].equals("perm"))
				player(a[1]).permissions.add(a[2].toLowerCase());
			else if (a[0].equals("chat")) {
				Player p = player(a[1]);
				AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, line.trim().split(" +", 3)[2]);
				call(e);
				if (!e.isCancelled())
					System.out.println(String.format(e.getFormat(), p.getDisplayName(), e.getMessage()));
			} else if (a[0].equals("hit")) {
				Player damager = player(a[1]), victim = player(a[2]);
				double damage = Double.parseDouble(a[3]);
				EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(
						a.length > 4 && a[4].equals("arrow") ? new Projectile(damager) : damager, victim, damage);
				call(e);
				if (!e.isCancelled())
					victim.setHealth(Math.max(0, victim.getHealth() - damage));
			} else if (a[0].equals("kill")) {
				Player killer = player(a[1]), victim = player(a[2]);
				victim.killer = killer;
				PlayerDeathEvent e = new PlayerDeathEvent(victim, victim.getName() + " was slain by " + killer.getName());
				call(e);
				System.out.println(e.getDeathMessage());
			} else if (a[0].equals("hold"))
				player(a[1]).setItemInHand(item(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1));
			else if (a[0].equals("click")) {
				Player p = player(a[1]);
				Action action = a[2].equals("left") ? Action.LEFT_CLICK_AIR
						: a[2].equals("right") ? Action.RIGHT_CLICK_AIR : Action.PHYSICAL;
				call(new PlayerInteractEvent(p, action, p.getItemInHand()));
			} else if (a[0].equals("place")) {
				ItemStack block = item(a[2], 1);
				call(new BlockPlaceEvent(player(a[1]), new Block(block.getTypeId(), block.getData().getData())));
			} else if (a[0].equals("use"))
				call(new PlayerInteractEntityEvent(player(a[1]), player(a[2])));
			else if (a[0].equals("food"))
				player(a[1]).setFoodLevel(Integer.parseInt(a[2]));
			else if (a[0].equals("world"))
				player(a[1]).world = server.getWorld(a[2]);
			else if (a[0].equals("npc")) {
				if (npcs == null)
					throw new IllegalStateException("Citizens is not installed; start with the argument citizens");
				UUID uuid = UUID.randomUUID();
				Player entity = new Player(a[1], uuid, server.getWorld("world"));
				entity.metadata.add("NPC");
				NPC npc = new NPC(uuid, entity);
				npcs.npcs.add(npc);
				call(new NPCSpawnEvent(npc));
			} else if (a[0].equals("wait"))
				resume = System.currentTimeMillis() + (long) (Double.parseDouble(a[1]) * 1000);
			else if (a[0].equals("show"))
				show(player(a[1]));
			else if (a[0].equals("stop")) {
				server.stop();
				return false;
			} else if (!a[0].isEmpty())
				throw new IllegalArgumentException("Unknown action " + a[0]);
		} catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
			System.out.println("[Console] " + e);
		}
		return true;
	}

	void show(Player p) {
		Scoreboard board = p.getScoreboard();
		Team team = board.getEntryTeam(p.getName());
		Objective below = board.getObjective(DisplaySlot.BELOW_NAME), side = board.getObjective(DisplaySlot.SIDEBAR);
		System.out.println("[show] " + p.getName() + ": display name " + p.getDisplayName() + ", team "
				+ (team == null ? "none" : team.getName() + " prefix " + team.getPrefix()) + ", below name "
				+ (below == null ? "none" : below.getScore(p).getScore() + " " + below.getDisplayName()) + ", health "
				+ p.getHealth() + ", food " + p.getFoodLevel() + ", effects " + p.effects + ", held "
				+ p.getItemInHand());
		if (side != null) {
			System.out.println("[show] sidebar " + side.getDisplayName());
			for (String l : side.getLines())
				System.out.println("[show]   " + l);
		}
	}
}
