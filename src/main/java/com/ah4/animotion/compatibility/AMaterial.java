/*
 * Resolves item materials whose names differ before and after 1.13, choosing the name once, when
 * the class is initialized, from the server version.
 */
package com.ah4.animotion.compatibility;

import org.bukkit.Material;

// Looked up by name: 1.13 renamed these items.
public class AMaterial {
	/**
	 * Declared before the constants so it is already set when their initializers call get; 1.8
	 * through 1.12 count as legacy and every other version takes the modern name.
	 */
	private static final boolean LEGACY = ABukkitVersion.isVersion("1.8", "1.9", "1.10", "1.11", "1.12");
	public static final Material EYE_OF_ENDER = get("EYE_OF_ENDER", "ENDER_EYE");
	public static final Material WOOD_BUTTON = get("WOOD_BUTTON", "OAK_BUTTON");
	public static final Material WOOD_STEP = get("WOOD_STEP", "OAK_SLAB");
	public static final Material WATCH = get("WATCH", "CLOCK");
	public static final Material COMPARATOR = get("REDSTONE_COMPARATOR", "COMPARATOR");
	public static final Material SKULL_ITEM = get("SKULL_ITEM", "SKELETON_SKULL");

	private static Material get(String legacy, String modern) {
		// Material.valueOf throws IllegalArgumentException for a name the server lacks, which
		// would abort initialization of this class.
		return Material.valueOf(LEGACY ? legacy : modern);
	}

	public static boolean isComparator(Material material) {
		String name = material.name();
		// startsWith also accepts legacy names that extend REDSTONE_COMPARATOR, so a comparator is
		// recognized under either naming whatever LEGACY says.
		return name.equals("COMPARATOR") || name.startsWith("REDSTONE_COMPARATOR");
	}
}
