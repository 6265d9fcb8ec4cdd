// Stand-in for the WorldGuard 6 API, not the real plug-in.
package com.sk89q.worldguard.protection.regions;

/** A cuboid region between two corner blocks, both included. */
public class ProtectedRegion {
	private final String id;
	private final int[] min = new int[3];
	private final int[] max = new int[3];

	public ProtectedRegion(String id, int[] corner1, int[] corner2) {
		this.id = id.toLowerCase();
		for (int i = 0; i < 3; i++) {
			min[i] = Math.min(corner1[i], corner2[i]);
			max[i] = Math.max(corner1[i], corner2[i]);
		}
	}

	public String getId() {
		return id;
	}

	public boolean contains(int x, int y, int z) {
		return x >= min[0] && x <= max[0] && y >= min[1] && y <= max[1] && z >= min[2] && z <= max[2];
	}
}
