/*
 * One point of a path: a location plus the speed, the pause and the optional fixed duration used
 * when moving to it.
 */
package com.ah4.animotion.motion;

import org.bukkit.Location;

public class AStep {
	private Location location;
	private int speed;
	private int delay;
	// -1 = DEFAULT: computed from the speed at play time
	private int duration = -1;

	public AStep(Location location, int speed, int delay) {
		// Cloning means later changes to the caller's Location do not move the step.
		this.location = location.clone();
		this.speed = speed;
		this.delay = delay;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location.clone();
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Any negative value makes playback work the time out from speed; 0 or more is a tick count,
	 * and playback raises 0 to 1.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
}
