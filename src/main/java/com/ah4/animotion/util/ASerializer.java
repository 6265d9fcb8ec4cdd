/*
 * Converts paths to and from the .anm text format: three option lines, then one step line per
 * step, each written as key: value. loadAnimation rejects the whole file at the first bad line,
 * logging why and returning null, while serializeAnimation writes exactly the keys and field order
 * that loadAnimation reads.
 */
package com.ah4.animotion.util;

import com.ah4.animotion.motion.APath;
import com.ah4.animotion.motion.APathLocationType;
import com.ah4.animotion.motion.AStep;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class ASerializer {

	private static APath fail(String name, String reason) {
		AInformations.log("&cUnable to load the animotion &f" + name + "&c: " + reason);
		return null;
	}

	private static boolean parseBoolean(String value) {
		// Stricter than Boolean.parseBoolean: anything other than exact true or false is rejected
		// instead of becoming false.
		if (!value.equals("true") && !value.equals("false"))
			throw new IllegalArgumentException();
		return value.equals("true");
	}

	public static APath loadAnimation(String name, String content) {
		APath path = new APath(name);
		for (String line : content.split("\n")) {
			// Trimming also strips the carriage return left by CRLF line endings.
			line = line.trim();
			if (line.isEmpty())
				continue;
			String[] kv = line.split(":", 2);
			// Splits at the first colon only; a line without a colon gets an empty value, which
			// fails the boolean or enum parse.
			String value = kv.length < 2 ? "" : kv[1].trim();
			// NumberFormatException is an IllegalArgumentException too
			try {
				switch (kv[0].trim()) {
					case "hide-all-players": path.setHideAllPlayers(parseBoolean(value)); break;
					// The enum name must match exactly, case included, e.g. RELATIVE.
					case "location-type": path.setLocationType(APathLocationType.valueOf(value)); break;
					case "back-to-first-position": path.setBackToFirstPosition(parseBoolean(value)); break;
					case "step": {
						// Fields are world x y z yaw pitch speed delay duration, separated by one
						// or more spaces.
						String[] f = value.split(" +");
						if (f.length != 9)
							return fail(name, "a step needs 9 fields: " + line);
						World world = Bukkit.getWorld(f[0]);
						// The world must already be loaded when the file is read.
						if (world == null)
							return fail(name, "the world " + f[0] + " is not loaded");
						AStep step = new AStep(new Location(world, Double.parseDouble(f[1]), Double.parseDouble(f[2]),
								Double.parseDouble(f[3]), Float.parseFloat(f[4]), Float.parseFloat(f[5])),
								Integer.parseInt(f[6]), Integer.parseInt(f[7]));
						step.setDuration(Integer.parseInt(f[8]));
						path.getPath().add(step);
						break;
					}
					default: return fail(name, "unknown line: " + line);
				}
			} catch (IllegalArgumentException e) {
				return fail(name, "bad value in line: " + line);
			}
		}
		// Options missing from the file keep the APath defaults.
		return path;
	}

	public static String serializeAnimation(APath path) {
		StringBuilder sb = new StringBuilder("hide-all-players: " + path.isHideAllPlayers() + "\nlocation-type: "
				+ path.getLocationType() + "\nback-to-first-position: " + path.isBackToFirstPosition() + "\n");
		for (AStep step : path.getPath()) {
			Location l = step.getLocation();
			// Numbers print in Java form, e.g. step: world 3.0 65.0 4.0 90.0 10.0 11 10 0.
			sb.append("step: " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " "
					+ l.getYaw() + " " + l.getPitch() + " " + step.getSpeed() + " " + step.getDelay() + " "
					+ step.getDuration() + "\n");
		}
		return sb.toString();
	}
}
