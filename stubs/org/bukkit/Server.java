package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Stand-in for the Minecraft server behind the Bukkit API: it holds the players, worlds, plug-ins,
 * scheduler and scoreboards, with its files in one folder.
 */
public class Server {
	public final File folder;
	private final File cache;
	public final PluginManager pluginManager = new PluginManager();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	final ScoreboardManager scoreboardManager = new ScoreboardManager();
	public final List<Player> online = new ArrayList<Player>();
	final Map<String, OfflinePlayer> known = new HashMap<String, OfflinePlayer>();
	final Set<String> seen = new HashSet<String>();
	final Map<String, World> worlds = new HashMap<String, World>();
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[Console] " + message);
		}

		public boolean hasPermission(String node) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/**
	 * Remembers the players who joined in earlier runs, by name, as a real server does.
	 */
	public Server(File folder) throws IOException {
		this.folder = folder;
		this.cache = new File(folder, "usercache.txt");
		Bukkit.server = this;
		if (cache.exists())
			for (String name : Files.readAllLines(cache.toPath()))
				seen.add(getOfflinePlayer(name).getName());
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		if (!worlds.containsKey(name))
			worlds.put(name, new World(name));
		return worlds.get(name);
	}

	/**
	 * The UUID that a server in offline mode gives a name.
	 */
	public static UUID offlineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * An op who joins again is still an op, as the server's ops list keeps them.
	 */
	public void join(Player p) throws IOException {
		OfflinePlayer was = known.put(p.getName().toLowerCase(), p);
		p.op = was instanceof Player && ((Player) was).op;
		online.add(p);
		if (seen.add(p.getName())) {
			folder.mkdirs();
			Files.write(cache.toPath(), (p.getName() + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
	}

	OfflinePlayer getOfflinePlayer(String name) {
		OfflinePlayer p = getPlayerExact(name);
		if (p == null)
			p = known.get(name.toLowerCase());
		if (p == null) {
			p = new OfflinePlayer(name, offlineUUID(name));
			known.put(name.toLowerCase(), p);
		}
		return p;
	}

	OfflinePlayer getOfflinePlayer(UUID uuid) {
		for (OfflinePlayer p : known.values())
			if (p.getUniqueId().equals(uuid))
				return p;
		return new OfflinePlayer(null, uuid);
	}

	Player getPlayer(UUID uuid) {
		for (Player p : online)
			if (p.getUniqueId().equals(uuid))
				return p;
		return null;
	}

	public Player getPlayerExact(String name) {
		for (Player p : online)
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	/**
	 * A plug-in's command or alias, matched ignoring case, goes to the plug-in with the label as
	 * typed; any other line only prints.
	 */
	boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String label = words[0];
		for (Plugin plugin : pluginManager.getPlugins()) {
			Map<String, Map<String, Object>> commands = plugin.getDescription().getCommands();
			if (!(plugin instanceof JavaPlugin) || !plugin.isEnabled() || commands == null)
				continue;
			for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
				List<Object> names = new ArrayList<Object>(Collections.singletonList(command.getKey()));
				if (command.getValue() != null && command.getValue().get("aliases") instanceof List)
					names.addAll((List<?>) command.getValue().get("aliases"));
				for (Object name : names) {
					if (name.toString().equalsIgnoreCase(label)) {
						((JavaPlugin) plugin).onCommand(sender, new Command(command.getKey()), label,
								Arrays.copyOfRange(words, 1, words.length));
						return true;
					}
				}
			}
		}
		System.out.println("[Server] ran: " + line);
		return false;
	}

	/**
	 * Loads the plug-in whose plugin.yml is on the classpath and enables it, as a server does at
	 * start.
	 */
	public JavaPlugin load() throws Exception {
		return pluginManager.load(new File(folder, "plugins"));
	}

	public void tick() {
		scheduler.tick();
	}

	/**
	 * Disables the plug-ins, then lets the async tasks already handed on finish.
	 */
	public void stop() throws InterruptedException {
		pluginManager.disablePlugins();
		scheduler.shutdown();
	}
}
