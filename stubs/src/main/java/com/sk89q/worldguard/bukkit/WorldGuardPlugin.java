// Stand-in for the WorldGuard 6 API, not the real plug-in.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;

public class WorldGuardPlugin {
	private static WorldGuardPlugin instance = new WorldGuardPlugin();
	private final Map<String, RegionManager> managers = new HashMap<>();

	public static WorldGuardPlugin inst() {
		return instance;
	}

	/** Forgets every region: the host calls it when it starts. */
	public static void reset() {
		instance = new WorldGuardPlugin();
	}

	public RegionManager getRegionManager(World world) {
		return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
	}
}
