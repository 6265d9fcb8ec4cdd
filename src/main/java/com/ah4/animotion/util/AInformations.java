/*
 * Helpers for chat and console output: &-colour translation, prefixed messages, action-bar text
 * and a version check against a URL from the config. init must store the plugin before any call
 * that reads its config or description.
 */
package com.ah4.animotion.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.net.URL;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class AInformations {
	private static Plugin main;

	public static void init(Plugin plugin) {
		main = plugin;
	}

	public static String getCorrectString(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	public static void log(String text) {
		Bukkit.getConsoleSender().sendMessage(getCorrectString(text));
	}

	public static String getPrefix() {
		// Reads the prefix from the plugin config; message puts it and a space before each text.
		return getCorrectString(main.getConfig().getString("prefix"));
	}

	public static String getConfigMessage(String key) {
		return getCorrectString(main.getConfig().getString("messages." + key));
	}

	public static void message(Player player, String text) {
		player.sendMessage(getPrefix() + " " + getCorrectString(text));
	}

	public static void sendActionBar(Player player, String text) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(getCorrectString(text)));
	}

	public static void alertUpdate() {
		String url = main.getConfig().getString("update-check-url");
		// With no URL configured the check is skipped.
		if (url == null || url.isEmpty())
			return;
		try {
			URLConnection connection = new URL(url).openConnection();
			// Five-second limits keep a host that does not answer from holding up the check.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			String latest;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
				// Only the first line of the response counts; an empty body makes readLine return
				// null, which fails here and ends in the catch below.
				latest = reader.readLine().trim();
			}
			String current = main.getDescription().getVersion();
			// Any difference from the plugin's own version is reported as a new version; no
			// ordering is compared.
			if (!latest.equals(current))
				log("&6A new version of Animotion is available: &e" + latest + " &6(current: &e" + current + "&6).");
		} catch (Exception e) {
			log("&cThe update check failed: " + e);
		}
	}
}
