/*
 * Plays paths on a running test server and checks car movement, timing, game modes, command forms,
 * region targeting, protection during play, visibility and placeholders. Before each test, INTRO
 * is written with default options and HIDE with all three options flipped; both move from x 0.5 to
 * 10.5 at speed 10 while turning from yaw 0 to 90.
 */
package com.ah4.animotion;

import static org.bukkit.GameMode.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ah4.animotion.motion.APlay;
import java.io.*;
import java.nio.file.Files;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.*;
import org.junit.jupiter.api.*;
import standin.StandInServer;

class PlayTest extends ServerTestBase {
	void anm(String name, String head) throws IOException {
		Files.write(new File(folder, "plugins/Animotion/animotions/" + name + ".anm").toPath(), (head
				+ "step: world 0.5 64 0.5 0 0 10 0 -1\nstep: world 10.5 64 0.5 90 0 10 0 -1").getBytes());
	}

	@BeforeEach
	void paths() throws Exception {
		anm("INTRO", "");
		anm("HIDE", "hide-all-players: true\nlocation-type: RELATIVE\nback-to-first-position: false\n");
		// The server starts only after the files exist, so both paths load, and it has the
		// PlaceholderAPI and WorldGuard plugins.
		server = new StandInServer(folder, "PlaceholderAPI", "WorldGuard");
		run("wait 1");
	}

	void say(String line, String end) throws Exception {
		run(line);
		// Console commands are checked against the last console line, player lines against that
		// player's last message.
		String l = line.startsWith("/") ? console().get(console().size() - 1) : last(line.split(" ")[0]);
		assertTrue(l.endsWith(end), end);
	}

	Entity car(String name) {
		// The car is whatever the player spectates, and null when the player is not playing.
		return player(name).getSpectatorTarget();
	}

	@Test
	void endsByItself() throws Exception {
		run("join A", "join B", "A tp 2 64 2", "B tp 3 64 3");
		Player a = player("A"), b = player("B");
		a.setGameMode(ADVENTURE);
		run("/am play intro A", "/am play hide B", "wait 10");
		ArmorStand car = (ArmorStand) car("A");
		// 10 ticks into the 20-tick move the car is halfway: 0.5 + 10 × 10/20 = 5.5.
		assertTrue(!car.isVisible() && !car.hasGravity() && a.getGameMode() == SPECTATOR
				&& car.getLocation().getX() == 5.5);
		run("wait 10");
		// After 20 ticks the last frame is reached with yaw 90, and the car still exists.
		assertTrue(car.getLocation().getYaw() == 90 && !car.isDead());
		run("wait 1");
		// One tick later the frames run out: A is back at x 2 in adventure mode, while B's
		// relative path, shifted by 2.5, leaves her at x 13.
		assertTrue(car.isDead() && car("A") == null && a.getGameMode() == ADVENTURE
				&& a.getLocation().getX() == 2 && b.getLocation().getX() == 13);
	}

	@Test
	void formsAndErrors() throws Exception {
		run("join B", "join A op");
		say("B /am play intro", "command.");
		say("B /am stop", "command.");
		say("/am play intro", "to play an animotion.");
		say("/am stop", "your animotion.");
		say("A /am play nope", "edit <Animotion Name>");
		say("/am play intro Z", "Name> <Player>");
		say("/am stop Z", "connected.");
		say("/am stop B", "is not playing an animotion.");
		run("/am play intro B", "A /am play intro");
		say("/am stop B", "been stopped.");
		say("A /am stop", "been stopped.");
		run("A /am edit x");
		// Playing is refused while the player is in edit mode.
		say("A /am play intro", "an animation.");
	}

	@Test
	void toAllAndRegion() throws Exception {
		run("join A", "join B", "join C", "C tp 20 64 20", "join D", "D tp 2 64 2 0 0 world_nether");
		say("/am play nope !", "edit <Animotion Name>");
		assertTrue(player("B").messages.isEmpty());
		say("/am play intro $region:", "valid region name.");
		say("/am play intro $region:zone", "does not exist.");
		run("region zone 0 0 0 5 100 5");
		// Only A and B stand inside the zone; C is outside it and D is in another world.
		say("/am play intro $region:zone", "2 in region zone.");
		run("/am stop B");
		// ! with names plays for everyone except those listed, so B is skipped and C plays.
		say("/am play intro !B,Z", "selected players.");
		assertTrue(car("B") == null && car("C") != null);
		run("/am play intro !");
		assertNotNull(car("B"));
		server = new StandInServer(folder);
		// Without the region plugin, the region form asks for it to be installed.
		say("/am play intro $region:zone", "installed it.");
	}

	@Test
	void protectedDuringPlay() throws Exception {
		run("join A op", "join B", "/am play intro !");
		Player a = player("A"), b = player("B");
		Entity car = car("B");
		String f = " kick Flying is not enabled on this server";
		PrintStream out = System.out;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// Captures System.out to see which events were cancelled.
		System.setOut(new PrintStream(o));
		run("B damage 5", "B damagetarget 5", "B drop", "B pickup", "B sneak", "B /am list", "A /am list",
				"B" + f);
		System.setOut(out);
		assertTrue((o + "").contains("DropItemEvent cancelled\n> PlayerPickupItemEvent cancelled"));
		assertTrue((o + "").contains("[A] List"));
		// Damage to the player and to the car is cancelled, the camera stays on the car and
		// sneaking is blocked.
		assertTrue(b.getHealth() == 20 && car.getHealth() == 20 && car("B") == car && !b.isSneaking());
		assertEquals("[Animotion] You cannot execute commands while playing an animotion.", last("B"));
		b.setSpectatorTarget(null);
		// spectate puts B back on the car after its target was cleared, and A, who is not playing,
		// keeps survival mode.
		run("B spectate", "A sneak");
		assertTrue(car("B") == car && a.getGameMode() == SURVIVAL);
		run("B kick Bye", "A" + f);
		// The flying kick had no effect on B while playing, but it removes A.
		assertTrue(player("B") == null && player("A") == null);
	}

	@Test
	void hidingPlaceholdersQuit() throws Exception {
		run("join A", "join B");
		Player a = player("A"), b = player("B");
		String t = "%animotion_is_playing% %animotion_name%";
		assertEquals("false ", PlaceholderAPI.setPlaceholders(a, t));
		run("/am play intro !", "join C");
		Player c = player("C");
		// The name placeholder shows the stored upper-case name.
		assertEquals("true INTRO", PlaceholderAPI.setPlaceholders(a, t));
		// With both playing, A and B are hidden from each other, while C, who joined later, stays
		// visible to A.
		assertTrue(!a.canSee(b) && !b.canSee(a) && a.canSee(c));
		run("/am play hide A", "join D");
		Player d = player("D");
		// A's hide-all path hides the newcomer D from A only.
		assertTrue(!a.canSee(d) && b.canSee(d) && d.canSee(a));
		run("/am stop A");
		// Stopping undoes both kinds of hiding.
		assertTrue(a.canSee(d) && a.canSee(b) && b.canSee(a));
		run("/am play intro C", "quit B");
		server.stop();
		// Quitting and server shutdown each end the play and restore survival mode.
		assertTrue(b.getGameMode() == SURVIVAL && c.getGameMode() == SURVIVAL);
	}

	@Test
	void linspaceEdges() {
		// n = 1 gives only the start value instead of dividing by zero.
		assertArrayEquals(new double[] { 2 }, APlay.linspace(2, 5, 1));
		assertEquals(0, APlay.linspace(2, 5, 0).length);
	}
}
