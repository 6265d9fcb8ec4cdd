/*
 * Keeps one edit session per player in a static map and refreshes all of them from a repeating
 * task. goEditMode loads the saved path or starts an empty one, registers the session and fills
 * the hotbar with the editing tools; leaveEditMode removes the session, stops any preview and
 * restores the inventory. init must run first, because it stores the plugin that AEditPath reads
 * when saving and starts the timer.
 */
package com.ah4.animotion.motion;

import com.ah4.animotion.api.AnimotionApi;
import com.ah4.animotion.compatibility.AMaterial;
import com.ah4.animotion.util.AInformations;
import com.ah4.animotion.util.AItemBuilder;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AEditMode {
	static Plugin main;
	private static HashMap<Player, APlayerEditMode> editModes = new HashMap<Player, APlayerEditMode>();

	public static void init(Plugin plugin) {
		main = plugin;
		// Runs on the server thread every 10 ticks, starting at once; a session stops getting
		// particle and action-bar updates as soon as it leaves the map.
		new BukkitRunnable() {
			@Override
			public void run() {
				for (APlayerEditMode pem : editModes.values()) {
					pem.updateParticles();
					pem.updateActionBar();
				}
			}
		}.runTaskTimer(plugin, 0, 10);
	}

	private static ItemStack tool(Material material, String name, String... lore) {
		return AItemBuilder.getItemNamed(material, name, Arrays.asList(lore));
	}

	public static void goEditMode(Player player, String name) {
		APath saved = AnimotionApi.getAnimotion(name);
		AEditPath path = saved == null ? new AEditPath(name) : new AEditPath(saved);
		// put replaces any session the player already had.
		editModes.put(player, new APlayerEditMode(player, path));
		ItemStack[] tools = {
				tool(AMaterial.EYE_OF_ENDER, "&aNew step", "&7Click: add a step here", "&7Sneak: insert after current"),
				tool(Material.HOPPER, "&aSet step location", "&7Click: move step here", "&7Sneak: teleport to step"),
				tool(Material.BARRIER, "&cDelete step", "&7Click: delete current step"),
				tool(AMaterial.WOOD_BUTTON, "&eGo to previous step", "&7Sneak: first step"),
				tool(AMaterial.WOOD_BUTTON, "&eGo to next step", "&7Sneak: last step"),
				tool(AMaterial.COMPARATOR, "&bPlay", "&7Right: previous to current step", "&7Left: whole animotion",
						"&7Click again to stop"),
				tool(Material.TRIPWIRE_HOOK, "&6Step menu", "&7Click: open step settings"),
				tool(Material.BOOK, "&aSave", "&7Click: save animotion", "&7Sneak: leave edit mode"), null };
		// Slots 0 to 8 take the tools in order; the trailing null empties slot 8.
		for (int i = 0; i < 9; i++)
			player.getInventory().setItem(i, tools[i]);
		AInformations.message(player, "&eYou are editing the animotion &f" + path.getName()
				+ "&e. &7Sneak and click with the book to leave.");
	}

	public static boolean isInEditMode(Player player) {
		return editModes.containsKey(player);
	}

	public static APlayerEditMode getPlayerEditMode(Player player) {
		return editModes.get(player);
	}

	/**
	 * The comparison ignores case, so INTRO and intro count as the same animotion.
	 */
	public static boolean isAPlayerEditing(String name) {
		for (APlayerEditMode pem : editModes.values())
			if (pem.getEditPath().getName().equalsIgnoreCase(name))
				return true;
		return false;
	}

	public static void leaveEditMode(Player player) {
		// Removing first makes a second call for the same player do nothing.
		APlayerEditMode pem = editModes.remove(player);
		if (pem == null)
			return;
		APlay.stopPlayerAnimations(player);
		pem.restoreOldInventory();
		AInformations.message(player, "&eYou left the edit mode. &7Unsaved changes are lost.");
	}
}
