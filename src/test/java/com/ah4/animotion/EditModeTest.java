/*
 * Runs edit mode from start to finish through scripted player actions, checking steps, cursor
 * position, chat, menus, inventory, particles and the action bar. Hotbar slots follow the tool
 * order set in AEditMode: 0 new step, 1 set location, 2 delete, 3 previous, 4 next, 5 play, 6 step
 * menu, 7 save.
 */
package com.ah4.animotion;

import static org.junit.jupiter.api.Assertions.*;

import com.ah4.animotion.motion.*;
import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.*;

class EditModeTest extends ServerTestBase {

	@AfterEach
	void end() throws Exception {
		// Deleting intro after each test keeps a saved path from leaking into the next one.
		server.stop();
		run("/animotion delete intro");
	}

	Player alice() {
		return player("Alice");
	}

	/**
	 * Semicolon-separated actions run as Alice, except wait lines, which pass through unchanged.
	 */
	void does(String lines) throws Exception {
		for (String line : lines.split(";"))
			run(line.startsWith("wait") ? line : "Alice " + line);
	}

	/**
	 * Each x becomes a step at (x, 64, 0) made with the new-step tool.
	 */
	void add(int... xs) throws Exception {
		for (int x : xs)
			does("hold 0;tp " + x + " 64 0;right");
	}

	void edit() throws Exception {
		run("join Alice op", "Alice /animotion edit intro");
	}

	String all(Function<AStep, Object> f) {
		AEditPath p = AEditMode.getPlayerEditMode(alice()).getEditPath();
		// Joins each step's value with commas, then adds @ and the cursor index.
		return p.getPath().stream().map(s -> "" + f.apply(s)).collect(Collectors.joining(",")) + "@" + p.getCurrentStepId();
	}

	String xs() {
		// Format x1,x2,...@cursor/AliceX: 0,10,20@1/10 means three steps, the cursor on the second
		// and Alice standing at x 10.
		return all(s -> (int) s.getLocation().getX()) + "/" + (int) alice().getLocation().getX();
	}

	void said(String t) {
		assertTrue(alice().messages.stream().anyMatch(m -> m.contains(t)), t);
	}

	String steps() {
		// Each step as speed delay duration, such as 10 0 -1 for an untouched step.
		return all(s -> s.getSpeed() + " " + s.getDelay() + " " + s.getDuration());
	}

	String menu(int... slots) {
		// The menu title without colour codes, then a colon and the names of the items in the
		// given slots, empty for empty slots.
		return ChatColor.stripColor(alice().getOpenInventory().getTitle()) + Arrays.stream(slots)
				.mapToObj(i -> alice().getOpenInventory().getItem(i))
				.map(i -> i == null ? "" : ChatColor.stripColor(i.getItemMeta().getDisplayName()))
				.collect(Collectors.joining(",", ":", ""));
	}

	@Test
	void entersWithItsErrors() throws Exception {
		run("join Bob", "Bob /animotion edit intro", "join Alice op", "join Carol op");
		// Bob joined without op, so he lacks permission.
		assertTrue(last("Bob").contains("permission"));
		does("/animotion edit in-tro");
		said("not valid");
		does("/animotion edit intro;/animotion edit outro");
		said("editing the animotion intro");
		said("already editing another");
		run("Carol /animotion edit INTRO");
		// The name check ignores case, so INTRO clashes with Alice's intro.
		assertTrue(last("Carol").contains("A player is already editing"));
	}

	@Test
	void stepTools() throws Exception {
		edit();
		// Deleting with no steps only reports that there are none.
		does("hold 2;right");
		said("any steps");
		add(0, 10, 20);
		does("hold 3;right");
		assertEquals("0,10,20@1/10", xs());
		// Sneak toggles, so this jumps to the first step while sneaking, then steps back once more
		// and stays at 0.
		does("sneak;right;sneak;right");
		assertEquals("0,10,20@0/0", xs());
		does("hold 4;right");
		assertEquals("0,10,20@1/10", xs());
		does("sneak;right;sneak;right");
		assertEquals("0,10,20@2/20", xs());
		// Sneaking is still on during the add, so the step at x 5 is inserted after step 0 instead
		// of being appended.
		does("hold 3;sneak;right;hold 0;tp 5 64 0;right");
		assertEquals("0,5,10,20@1/5", xs());
		// Without sneaking the hopper moves the current step to x 7; with sneaking it teleports
		// Alice to the step, so x 30 is never stored.
		does("hold 1;sneak;tp 7 64 0;right;sneak;tp 30 64 0;right");
		assertEquals("0,7,10,20@1/7", xs());
		does("hold 2;right");
		said("[2] will be deleted");
		// Deleting index 1 moves the cursor to 0 while Alice stays at x 7.
		assertEquals("0,10,20@0/7", xs());
	}

	@Test
	void stepMenu() throws Exception {
		edit();
		does("hold 6;right");
		said("cannot be open");
		add(0, 10, 20);
		does("hold 6;right;click 9");
		assertEquals("Animotion [Step #3]:  ", menu(9));
		for (int i = 0; i < 10; i++)
			does("click 37");
		does("click 19;click 21;click 22;click 22");
		assertEquals("Animotion [Step #3]:Current step speed: 2", menu(28));
		does("click 39;click 39;click 40;click 40;click 40;click 36;click 18");
		// The first step keeps 10 0 -1 the whole time, which matches the menu refusing speed and
		// duration changes on step 1.
		assertEquals("10 0 -1,2 0 -1,2 0 -1@2", steps());
		does("click 3;click 19;click 36;click 18");
		assertEquals("10 0 -1,3 0 -1,3 0 -1@1", steps());
		does("click 19;click 27");
		assertEquals("10 0 -1,4 0 -1,4 0 -1@1", steps());
		does("click 21;click 22;click 22;click 45;click 48;click 49;click 3");
		assertEquals("Animotion [Step #1]:Speed/Duration cannot be modified on first step.", menu(19));
		does("close");
		add(30);
		assertEquals("10 0 -1,4 10 60,4 0 -1,4 10 60@3", steps());
	}

	@Test
	void allStepsAndOptionsMenus() throws Exception {
		edit();
		for (int i = 0; i < 17; i++)
			add(i);
		does("hold 6;right;click 7");
		// With 17 steps, page 1 ends at step 16 and step 17 moves to page 2.
		assertEquals("Animotion Full path [1/2]:Step #1,Step #8,Step #16,,Go to the next page", menu(0, 15, 27, 8, 35));
		does("click 35");
		assertEquals("Animotion Full path [2/2]:Step #17,,Go to the previous page,", menu(0, 1, 8, 35));
		does("click 8;click 3");
		said("step #4!");
		does("click 8;click 1;click 2;click 3;click 37");
		assertEquals("Animotion Path options:Hide all players: ACTIVATED,Current location type: RELATIVE,"
				+ "Return to player position once animotion finished: DEACTIVATED", menu(1, 2, 3));
	}

	@Test
	void previewSaveAndLeave() throws Exception {
		run("join Alice op");
		alice().getInventory().setItem(0, new ItemStack(Material.STONE));
		does("/animotion edit intro");
		add(0);
		does("hold 5;right;left");
		said("second step");
		said("2 steps");
		add(10);
		does("hold 5;tp 3 64 3;right");
		said("from steps 1 to 2");
		does("hold 0;right");
		// While the preview plays, the new-step tool adds nothing, and Alice is with the car at x
		// 0.
		assertEquals("0,10@1/0", xs());
		does("hold 5;left");
		said("stopped");
		// Stopping returns her to where the preview began, x 3, because paths go back to the first
		// position by default.
		assertEquals("0,10@1/3", xs());
		does("left");
		said("whole");
		does("left;hold 7;right");
		said("been saved");
		add(20);
		does("sneak;hold 7;right");
		said("You left");
		// Leaving brings back the inventory from before editing: the stone in slot 0 and nothing
		// where the book was.
		assertEquals(Material.STONE, alice().getInventory().getItem(0).getType());
		assertNull(alice().getInventory().getItem(7));
		does("sneak;/animotion edit intro");
		// The step added after saving was lost on leaving, and Alice stays at x 20.
		assertEquals("0,10@0/20", xs());
	}

	@Test
	void particlesAndActionBar() throws Exception {
		edit();
		add(0);
		does("wait 20");
		// A single step draws no particles.
		assertEquals(0, alice().particles);
		add(10);
		assertEquals("EDIT MODE [intro] | 2/2 step", last("Alice"));
		does("wait 10");
		int n = alice().particles;
		// Once a second step exists, particles appear within one 10-tick timer period.
		assertTrue(n > 0);
		does("sneak;hold 7;right;wait 20");
		// After leaving, the count stops growing because the session is gone from the map the
		// timer walks.
		assertEquals(n, alice().particles);
	}
}
