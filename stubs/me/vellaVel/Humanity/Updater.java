package me.vellaVel.Humanity;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Stand-in for the Updater library: a small working replacement. The constructor reads the files
 * list at the URL in the system property updater.url, a JSON array of {"name": "Humanity v1.2",
 * "downloadUrl": "..."} whose last entry is the latest, compares the version at the end of its
 * name with the plug-in's, and with DEFAULT downloads a newer file into the plugins/update folder.
 * With no such setting the check fails and nothing is fetched.
 */
public class Updater {
	public enum UpdateType {
		DEFAULT, NO_DOWNLOAD
	}

	public enum UpdateResult {
		SUCCESS, NO_UPDATE, FAIL_FEED, FAIL_DOWNLOAD, UPDATE_AVAILABLE
	}

	private UpdateResult result = UpdateResult.FAIL_FEED;
	private String latestName;
	private String latestLink;

	public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		String feed = System.getProperty("updater.url");
		if (feed == null)
			return;
		try (InputStream in = new URL(feed).openStream()) {
			JSONArray files = (JSONArray) JSONValue.parse(new InputStreamReader(in, StandardCharsets.UTF_8));
			JSONObject latest = (JSONObject) files.get(files.size() - 1);
			latestName = (String) latest.get("name");
			latestLink = (String) latest.get("downloadUrl");
			if (!isNewer(latestName.replaceAll(".*[ v]", ""), plugin.getDescription().getVersion())) {
				result = UpdateResult.NO_UPDATE;
				return;
			}
			if (type == UpdateType.NO_DOWNLOAD) {
				result = UpdateResult.UPDATE_AVAILABLE;
				return;
			}
			result = UpdateResult.FAIL_DOWNLOAD;
			File folder = new File(file.getParentFile(), "update");
			folder.mkdirs();
			try (InputStream download = new URL(latestLink).openStream()) {
				Files.copy(download, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			result = UpdateResult.SUCCESS;
		} catch (Exception e) {
			plugin.getLogger().warning("The update check failed: " + e);
		}
	}

	/**
	 * Compares dotted version numbers part by part, so 1.10 is newer than 1.9.
	 */
	static boolean isNewer(String latest, String current) {
		String[] l = latest.split("\\."), c = current.split("\\.");
		for (int i = 0; i < Math.max(l.length, c.length); i++) {
			int a = i < l.length ? Integer.parseInt(l[i]) : 0, b = i < c.length ? Integer.parseInt(c[i]) : 0;
			if (a != b)
				return a > b;
		}
		return false;
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}

	public String getLatestFileLink() {
		return latestLink;
	}
}
