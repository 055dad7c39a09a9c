package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's FileConfiguration and YamlConfiguration: a YAML file read with
 * SnakeYAML, its keys read as strings.
 */
public class FileConfiguration extends ConfigurationSection {
	FileConfiguration(Map<String, Object> map, ConfigurationSection defaults) {
		super(map, defaults);
	}

	/**
	 * A file that can't be read gives an empty configuration over the defaults.
	 */
	public static FileConfiguration load(File file, FileConfiguration defaults) {
		try (InputStream in = new FileInputStream(file)) {
			return load(in, defaults);
		} catch (IOException e) {
			return new FileConfiguration(new LinkedHashMap<String, Object>(), defaults);
		}
	}

	public static FileConfiguration load(InputStream in, FileConfiguration defaults) {
		Object yaml = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		return new FileConfiguration(stringKeys(yaml), defaults);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> stringKeys(Object yaml) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (yaml instanceof Map)
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) yaml).entrySet())
				map.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? stringKeys(e.getValue()) : e.getValue());
		return map;
	}
}
