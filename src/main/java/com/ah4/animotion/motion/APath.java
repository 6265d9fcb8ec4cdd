/*
 * Holds one animotion: its name, its ordered steps and three playback options, which by default
 * show other players, use absolute locations and return the player afterwards.
 */
package com.ah4.animotion.motion;

import java.util.ArrayList;
import java.util.List;

public class APath {
	private String name;
	/**
	 * Package-visible so AEditPath can change the list and replace it directly.
	 */
	List<AStep> steps = new ArrayList<AStep>();
	private boolean hideAllPlayers = false;
	private APathLocationType locationType = APathLocationType.ABSOLUTE;
	private boolean backToFirstPosition = true;

	public APath(String name) {
		this.name = name;
	}

	public APath(APath other) {
		this(other.name);
		hideAllPlayers = other.hideAllPlayers;
		locationType = other.locationType;
		backToFirstPosition = other.backToFirstPosition;
		// Each step is rebuilt and AStep clones its location, so the copy shares no step state;
		// duration is copied on its own because the constructor resets it to -1.
		for (AStep step : other.steps) {
			AStep copy = new AStep(step.getLocation(), step.getSpeed(), step.getDelay());
			copy.setDuration(step.getDuration());
			steps.add(copy);
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, so changes made through it alter this path.
	 */
	public List<AStep> getPath() {
		return steps;
	}

	public AStep getStepAt(int i) {
		// Any index out of range, including every index on an empty path, gives null.
		return i >= 0 && i < steps.size() ? steps.get(i) : null;
	}

	public boolean isHideAllPlayers() {
		return hideAllPlayers;
	}

	public void setHideAllPlayers(boolean hideAllPlayers) {
		this.hideAllPlayers = hideAllPlayers;
	}

	public APathLocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(APathLocationType locationType) {
		this.locationType = locationType;
	}

	public boolean isBackToFirstPosition() {
		return backToFirstPosition;
	}

	public void setBackToFirstPosition(boolean backToFirstPosition) {
		this.backToFirstPosition = backToFirstPosition;
	}
}
