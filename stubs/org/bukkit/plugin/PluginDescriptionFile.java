package org.bukkit.plugin;

import java.util.Map;

/**
 * Stand-in for the Bukkit API's PluginDescriptionFile: the contents of a plug-in's plugin.yml.
 */
public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		// A missing version gives "null" here; Bukkit rejects such a plugin.yml.
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yml.get("commands");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getPermissions() {
		return (Map<String, Map<String, Object>>) yml.get("permissions");
	}
}
