// Stand-in for the Bukkit API, not the real server.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR, PHYSICAL
}
