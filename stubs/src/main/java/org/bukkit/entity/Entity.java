// Stand-in for the Bukkit API, not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private Location location;
	private double health = 20;
	private boolean dead;

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public void remove() {
		// Only marks it dead; Bukkit also removes it from its world.
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}
}
