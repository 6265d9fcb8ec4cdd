/*
 * Checks that a path saved in edit mode is written to an upper-case .anm file, keeps its steps and
 * options across a server restart and disappears on delete. Also checks that each malformed file
 * is skipped with a log line while a valid one still loads.
 */
package com.ah4.animotion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ah4.animotion.api.AnimotionApi;
import com.ah4.animotion.motion.APath;
import com.ah4.animotion.motion.APathLocationType;
import com.ah4.animotion.motion.AStep;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class PathStorageTest extends ServerTestBase {

	/**
	 * Stops the server and starts a new one on the same folder so paths load from disk again, then
	 * lets one tick pass.
	 */
	private void restart() throws Exception {
		server.stop();
		server = new StandInServer(folder);
		run("wait 1");
	}

	@Test
	void savedPathKeepsStepsAndOptionsThroughRestartUntilDeleted() throws Exception {
		// Adds a step where Alice stands and one at (3, 65, 4) facing yaw 90, pitch 10, changes
		// the current step's settings, flips all three options, then saves.
		run("join Alice op", "Alice /animotion edit intro", "Alice right", "Alice tp 3 65 4 90 10", "Alice right",
				"Alice hold 6", "Alice right", "Alice click 19", "Alice click 21", "Alice click 22", "Alice click 8",
				"Alice click 1", "Alice click 2", "Alice click 3", "Alice close", "Alice hold 7", "Alice right");
		File file = new File(folder, "plugins/Animotion/animotions/INTRO.anm");
		assertTrue(file.exists());
		restart();
		run("/animotion list");
		assertTrue(console().contains("- INTRO"));
		APath path = AnimotionApi.getAnimotion("intro");
		assertTrue(path.isHideAllPlayers());
		assertEquals(APathLocationType.RELATIVE, path.getLocationType());
		assertFalse(path.isBackToFirstPosition());
		AStep step = path.getStepAt(1);
		assertEquals("world 3.00 65.00 4.00 90.0 10.0", step.getLocation().toString());
		assertEquals(11, step.getSpeed());
		assertEquals(10, step.getDelay());
		assertEquals(0, step.getDuration());
		// The first step's duration stays at the -1 default.
		assertEquals(-1, path.getStepAt(0).getDuration());

		run("join Alice op", "Alice /animotion edit intro", "Alice hold 2", "Alice right", "Alice sneak", "Alice hold 7",
				"Alice right");
		// Alice left by sneaking with the book without saving, so the deletion is lost and the
		// stored path still has 2 steps.
		assertEquals(2, AnimotionApi.getAnimotion("INTRO").getPath().size());

		run("/animotion delete intro");
		assertTrue(console().contains("The animotion intro has been deleted."));
		assertFalse(file.exists());
		// Deleting removes both the file and the registered path.
		assertNull(AnimotionApi.getAnimotion("intro"));
	}

	@Test
	void malformedFilesAreSkippedWithALogLine() throws Exception {
		String head = "hide-all-players: false\nlocation-type: ABSOLUTE\nback-to-first-position: true\n";
		// Only GOOD is valid: SHORT has 8 step fields, UNKNOWN has an unknown key, NUMBER has a
		// non-numeric x and NETHER names a world that is not loaded.
		String[][] files = { { "GOOD", head + "step: world 1 64 1 0 0 10 0 -1\n" },
				{ "SHORT", head + "step: world 1 64 1 0 0 10 0\n" }, { "UNKNOWN", head + "smooth: yes\n" },
				{ "NUMBER", head + "step: world x 64 1 0 0 10 0 -1\n" },
				{ "NETHER", head + "step: nether 1 64 1 0 0 10 0 -1\n" } };
		for (String[] anm : files)
			Files.write(new File(folder, "plugins/Animotion/animotions/" + anm[0] + ".anm").toPath(),
					anm[1].getBytes(StandardCharsets.UTF_8));
		restart();
		assertEquals(1, AnimotionApi.getAnimotionNames().size());
		assertEquals(1, AnimotionApi.getAnimotion("good").getPath().size());
		// Each rejected file is reported by name.
		for (String name : new String[] { "SHORT", "UNKNOWN", "NUMBER", "NETHER" })
			assertTrue(console().stream().anyMatch(line -> line.startsWith("Unable to load the animotion " + name)), name);
	}
}
