// Stand-in for the Bukkit API, not the real server.
package org.bukkit;

public enum Effect {
	COLOURED_DUST, HAPPY_VILLAGER
}
