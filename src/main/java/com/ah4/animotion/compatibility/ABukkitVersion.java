/*
 * Reports whether the running server's major.minor version equals any of the given strings, so
 * callers can pick legacy or current APIs.
 */
package com.ah4.animotion.compatibility;

import org.bukkit.Bukkit;

public class ABukkitVersion {
	public static boolean isVersion(String... versions) {
		// "1.12.2-R0.1-SNAPSHOT" -> "1.12"
		String[] parts = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
		String version = parts[0] + "." + parts[1];
		for (String v : versions)
			if (v.equals(version))
				return true;
		return false;
	}
}
