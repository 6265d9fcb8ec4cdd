// Stand-in for the WorldGuard 6 API, not the real plug-in.
package com.sk89q.worldguard.protection.managers;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/** The regions of one world, by id in lower case. */
public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new HashMap<>();

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}

	public Map<String, ProtectedRegion> getRegions() {
		return new HashMap<>(regions);
	}

	public boolean hasRegion(String id) {
		return regions.containsKey(id.toLowerCase());
	}
}
