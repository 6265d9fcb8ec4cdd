// Stand-in for the Bukkit API, not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Map<String, Player> players;
	private static List<World> worlds;
	private static PluginManager pluginManager;
	private static ConsoleCommandSender console;

	/** Called by the host when it starts: the worlds "world" and "world_nether", nobody online. */
	public static void reset(Collection<String> enabledPlugins) {
		players = new LinkedHashMap<>();
		worlds = new ArrayList<>(Arrays.asList(new World("world"), new World("world_nether")));
		pluginManager = new PluginManager(enabledPlugins);
		console = new ConsoleCommandSender();
	}

	public static void addPlayer(Player player) {
		players.put(player.getName().toLowerCase(), player);
	}

	public static void removePlayer(Player player) {
		players.remove(player.getName().toLowerCase());
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public static Player getPlayer(String name) {
		// Exact names only, in any case; Bukkit also falls back to an online name starting with
		// the given text.
		return players.get(name.toLowerCase());
	}

	public static List<World> getWorlds() {
		return worlds;
	}

	public static World getWorld(String name) {
		for (World world : worlds)
			if (world.getName().equals(name))
				return world;
		return null;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Inventory createInventory(Player holder, int size, String title) {
		return new Inventory(size, title);
	}

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public static String getBukkitVersion() {
		// A fixed string; Bukkit reports the running server's version.
		return "1.12.2-R0.1-SNAPSHOT";
	}
}
