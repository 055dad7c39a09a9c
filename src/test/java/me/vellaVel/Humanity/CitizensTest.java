/*
 * With Citizens on, a spawned NPC gets a player's survivor prefix, team and 2500 below its name.
 */
package me.vellaVel.Humanity;

import static org.junit.Assert.*;

import org.junit.Test;

public class CitizensTest extends Host {

	@Test
	public void spawnedNpcGetsRoleTeamPointsAndPrefix() throws Exception {
		citizens = true;
		start();
		act("npc Guard");
		String s = act("show Guard");
		assertTrue(s, s.contains("display name §7[Survivor]§r Guard, team §Survivor prefix §7, below name 2500 "));
	}
}
