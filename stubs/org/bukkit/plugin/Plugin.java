package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/**
 * Stand-in for the Bukkit API's Plugin: what the server gives a loaded plug-in, and whether it is
 * enabled.
 */
public class Plugin {
	PluginDescriptionFile description;
	File dataFolder;
	File file;
	Logger logger;
	boolean enabled;

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public String getName() {
		return description.getName();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	protected File getFile() {
		return file;
	}

	public Logger getLogger() {
		return logger;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
