/*
 * Shows the marker through the older Effect API: happy-villager sparkles when selected, coloured
 * dust otherwise, with effect data 0.
 */
package com.ah4.animotion.compatibility;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class AParticle18 implements AParticle {
	@Override
	public void showParticle(Player player, Location location, boolean selected) {
		player.playEffect(location, selected ? Effect.HAPPY_VILLAGER : Effect.COLOURED_DUST, 0);
	}
}
