/*
 * Draws a single redstone dust particle that only the given player sees, green when selected and
 * red otherwise, through the DustOptions colour API that arrived in 1.13.
 */
package com.ah4.animotion.compatibility;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public class AParticle113 implements AParticle {
	private static final Color SELECTED = Color.fromRGB(0, 255, 0);
	private static final Color OTHER = Color.fromRGB(255, 0, 0);

	@Override
	public void showParticle(Player player, Location location, boolean selected) {
		player.spawnParticle(Particle.REDSTONE, location, 1, new Particle.DustOptions(selected ? SELECTED : OTHER, 1));
	}
}
