package me.vellaVel.Humanity;

import static org.junit.Assert.*;

import org.junit.Test;

public class CommandsTest extends Host {

	@Test
	public void humanityListsAdminCommandsToAdminsOnly() throws Exception {
		start();
		act("join Ann", "join Bob", "op Bob");
		assertFalse(act("Ann: /humanity").contains("/hSetPoints"));
		String s = act("Bob: /HUMANITY");
		assertTrue(s, s.contains("[Bob] §7Version: §61.1") && s.contains("/hSetPoints"));
	}
}
