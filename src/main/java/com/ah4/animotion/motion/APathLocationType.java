/*
 * Whether step locations are played as stored or shifted so the first step starts where the player
 * stands.
 */
package com.ah4.animotion.motion;

public enum APathLocationType {
	ABSOLUTE, RELATIVE
}
