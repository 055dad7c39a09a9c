/*
 * Plays joins, hits, kills, clicks, placements, item gives, chat, world moves and ticks through
 * console lines, then checks the resulting points, roles, prefixes and messages. The helpers find
 * a score by the same offline UUID that the console's join gives a player. Each test starts at
 * 2500 points as a Survivor unless the pairs passed to start edit config.yml.
 */
package me.vellaVel.Humanity;

import static org.junit.Assert.*;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.Test;

public class EventsTest extends Host {

	PlayerScore score(String name) {
		return pl.scoreManager.getScore(Server.offlineUUID(name));
	}

	String points(String... names) {
		String s = "";
		for (String name : names)
			s += (s.isEmpty() ? "" : " ") + score(name).getPoints();
		return s;
	}

	Player player(String name) {
		return console.server.getPlayerExact(name);
	}

	@Test
	public void joinMakesASavedSurvivor() throws Exception {
		start();
		String s = act("join Ann", "show Ann");
		assertTrue(s, s.contains("display name §7[Survivor]§r Ann, team §Survivor prefix §7, below name 2500 "));
		// The saved line is uuid:points:role followed by the four kill counters, all zero.
		assertTrue(FileTools.read(data("Players.txt")).contains(Server.offlineUUID("Ann") + ":2500:SURVIVOR:0:0:0:0"));
	}

	@Test
	public void quitDropsStateAndPrefix() throws Exception {
		start();
		act("join Ann", "/hSetPoints Ann 2000", "Ann: /hBI");
		// Twenty ticks let the ticking tasks record Ann's time and world before she quits.
		ticks(20);
		Player p = player("Ann");
		assertTrue(pl.tickingTasks.times.containsKey("Ann") && pl.tickingTasks.worlds.containsKey("Ann") && pl.events.blockIncoming.contains("Ann"));
		act("quit Ann");
		assertEquals("Ann", p.getDisplayName());
		assertFalse(pl.tickingTasks.times.containsKey("Ann") || pl.tickingTasks.worlds.containsKey("Ann") || pl.events.blockIncoming.contains("Ann"));
	}

	@Test
	public void hitCostsTheDamager() throws Exception {
		start();
		act("join Ann", "join Bob", "hit Ann Bob 2");
		assertEquals("2430", points("Ann"));
	}

	@Test
	public void damageCostBranches() throws Exception {
		start();
		act("join Ann", "join Bob", "/hSetPoints Cat 900", "join Cat", "/hSetPoints Fay -100", "join Fay", "join Dan",
				"perm Dan Humanity.Custom.Guard", "join Eve", "perm Eve Humanity.Custom.Villager");
		// arrow for its shooter; self-hits; bandit victim; DamageDealing even on a bandit; DamageTaken wins
		act("hit Bob Ann 3 arrow", "hit Ann Ann 2", "hit Ann Ann 1 arrow", "hit Ann Cat 5", "hit Dan Ann 4", "hit Dan Cat 1",
				"hit Dan Eve 1", "hit Fay Bob 2", "hit Fay Bob 0.25");
		// Bob pays 105 for a 3-damage arrow, the same 35 per damage point seen in
		// hitCostsTheDamager. Ann's self-hits and her hit on bandit Cat cost nothing. Dan loses
		// 210 over three hits, and Fay loses 22, going from -100 to -122.
		assertEquals("2500 2395 2290 -122", points("Ann", "Bob", "Dan", "Fay"));
	}

	@Test
	public void killCostsAndCountsWithPrefixedNames() throws Exception {
		start();
		String s = act("join Ann", "join Bob", "kill Ann Bob");
		assertTrue(s, s.contains("§7[Survivor]§r Bob§r was slain by §7[Survivor]§r Ann§r"));
		// Killing a fellow survivor costs 500 and counts one survivor kill.
		assertEquals("2000 1", points("Ann") + " " + score("Ann").getSurvivorKills());
	}

	@Test
	public void killCountsByVictimRoleWithOutlines() throws Exception {
		start();
		act("join Ann", "/hSetPoints Cat 900", "join Cat", "/hSetPoints Hal 6000", "join Hal", "kill Ann Cat");
		assertEquals("2700", points("Ann"));
		act("kill Ann Hal");
		PlayerScore ps = score("Ann");
		// Killing bandit Cat paid 200 (2500 to 2700), and killing hero Hal then cost 1500 (2700 to
		// 1200). The two kills land in different role counters, and both count in the total.
		assertEquals("1200 1 0 1 2", ps.getPoints() + " " + ps.getBanditKills() + " " + ps.getSurvivorKills() + " "
				+ ps.getHeroKills() + " " + ps.getTotalKills());
	}

	@Test
	public void clickingListedItemsAddsPoints() throws Exception {
		start();
		act("join Ann", "hold Ann 339", "click Ann left", "click Ann right", "click Ann physical", "hold Ann 351~15",
				"click Ann right", "click Ann left", "hold Ann 351~4", "click Ann right", "hold Ann 1", "click Ann right");
		// Only some of these clicks count; together they add 4 to 2500.
		assertEquals("2504", points("Ann"));
	}

	@Test
	public void placingListedBlocksAddsPoints() throws Exception {
		start();
		act("join Ann", "place Ann 6", "place Ann 6~2", "place Ann 38", "place Ann 1");
		assertEquals("2512", points("Ann"));
	}

	@Test
	public void givingBreadFeedsAndPays() throws Exception {
		start();
		String s = act("join Gia", "join Hub", "hold Gia 297 3", "food Hub 10", "use Gia Hub", "use Gia Hub", "show Gia",
				"show Hub");
		// Of the two uses, only one bread leaves Gia's hand (three to two); Hub's food goes from
		// 10 to 15, and Gia gains 20 points.
		assertTrue(s, s.contains("[Hub] §6[§3Humanity§6]§7 §6Gia§7 used §6bread§7 on you")
				&& s.contains("below name 2520 §7Humanity, health 20.0, food 20, effects [], held 297~0 x2")
				&& s.contains("food 15,"));
	}

	@Test
	public void givingRefusalsEffectsAndGrowingCooldown() throws Exception {
		start();
		String s = act("join Ida", "join Jon", "hold Ida 297 9", "use Ida Jon", "use Ida Jon", "Jon: /hBI", "use Ida Jon",
				"Jon: /hBI", "hold Ida 373~16385", "use Ida Jon", "use Ida Jon", "hold Ida 373~8196", "use Ida Jon",
				"use Ida Jon", "hold Ida 373~0", "use Ida Jon", "use Ida Jon");
		// Splitting into four parts means the not-usable refusal appeared exactly three times over
		// the six potion uses.
		assertTrue(s, s.contains("§6Jon isn't hungry") && s.contains("§6 Jon§7 has blocked all incoming items")
				&& s.split("That is not a usable item!").length == 4);
		s = act("hold Ida 373~8193", "use Ida Jon", "use Ida Jon", "food Jon 10", "hold Ida 322", "use Ida Jon",
				"use Ida Jon", "show Jon", "show Ida");
		assertTrue(s, s.contains("food 14, effects [REGENERATION 0 1800t, ABSORPTION 1 2400t, REGENERATION 2 100t]")
				&& s.endsWith("held null\n"));
		assertEquals("2580", points("Ida"));
		// five gives are free, then 30 s, 60 s, 150 s
		s = act("hold Ida 297 9", "food Jon 0", "use Ida Jon", "use Ida Jon", "use Ida Jon", "use Ida Jon", "use Ida Jon",
				"use Ida Jon", "use Ida Jon", "show Jon");
		// The pattern allows 29 or 30, since the wait may have counted down a second before it is
		// printed.
		assertTrue(s, s.matches("(?s).*give items to §6Jon§7 for the next §6(29|30)s.*food 15,.*"));
		// Each extra use of the Ida-to-Jon cooldown moves the next wait up a step, from 30 to 60
		// to 150 seconds.
		Cooldown.get("Ida", "Jon").use();
		assertTrue(act("use Ida Jon").matches("(?s).*next §6(59|60)s.*"));
		Cooldown.get("Ida", "Jon").use();
		assertTrue(act("use Ida Jon").matches("(?s).*next §6(149|150)s.*"));
	}

	@Test
	public void hardcoreHeroRefusesOverfeeding() throws Exception {
		start("HardcoreHero: false", "HardcoreHero: true");
		String s = act("join Kim", "join Lee", "/hSetPoints Kim 5000", "hold Kim 322", "food Lee 17", "use Kim Lee",
				"use Kim Lee", "show Lee");
		assertTrue(s, s.contains("§6Lee isn't hungry enough for that") && s.contains("food 17, effects [],"));
		s = act("hold Kim 297", "food Lee 15", "use Kim Lee", "use Kim Lee", "hold Lee 297", "food Kim 18", "use Lee Kim",
				"use Lee Kim", "show Kim");
		assertTrue(s, s.contains("food 20,"));
		assertEquals("5010 2520", points("Kim", "Lee"));
	}

	@Test
	public void chatCarriesPrefixAndColouredNames() throws Exception {
		start();
		String s = act("join Ann", "join Bob", "/hSetPoints Bob 900", "chat Ann hi bob");
		// Ann's chat keeps her prefixed name, and the word bob takes Bob's bandit colour §4.
		assertTrue(s, s.contains("<§7[Survivor]§r Ann§r> hi §4bob\n"));
	}

	/**
	 * Runs onChat on an event with a preset coloured format, so the tests can compare the
	 * rewritten format string itself.
	 */
	String format() {
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(player("Ann"), "hi");
		e.setFormat("§e%1$s: %2$s");
		pl.events.onChat(e);
		return e.getFormat();
	}

	@Test
	public void chatFormats() throws Exception {
		start("UseAdvancedChatPrefix: false", "UseAdvancedChatPrefix: true", "ColorNamesInChat: true",
				"ColorNamesInChat: false");
		String s = act("join Ann", "chat Ann hi ann", "show Ann");
		// With the advanced prefix on and name colouring off, the prefix goes before the whole
		// chat line.
		assertTrue(s, s.contains("§7[Survivor]§r <Ann> §rhi ann\n") && s.contains("display name §7[Survivor]§r Ann,"));
		assertEquals("§7[Survivor]§r §e%1$s: §r§e%2$s", format());
		stop();
		start("UseAdvancedChatPrefix: false", "UseAdvancedChatPrefix: true", "ChatPrefixCloseToName: false",
				"ChatPrefixCloseToName: true");
		assertTrue(act("join Ann", "chat Ann hi").contains("<§7[Survivor]§r Ann§r> hi\n"));
		// With the prefix close to the name, it sits after the format's own colour and before
		// %1$s.
		assertEquals("§e§7[Survivor]§r %1$s: §r§e%2$s", format());
		stop();
		start("&7[Survivor]&r ", "", "UseAdvancedChatPrefix: false", "UseAdvancedChatPrefix: true");
		assertTrue(act("join Ann", "chat Ann hi").contains("<Ann> hi\n"));
	}

	@Test
	public void regenerationUpToTheDefault() throws Exception {
		start();
		act("join Ann", "join Bob", "join Cat", "join Dan", "join Eve", "/hSetPoints Ann 2000", "/hSetPoints Bob 2480",
				"/hSetPoints Cat 900", "/hSetPoints Dan 900", "/hSetPoints Dan 1200");
		ticks(20);
		assertFalse(pl.tickingTasks.times.containsKey("Eve"));
		// Moving every recorded time a minute back makes the next ticks pay one minute of
		// PointsPerMinute, which is 50 in the bundled config.
		pl.tickingTasks.times.replaceAll((name, time) -> time - 60000);
		ticks(20);
		// Ann goes from 2000 to 2050; Bob at 2480 only reaches 2500, not 2530; Cat stays at 900,
		// while Dan goes from 1200 to 1250.
		assertEquals("2050 2500 900 1250 2500", points("Ann", "Bob", "Cat", "Dan", "Eve"));
		ticks(20);
		// No further minute has passed, so nothing changes, and Bob, back at 2500, has been
		// dropped from times.
		assertEquals("2050 1250", points("Ann", "Dan"));
		assertFalse(pl.tickingTasks.times.containsKey("Bob"));
	}

	@Test
	public void disabledWorldsChangeNothing() throws Exception {
		start();
		String s = act("join Ann", "join Bob", "join Cat creative", "show Cat", "world Ann creative", "world Bob creative",
				"show Ann", "hit Ann Bob 2", "kill Ann Bob", "hold Ann 339", "click Ann left", "place Ann 6",
				"chat Ann hi bob", "hold Ann 297", "food Bob 5", "use Ann Bob", "use Ann Bob", "show Bob");
		// In the creative world nothing is shown or paid: there is no prefix, team or below-name
		// score, the death and chat lines are plain, and Bob's food stays at 5.
		assertTrue(s, s.contains("Cat: display name Cat, team none, below name none")
				&& s.contains("Ann: display name Ann, team none, below name none")
				&& s.contains("\nBob was slain by Ann\n<Ann> hi bob\n") && s.contains("food 5,"));
		assertEquals("2500 2500", points("Ann", "Bob"));
		s = act("world Ann world", "show Ann");
		assertTrue(s, s.contains("Ann: display name §7[Survivor]§r Ann, team §Survivor prefix §7, below name 2500 "));
		stop();
		start("PointsPerMinute: 50", "PointsPerMinute: 0");
		s = act("join Ann", "world Ann creative", "show Ann");
		assertTrue(s, s.contains("Ann: display name Ann, team none, below name none"));
	}

	@Test
	public void roleChangeTellsAndRunsCommands() throws Exception {
		start();
		String s = act("join Ann", "/hSetPoints Ann 900");
		// Each role change runs the leave-old command and then the enter-new command, and only
		// then tells the player.
		assertTrue(s, s.contains("[Server] ran: say Ann is no longer a survivor\n[Server] ran: say Ann is now a bandit\n"
				+ "[Ann] §6[§3Humanity§6]§7 You are now a §4BANDIT\n"));
	}

	@Test
	public void roleThresholds() throws Exception {
		// These config pairs make becoming a hero run a second command and empty the
		// no-longer-bandit command.
		start("is now a hero'", "is now a hero<NC>give @player 264'", "'say @player is no longer a bandit'", "''");
		act("join Ann");
		PlayerScore ps = score("Ann");
		String roles = "";
		for (int p : new int[] { 1000, 1499, 1500, 4999, 5000, 4000, 3999, 1001, 6000, 1000, 5000 }) {
			ps.setPoints(p);
			roles += ps.getRole().name().charAt(0);
		}
		// Going up from bandit, survivor starts at 1500 and hero at 5000. Going down, a hero keeps
		// its role at 4000 and becomes a survivor at 3999; a survivor keeps its role at 1001; and
		// 1000 is bandit even straight from hero.
		assertEquals("BBSSHHSSHBH", roles);
		String s = act();
		assertTrue(s, s.contains("ran: say Ann is now a hero\n[Server] ran: give Ann 264\n") && !s.contains("ran: \n"));
	}

	@Test
	public void stopRemovesTeamsObjectiveAndNames() throws Exception {
		start();
		act("join Ann");
		Player p = player("Ann");
		Server server = console.server;
		stop();
		Scoreboard b = server.getScoreboardManager().getMainScoreboard();
		// Clearing worlds and ticking once more shows that no task still running after stop
		// refills it.
		pl.tickingTasks.worlds.clear();
		server.tick();
		assertTrue(b.getTeams().isEmpty() && b.getObjective("§Points") == null && p.getDisplayName().equals("Ann")
				&& pl.tickingTasks.worlds.isEmpty());
	}
}
