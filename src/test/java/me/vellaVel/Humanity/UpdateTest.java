/*
 * Checks that start appends config blocks missing from config.yml only once, and how update checks
 * report, download and recheck against a local feed file.
 */
package me.vellaVel.Humanity;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class UpdateTest extends Host {
	/**
	 * A config block that start strips out, to be appended back.
	 */
	static final String HH = "# Heroes may not feed more than the other player can eat\nHardcoreHero: false";

	void feed(String version) throws Exception {
		// Makes a jar holding just v and the version, and a one-entry feed naming it as Humanity
		// v<version>.
		File jar = folder.newFile("new.jar"), feed = folder.newFile("feed.json");
		FileTools.write(jar, "v" + version);
		FileTools.write(feed, "[{\"name\": \"Humanity v" + version + "\", \"downloadUrl\": \"" + jar.toURI() + "\"}]");
		// The Updater reads its feed URL from this property; clearFeed removes it after each test.
		System.setProperty("updater.url", feed.toURI().toString());
	}

	@After
	public void clearFeed() {
		System.clearProperty("updater.url");
	}

	@Test
	public void missingBlocksAreAppendedOnceButNotOwnComments() throws Exception {
		start(HH + "\n\n", "", "# Points a new player starts with", "# Mine");
		String c = FileTools.read(data("config.yml"));
		// The removed block comes back at the end, but the renamed comment line is not restored.
		assertTrue(c, c.endsWith("FromFileToSQL: true\n\n\n\n" + HH));
		assertFalse(c.contains("# Points a new"));
		restart();
		assertEquals(c, FileTools.read(data("config.yml")));
	}

	@Test
	public void newVersionIsLoggedAndToldToAdminsWhoJoin() throws Exception {
		feed("1.2");
		String s = start();
		assertTrue(s, s.contains("INFO: A new version was found, but not downloaded") && s.contains("Download link: file:"));
		// Nothing is downloaded without AutoDownload.
		assertFalse(data("../update").exists());
		s = act("join Ann", "op Ann", "quit Ann", "join Bob", "join Ann");
		assertTrue(s, s.contains("[Ann] §6[§3Humanity§6]§7 A new version was found"));
		assertFalse(s, s.contains("[Bob] "));
	}

	@Test
	public void autoDownloadFetchesTheNewFile() throws Exception {
		feed("1.2");
		String s = start("AutoDownload: false", "AutoDownload: true");
		assertTrue(s, s.contains("INFO: New Version: Humanity v1.2"));
		assertEquals("v1.2", FileTools.read(data("../update/Humanity.jar")));
	}

	@Test
	public void sameVersionIsUpToDateAndRechecksAfterInterval() throws Exception {
		feed("1.1");
		assertTrue(start("Interval: 60", "Interval: 2").contains("INFO: The plugin is up to date"));
		// Two minutes are 2400 ticks; this plus act's one tick reaches 2399, so the recheck comes
		// with the next act.
		ticks(20 * 60 * 2 - 2);
		assertFalse(act().contains("up to date"));
		assertTrue(act().contains("INFO: The plugin is up to date"));
	}

	@Test
	public void disabledUpdatingChecksNothing() throws Exception {
		feed("1.2");
		assertFalse(start("Updating:\n  Enable: true", "Updating:\n  Enable: false").contains("Updater"));
	}
}
