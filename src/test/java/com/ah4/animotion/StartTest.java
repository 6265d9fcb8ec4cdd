/*
 * Runs the plug-in end to end through console lines. It checks the start message and basic
 * commands, and that config.yml keeps user edits, gains missing defaults and is reread on reload.
 * It checks that the update check reports another remote version or a failed request, and how
 * version strings are matched.
 */
package com.ah4.animotion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ah4.animotion.compatibility.ABukkitVersion;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class StartTest extends ServerTestBase {

	@Test
	void startsAndAnswersHelpAndList() throws Exception {
		assertTrue(console().contains("Animotion is ready to use !"));
		run("/animotion help", "join Alice", "Alice /animotion list");
		assertTrue(console().contains("[Animotion] Help display:"));
		assertEquals("List of all animotions: [0]", last("Alice"));
		run("Alice /animotion");
		assertEquals("/animotion help", last("Alice"));
	}

	@Test
	void configKeepsEditsAddsMissingDefaultsAndReloads() throws Exception {
		File config = new File(folder, "plugins/Animotion/config.yml");
		Files.write(config.toPath(), "prefix: '&1[Cam]'\n".getBytes(StandardCharsets.UTF_8));
		server.stop();
		// Built with only the folder, without the two extra names that start passes.
		server = new StandInServer(folder);
		String saved = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.contains("[Cam]") && saved.contains("cant-execute-command") && saved.contains("update-check-url"));
		run("join Alice op", "Alice /animotion edit intro");
		// Passes only if the '&1' in the prefix was turned into a colour code, because player
		// messages are kept with colour codes stripped.
		assertTrue(last("Alice").startsWith("[Cam] "));
		Files.write(config.toPath(), saved.replace("[Cam]", "[Film]").getBytes(StandardCharsets.UTF_8));
		// The message checked below must carry '[Film]', which shows that reload reread the edited
		// file.
		run("/animotion reload", "Alice sneak", "Alice hold 7", "Alice right");
		assertTrue(player("Alice").messages.contains("[Film] You left the edit mode. Unsaved changes are lost."));
	}

	@Test
	void updateCheckAlertsOnAnotherVersionAndReportsFailure() throws Exception {
		// Port 0 lets the system choose a free port, which getAddress reads back to build the URL.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/version", exchange -> {
			byte[] body = "2.5\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		File config = new File(folder, "plugins/Animotion/config.yml");
		String url = "http://127.0.0.1:" + http.getAddress().getPort();
		try {
			Files.write(config.toPath(), ("update-check-url: '" + url + "/version'\n").getBytes(StandardCharsets.UTF_8));
			server = new StandInServer(folder);
			assertTrue(console().stream().anyMatch(line -> line.contains("2.5") && line.contains("1.0")));
			// No context matches /none, so the JDK server answers 404 and the plug-in is expected
			// to log a failure.
			Files.write(config.toPath(), ("update-check-url: '" + url + "/none'\n").getBytes(StandardCharsets.UTF_8));
			server = new StandInServer(folder);
			assertTrue(console().stream().anyMatch(line -> line.startsWith("The update check failed")));
		} finally {
			http.stop(0);
		}
	}

	@Test
	void versionMatchesMajorAndMinorOnly() {
		assertTrue(ABukkitVersion.isVersion("1.8", "1.12"));
		// Bukkit here reports "1.12.2-R0.1-SNAPSHOT"; "1.1" is a text prefix of that yet must not
		// match, so whole major and minor numbers are compared.
		assertFalse(ABukkitVersion.isVersion("1.1"));
	}
}
