/*
 * Runs two repeating server tasks, scheduled once per instance by startTask. If
 * Regeneration.PointsPerMinute is at least 1, one task runs every second. It adds those points to
 * each online player whose points lie strictly between Bandit.Points and Survivor.DefaultPoints,
 * once per minute, capped at the default. The other task runs each tick and asks the score manager
 * to update a player whose world name has changed since the last check.
 */
package me.vellaVel.Humanity;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TickingTasks {
	
	/**
	 * Keeps a second startTask call from scheduling the tasks again.
	 */
	private boolean hasStarted = false;
	HashMap<String, Long> times = new HashMap<String, Long>();
	HashMap<String, String> worlds = new HashMap<String, String>();
	
	void startTask (final Main pl) {	
		if (!hasStarted) {
			hasStarted = true;
			if (pl.getConfig().getInt("Regeneration.PointsPerMinute") >= 1) {
				// Once a minute, regenerate points of players between bandit and survivor levels.
				Bukkit.getScheduler().scheduleSyncRepeatingTask(pl, new Runnable () {
					
					public void run() {
						for (Player p : Bukkit.getOnlinePlayers()) {
							PlayerScore score = pl.scoreManager.getScore(p.getUniqueId());	
							if (score.getPoints() < pl.getConfig().getInt("Survivor.DefaultPoints") && score.getPoints() > pl.getConfig().getInt("Bandit.Points")) {
								if (times.containsKey(p.getName())) {
									// A first pass only records the time, so gains start a minute
									// later; for example, 10 plus 5 with a default of 12 gives 12.
									if (times.get(p.getName()) + 60000 <= System.currentTimeMillis()) {
										times.put(p.getName(), System.currentTimeMillis());
										
										int points = pl.getConfig().getInt("Regeneration.PointsPerMinute") + score.getPoints();
										if (points > pl.getConfig().getInt("Survivor.DefaultPoints")) {
											points = pl.getConfig().getInt("Survivor.DefaultPoints");
										}
										
										score.setPoints(points);
									}
								} else {
									times.put(p.getName(), System.currentTimeMillis());
								}
							} else {
								// Leaving the range drops the timer, so the wait restarts on
								// re-entry.
								times.remove(p.getName());
							}
						}
						
					}
				}, 0L, 20L);
			}
			
			// Check for world changes.
			Bukkit.getScheduler().scheduleSyncRepeatingTask(pl, new Runnable () {
				
				public void run() {
					for (Player p : Bukkit.getOnlinePlayers()) {
						String w = worlds.get(p.getName());
						if (w == null) {
							worlds.put(p.getName(), p.getWorld().getName());
						} else {
							if (!w.equals(p.getWorld().getName())) {
								pl.scoreManager.updatePlayer(pl.scoreManager.getScore(p.getUniqueId()), false);
								worlds.put(p.getName(), p.getWorld().getName());
							}
						}
					}
					
				}
			}, 0L, 1L);
		}
	};

}
