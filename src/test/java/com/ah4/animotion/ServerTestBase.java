/*
 * Each test gets a new temporary folder and a StandInServer built with the names PlaceholderAPI
 * and WorldGuard, then "wait 1" runs before the test body; the helpers read players and console
 * messages through the static Bukkit accessors, not through the server field.
 */
package com.ah4.animotion;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plug-in in the stand-in server, with the PlaceholderAPI and WorldGuard stand-ins, and drives its console. */
public abstract class ServerTestBase {
	@TempDir
	protected File folder;
	protected StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(folder, "PlaceholderAPI", "WorldGuard");
		run("wait 1");
	}

	protected void run(String... lines) throws InterruptedException {
		for (String line : lines)
			server.handle(line);
	}

	protected Player player(String name) {
		return Bukkit.getPlayer(name);
	}

	protected List<String> console() {
		return Bukkit.getConsoleSender().messages;
	}

	protected String last(String name) {
		List<String> messages = player(name).messages;
		// Throws if the player is not online or has not been sent any message yet.
		return messages.get(messages.size() - 1);
	}
}
