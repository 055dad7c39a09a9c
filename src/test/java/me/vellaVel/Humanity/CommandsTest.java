/*
 * Drives each admin and player command through console lines and checks the printed replies and
 * the scoreboard that show prints. The points set here cross role lines: 900 gives Bandit, 5000
 * gives Hero, and 2500 stays Survivor.
 */
package me.vellaVel.Humanity;

import static org.junit.Assert.*;

import org.junit.Test;

public class CommandsTest extends Host {

	@Test
	public void humanityListsAdminCommandsToAdminsOnly() throws Exception {
		start();
		act("join Ann", "join Bob", "op Bob");
		assertFalse(act("Ann: /humanity").contains("/hSetPoints"));
		// Upper case still reaches /humanity, and Bob, as an op, sees the admin commands.
		String s = act("Bob: /HUMANITY");
		assertTrue(s, s.contains("[Bob] §7Version: §61.1") && s.contains("/hSetPoints"));
	}

	@Test
	public void hStatsShowsASidebarForSevenSeconds() throws Exception {
		start();
		act("join Ann", "join Bob", "/hSetPoints Bob 900");
		String s = act("Ann: /hStats Bob", "show Ann");
		// Without Humanity.SeeAllStats the request is refused, and the sidebar shows 2500 rather
		// than Bob's 900.
		assertTrue(s, s.contains("[Ann] §4You don't got permissions") && s.contains("[show]     2500 11"));
		s = act("perm Ann Humanity.SeeAllStats", "Ann: /hStats Bob", "show Ann");
		assertTrue(s, s.contains("sidebar §7   Stats: Bob") && s.contains("  §4900 11") && s.contains("  §4Bandit 9"));
		assertTrue(act("Ann: /hStats Zed").contains("Could not find any player by the name \"Zed\""));
		// 140 ticks at 20 a second are the seven seconds after which the sidebar goes and the
		// below-name score is back.
		ticks(140);
		s = act("show Ann");
		assertTrue(s, s.contains("below name 2500") && !s.contains("sidebar"));
		assertTrue(act("/hStats Ann").contains("[Console] You have to be a player"));
	}

	@Test
	public void hBlockIncomingToggles() throws Exception {
		start();
		act("join Ann");
		assertTrue(act("Ann: /hBI").contains("You are now blocking all incoming items"));
		assertTrue(act("Ann: /hBlockIncoming").contains("You are now allowing all incoming items"));
		// Two toggles leave the block set empty again.
		assertTrue(pl.events.blockIncoming.isEmpty());
	}

	@Test
	public void hSetPointsChangesTheRole() throws Exception {
		start();
		act("join Ann");
		String s = act("/hSetPoints Ann 5000", "show Ann");
		assertTrue(s, s.contains("[Ann] §6[§3Humanity§6]§7 You are now a §aHERO")
				&& s.contains("display name §a[Hero]§r Ann, team §Hero prefix §a, below name 5000"));
		assertTrue(act("/hSetPoints Ann x").contains("§6x§7 is not a number!"));
		assertTrue(act("Ann: /hSetPoints Ann 1").contains("You don't have permission"));
		assertTrue(act("/hSetPoints Ann").contains("Use §6/hSetPoints <PlayerName> <Points>"));
	}

	@Test
	public void hAddPointsAddsOrTakes() throws Exception {
		start();
		act("join Ann");
		String s = act("/hAddPoints Ann -1600");
		// 2500 − 1600 = 900, which is in the bandit range, so the role changes as well.
		assertTrue(s, s.contains("new score §6900") && s.contains("You are now a §4BANDIT"));
		assertTrue(act("/hAddPoints Ann 5").contains("new score §6905"));
	}

	@Test
	public void hReloadRereadsTheConfigAndScores() throws Exception {
		start();
		act("join Ann", "/hSetPoints Ann 3000");
		FileTools.write(data("config.yml"), FileTools.read(data("config.yml"))
				.replace("DisplayUnderName: true", "DisplayUnderName: false"));
		String s = act("/hReload", "show Ann");
		assertTrue(s, s.contains("Successfully reloaded the configs!") && s.contains("below name none"));
		assertEquals(3000, pl.scoreManager.getExistingScore(console.server.getPlayerExact("Ann").getUniqueId()).getPoints());
	}

	@Test
	public void hListListsByRole() throws Exception {
		start();
		act("join Ann", "join Bob", "join Cid", "/hSetPoints Ann 900", "/hSetPoints Bob 6000");
		String s = act("/hList");
		// Ann, Cid and Bob come out by role (bandit, survivor, hero), not in join order.
		assertTrue(s, s.contains(":\n§4[Bandit]§r Ann\n§7[Survivor]§r Cid\n§a[Hero]§r Bob\n") && s.contains("§63 §7registered players"));
		assertTrue(act("/hList b").contains("List of all §4BANDITS:\n§4[Bandit]§r Ann\n"));
		assertTrue(act("/hList hero").contains("Found a total of §61 §7§aHERO"));
		// An unknown filter prints the usage rather than an empty list.
		assertTrue(act("/hList x").contains("Use /hList [bandit/b/survivor/s/hero/h]"));
	}
}
