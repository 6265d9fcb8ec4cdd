// Stand-in for the Bukkit API, not the real server.
package org.bukkit;

import org.bukkit.entity.Entity;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			// Nothing adds the entity to this world, unlike Bukkit.
			T entity = type.newInstance();
			entity.teleport(location);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
