/*
 * Keeps a static registry of animotion paths keyed by upper-case name and exposes it to commands
 * and other classes. init must run first: it stores the plugin, creates the animotions folder if
 * needed, and schedules the folder's .anm files to be parsed and registered one tick later.
 * getAnimotion returns a new APath built from the stored entry, while updateAnimotion stores the
 * object it is given. cleanPlayerAnimotions tears down a player's GUI, edit mode and playback.
 */
package com.ah4.animotion.api;

import com.ah4.animotion.gui.AGuiBuilder;
import com.ah4.animotion.motion.AEditMode;
import com.ah4.animotion.motion.APath;
import com.ah4.animotion.motion.APlay;
import com.ah4.animotion.util.AInformations;
import com.ah4.animotion.util.ASerializer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AnimotionApi {
	/**
	 * Every key is stored upper-cased, so lookups through getAnimotion and removeAnimotion ignore
	 * case.
	 */
	private static HashMap<String, APath> allPaths = new HashMap<String, APath>();
	private static Plugin main;
	
	private static void loadAllAnimotions() {
		// Scheduled one tick after init instead of running inside it, so loading happens only
		// after enabling has finished.
		new BukkitRunnable() {
			@Override
			public void run() {
				AInformations.log("&eLoading up all animotions...");
				
				String filePath = main.getDataFolder() + "/animotions/";
				File f = new File(filePath);
				String[] fileNames = f.list();
				for (String fileName : fileNames) {
					if (fileName.toLowerCase().endsWith(".anm")) {
						Path path = Paths.get(filePath + fileName);
						String content = "";
						try {
							// Rejoins the lines with a newline between them and none after the
							// last; if reading fails, the trace is printed and content is still
							// passed on.
							List<String> lines = Files.readAllLines(path);
							for (int i = 0; i < lines.size(); i++)
								content += lines.get(i) + ((i == lines.size() - 1) ? "" : "\n");
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Strips the four-character ".anm" suffix and upper-cases the rest, so
						// "intro.anm" becomes the key "INTRO".
						String name = fileName.substring(0, fileName.length() - (1 + "anm".length())).toUpperCase();
						APath apath = ASerializer.loadAnimation(name, content);
						// Files the serializer returns null for are not registered.
						if (apath != null)
							allPaths.put(name, apath);
					}
				}
				AInformations.log("&eAll animotions have been loaded.");
			}
		}.runTaskLater(main, 1);
	}
	
	public static void init(Plugin plugin) {
		main = plugin;
		createResourceFolder();
		loadAllAnimotions();
	}
	
	private static void createResourceFolder() {
		String filePath = main.getDataFolder() + "/animotions/";
		Path path = Paths.get(filePath);
		if (!Files.exists(path))
			try {
				Files.createDirectories(path);
				AInformations.log("&aThe animotions folder has been created.");
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public static HashSet<String> getAnimotionNames() {
		// Returns a copy of the key set, so callers can iterate over it or change it without
		// affecting the registry.
		return new HashSet<>(allPaths.keySet());
	}

	
	public static void updateAnimotion(APath path) {
		// Replaces any existing entry under the same upper-cased name.
		allPaths.put(path.getName().toUpperCase(), path);
	}
	
	public static APath getAnimotion(String name) {
		APath path = allPaths.get(name.toUpperCase());
		if (path == null)
			return null;
		return new APath(path);
	}
	
	public static void removeAnimotion(String name) {
		// Only drops the in-memory entry; the .anm file on disk is handled by the caller.
		if (getAnimotion(name.toUpperCase()) == null)
			return;
		allPaths.remove(name.toUpperCase());
	}
	
	/**
	 * Each teardown runs only if that state is active for the player; onDisable calls this for
	 * everyone online.
	 */
	public static void cleanPlayerAnimotions(Player player) {
		if (AGuiBuilder.hasGUIOpenned(player))
			AGuiBuilder.closeOpennedGUI(player);
		if (AEditMode.isInEditMode(player))
			AEditMode.leaveEditMode(player);
		if (APlay.isPlayerPlayingAnimation(player))
			APlay.stopPlayerAnimations(player);
	}
	
	
	
}
