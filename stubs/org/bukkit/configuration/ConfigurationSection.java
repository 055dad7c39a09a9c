package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's ConfigurationSection: values by dotted path, falling back to the
 * defaults' value.
 */
public class ConfigurationSection {
	protected final Map<String, Object> map;
	protected final ConfigurationSection defaults;

	public ConfigurationSection(Map<String, Object> map, ConfigurationSection defaults) {
		this.map = map;
		this.defaults = defaults;
	}

	@SuppressWarnings("unchecked")
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List)
			for (Object o : (List<?>) value)
				list.add(String.valueOf(o));
		return list;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		// No defaults are passed on, unlike Bukkit, where a child section falls back to the root's
		// defaults.
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, null) : null;
	}

	/**
	 * deep is ignored here; Bukkit with deep true also lists nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}
}
