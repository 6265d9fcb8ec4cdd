// Stand-in for the Bukkit API, not the real server.
package org.bukkit.entity;

public class ArmorStand extends Entity {
	private boolean visible = true;
	private boolean gravity = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean hasGravity() {
		return gravity;
	}

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}
}
