/*
 * Describes one clickable entry of an inventory menu: its slot index, displayed item and whether a
 * click closes the menu, while subclasses supply the click action.
 */
package com.ah4.animotion.gui;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public abstract class AGuiSlot {
	private int slot;
	private ItemStack item;
	private boolean closeOnClick;

	public AGuiSlot(int slot, ItemStack item, boolean closeOnClick) {
		this.slot = slot;
		this.item = item;
		this.closeOnClick = closeOnClick;
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getItem() {
		return item;
	}

	/**
	 * Returns true here; the method is not final, so a subclass can override it.
	 */
	public boolean isUnstealable() {
		return true;
	}

	public boolean shouldCloseOnClick() {
		return closeOnClick;
	}

	public abstract void onClick(ClickType clickType);
}
