/*
 * Builds a chest inventory for one player, maps slot numbers to AGuiSlot handlers, and routes
 * clicks to them. A static map remembers which builder each player currently has open. open()
 * registers the builder and closeOpennedGUI() drops it, so clicks are only routed while the entry
 * exists.
 */
package com.ah4.animotion.gui;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class AGuiBuilder {

	/**
	 * Keyed by Player with one entry per player, so opening another builder replaces the previous
	 * one.
	 */
	private static HashMap<Player, AGuiBuilder> opennedGUIs = new HashMap<Player, AGuiBuilder>();

	private Inventory inventory;
	private Player player;
	private String title;

	private HashMap<Integer, AGuiSlot> inventorySlots;

	public AGuiBuilder(Player player, int rowNumbers, String title) {
		this.inventorySlots = new HashMap<Integer, AGuiSlot>();
		// Chest inventories come in rows of nine, so 3 rows give 27 slots numbered 0 to 26.
		this.inventory = Bukkit.createInventory(player, rowNumbers * 9, title);
		this.title = title;
		this.player = player;
	}


	public void setSlot(AGuiSlot s) {
		inventory.setItem(s.getSlot(), s.getItem());
		inventorySlots.put(s.getSlot(), s);
	}

	/**
	 * Slots are numbered in the view, so clicks in the player's own inventory below match no
	 * registered AGuiSlot; those slots are ignored. Otherwise the click is cancelled when the
	 * slot is unstealable, and the inventory closes before the slot's onClick receives the click
	 * type.
	 */
	public final void clickEventForSlot(InventoryClickEvent e) {
		int slot = e.getRawSlot();
		if(!inventorySlots.containsKey(slot)) { return; }
		AGuiSlot guiSlot = inventorySlots.get(slot);
		if(guiSlot.isUnstealable()) {
			e.setCancelled(true);
		}
		if(guiSlot.shouldCloseOnClick()) {
			player.closeInventory();
		}
		inventorySlots.get(slot).onClick(e.getClick());
	}

	protected Player getPlayer() {
		return player;
	}

	public void open() {
		player.openInventory(inventory);
		player.updateInventory();
		opennedGUIs.remove(player);
		opennedGUIs.put(player, this);
	}

	public String getTitle() {
		return title;
	}

	public static boolean hasGUIOpenned(Player player) {
		return opennedGUIs.containsKey(player);
	}

	public static AGuiBuilder getOpennedGUI(Player player) {
		if(!hasGUIOpenned(player)) return null;
		return opennedGUIs.get(player);
	}

	public static void closeOpennedGUI(Player player) {
		if(hasGUIOpenned(player)) {
			opennedGUIs.remove(player);
		}
	}

}
