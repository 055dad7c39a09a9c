package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's JavaPlugin: a plug-in's main class, with its config.yml.
 */
public abstract class JavaPlugin extends Plugin {
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/**
	 * Loads config.yml on first use.
	 */
	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/**
	 * Reads the data folder's config.yml, with the bundled one as its defaults.
	 */
	public void reloadConfig() {
		config = FileConfiguration.load(new File(getDataFolder(), "config.yml"),
				FileConfiguration.load(getResource("config.yml"), null));
	}

	/**
	 * Copies the bundled config.yml into the data folder when it is absent there.
	 */
	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (file.exists())
			return;
		getDataFolder().mkdirs();
		try {
			Files.copy(getResource("config.yml"), file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
