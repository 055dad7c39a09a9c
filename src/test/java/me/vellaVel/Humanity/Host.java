package me.vellaVel.Humanity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Console;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server in a new folder with the plug-in loaded as the console loads it, and
 * runs console actions, one tick after each, returning what they printed.
 */
public abstract class Host {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final PrintStream stdout = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	boolean citizens;
	Console console;
	Main pl;

	File data(String name) {
		return new File(folder.getRoot(), "plugins/Humanity/" + name);
	}

	/**
	 * Starts with the bundled config.yml, each pair of strings replaced in it; with no pairs, an
	 * existing config.yml stays.
	 */
	String start(String... replace) throws Exception {
		if (replace.length > 0) {
			String config = FileTools.convertStreamToString(getClass().getResourceAsStream("/config.yml"));
			for (int i = 0; i < replace.length; i += 2)
				config = config.replace(replace[i], replace[i + 1]);
			data("").mkdirs();
			FileTools.write(data("config.yml"), config);
		}
		out.reset();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		console = new Console(folder.getRoot(), citizens);
		pl = (Main) console.server.pluginManager.getPlugin("Humanity");
		return act();
	}

	String restart() throws Exception {
		stop();
		return start();
	}

	String act(String... lines) throws Exception {
		for (String line : lines) {
			console.act(line);
			ticks(1);
		}
		ticks(1);
		String printed = out.toString("UTF-8");
		out.reset();
		return printed;
	}

	void ticks(int n) throws Exception {
		for (int i = 0; i < n; i++)
			console.server.tick();
		console.server.scheduler.awaitAsync();
	}

	@After
	public void stop() throws Exception {
		if (console != null)
			console.act("stop");
		console = null;
		System.setOut(stdout);
	}
}
