/*
 * Version-neutral contract for drawing one marker particle to a single player, with a look that
 * depends on whether the point is selected.
 */
package com.ah4.animotion.compatibility;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface AParticle {
	void showParticle(Player player, Location location, boolean selected);
}
