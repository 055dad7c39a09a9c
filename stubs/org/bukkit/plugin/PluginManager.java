package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's PluginManager: loads, enables and disables plug-ins, and hands
 * events to their listeners.
 */
public class PluginManager {
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public List<Plugin> getPlugins() {
		return plugins;
	}

	public Plugin getPlugin(String name) {
		for (Plugin p : plugins)
			if (p.getName().equals(name))
				return p;
		return null;
	}

	public boolean isPluginEnabled(Plugin plugin) {
		return plugin != null && plugin.enabled;
	}

	/**
	 * Adds a plug-in that another program provides, such as Citizens, already enabled.
	 */
	public void addEnabled(Plugin plugin, PluginDescriptionFile description) {
		plugin.description = description;
		plugin.enabled = true;
		plugins.add(plugin);
	}

	/**
	 * Reads plugin.yml from the classpath, creates its main class, gives it its description, data
	 * folder, file and logger, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File folder) throws Exception {
		InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
		final PluginDescriptionFile description = new PluginDescriptionFile((Map<String, Object>) new Yaml().load(in));
		JavaPlugin main = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		Plugin plugin = main;
		plugin.description = description;
		plugin.dataFolder = new File(folder, description.getName());
		plugin.file = new File(folder, description.getName() + ".jar");
		plugin.logger = Logger.getAnonymousLogger();
		plugin.logger.setUseParentHandlers(false);
		plugin.logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				System.out.println("[" + description.getName() + "] " + r.getLevel() + ": " + r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		// Only a default of true is honoured, so a "not op" default gives non-ops nothing here,
		// unlike Bukkit.
		if (description.getPermissions() != null)
			for (String node : description.getPermissions().keySet())
				if (String.valueOf(description.getPermissions().get(node).get("default")).equals("true"))
					Player.defaultPermissions.add(node.toLowerCase());
		plugins.add(plugin);
		plugin.enabled = true;
		try {
			main.onEnable();
		} catch (Throwable e) {
			System.out.println("[Server] Error occurred while enabling " + description.getName());
			e.printStackTrace();
			plugin.enabled = false;
		}
		return main;
	}

	/**
	 * Handlers stay registered after this, unlike Bukkit, which goes in reverse load order,
	 * unregisters a disabled plug-in's handlers and cancels its tasks.
	 */
	public void disablePlugins() {
		for (Plugin p : plugins) {
			if (p.isEnabled() && p instanceof JavaPlugin)
				((JavaPlugin) p).onDisable();
			p.enabled = false;
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, while Bukkit also registers the listener class's own
		// non-public handlers; the plugin argument is ignored.
		for (Method m : listener.getClass().getMethods())
			if (m.getAnnotation(EventHandler.class) != null)
				handlers.add(new Object[] { listener, m, m.getAnnotation(EventHandler.class) });
	}

	/**
	 * Runs the handlers by priority, LOWEST to MONITOR, skipping ignoreCancelled ones once the event
	 * is cancelled.
	 */
	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Object[] h : new ArrayList<Object[]>(handlers)) {
				Method m = (Method) h[1];
				EventHandler a = (EventHandler) h[2];
				if (a.priority() != priority || !m.getParameterTypes()[0].isInstance(event)
						|| (a.ignoreCancelled() && event.isCancelled()))
					continue;
				try {
					m.invoke(h[0], event);
				} catch (Exception e) {
					System.out.println("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + m);
					e.printStackTrace();
				}
			}
		}
	}
}
