package me.vellaVel.Humanity;

import net.citizensnpcs.api.event.NPCSpawnEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Recomputes a Citizens NPC's humanity score display once its entity exists.
 */
public class CitizensEvents implements Listener {

	Main pl;

	public CitizensEvents(Main main) {
		pl = main;
	}

	@EventHandler
	public void onSpawnNPC(final NPCSpawnEvent event) {
		// Run it a few ticks later, once the NPC entity exists
		Bukkit.getScheduler().runTaskLater(pl, new Runnable() {

			@Override
			public void run() {
				Entity e = event.getNPC().getEntity(); // Get NPC

				// Only NPCs whose entity is a Player get a score update; other NPC types are
				// ignored.
				if (e instanceof Player) { // If spawn-NPC isn't a player, don't continue
					PlayerScore ps = pl.scoreManager.getScore(event.getNPC().getUniqueId()); // Get playerScore
					pl.scoreManager.updatePlayer(ps, false);
				}
			}
		}, 2); // 2 ticks
	}
}
