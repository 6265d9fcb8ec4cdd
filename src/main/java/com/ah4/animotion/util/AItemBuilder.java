/*
 * Builds and relabels item stacks, translating & colour codes in every name and lore line it sets.
 */
package com.ah4.animotion.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AItemBuilder {

	public static ItemStack getItemNamed(Material material, String name) {
		return getItemNamed(material, name, new ArrayList<String>());
	}

	public static ItemStack getItemNamed(Material material, String name, List<String> lore) {
		ItemStack item = new ItemStack(material);
		setNameAndLore(item, name, lore);
		return item;
	}

	// "NAME!DATA", e.g. "STAINED_GLASS_PANE!15"; the data part is optional.
	public static ItemStack getItemFromMaterialName(Player player, String text) {
		// Limit 2 keeps any further ! inside the data part, where it then fails to parse.
		String[] parts = text.split("!", 2);
		try {
			// Amount 1; STAINED_GLASS_PANE!15 gives damage 15, and no data part gives damage 0.
			return new ItemStack(Material.valueOf(parts[0]), 1, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
		} catch (IllegalArgumentException e) {
			// Also reached on a bad data part, since NumberFormatException extends
			// IllegalArgumentException; the player is told and null is returned.
			AInformations.message(player, "&cUnknown material: &f" + text);
			return null;
		}
	}

	public static void renameItem(ItemStack item, String name) {
		// Replaces only the display name; any lore stays.
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(AInformations.getCorrectString(name));
		item.setItemMeta(meta);
	}

	public static void multilineRenameItem(ItemStack item, String text) {
		// The first line becomes the name and the rest the lore: Title, A and B on three lines
		// give name Title and lore A, B.
		String[] lines = text.split("\n");
		List<String> lore = new ArrayList<String>();
		for (int i = 1; i < lines.length; i++)
			lore.add(lines[i]);
		setNameAndLore(item, lines[0], lore);
	}

	private static void setNameAndLore(ItemStack item, String name, List<String> lore) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(AInformations.getCorrectString(name));
		List<String> translated = new ArrayList<String>();
		for (String line : lore)
			translated.add(AInformations.getCorrectString(line));
		// An empty list is still set, which clears earlier lore.
		meta.setLore(translated);
		item.setItemMeta(meta);
	}
}
