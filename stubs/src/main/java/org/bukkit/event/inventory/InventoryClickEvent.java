// Stand-in for the Bukkit API, not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** A click on a slot of the inventory a player has open (the view) or of the player's own inventory below it. */
public class InventoryClickEvent extends Event {
	private final Player whoClicked;
	private final Inventory view;
	private final Inventory clicked;
	private final int rawSlot;
	private final int slot;
	private final ClickType click;

	public InventoryClickEvent(Player whoClicked, Inventory view, Inventory clicked, int rawSlot, int slot,
			ClickType click) {
		this.whoClicked = whoClicked;
		this.view = view;
		this.clicked = clicked;
		this.rawSlot = rawSlot;
		this.slot = slot;
		this.click = click;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public Inventory getView() {
		return view;
	}

	/** The slot's number in the view: the open inventory's slots first, then the player's. */
	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		return slot;
	}

	public ClickType getClick() {
		return click;
	}
}
