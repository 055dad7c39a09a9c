package me.vellaVel.Humanity;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the MetricsLite library, a plain stand-in of the metrics service: start() sends
 * nothing.
 */
public class MetricsLite {

	public MetricsLite(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return true;
	}
}
