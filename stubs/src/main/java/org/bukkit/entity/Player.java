// Stand-in for the Bukkit API, not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/** An online player: what it is sent is printed as "[NAME] text" and kept in {@link #messages}. */
public class Player extends Entity implements CommandSender {
	public final List<String> messages = new ArrayList<>();
	public int particles;
	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<Player> hiddenPlayers = new HashSet<>();
	private final Spigot spigot = new Spigot();
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean sneaking;
	private Inventory openInventory;
	private Entity spectatorTarget;
	private String actionBar;

	public Player(String name, boolean op, Location location) {
		this.name = name;
		this.op = op;
		teleport(location);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Every permission follows the op flag; Bukkit checks each permission node and its
		// default.
		return op;
	}

	@Override
	public void sendMessage(String message) {
		// Colour codes are stripped before the text is kept and printed; Bukkit sends them on to
		// the client.
		String text = ChatColor.stripColor(message);
		messages.add(text);
		System.out.println("[" + name + "] " + text);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
	}

	public void closeInventory() {
		Inventory closed = openInventory;
		openInventory = null;
		if (closed != null)
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
	}

	/**
	 * Does nothing here; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	public Entity getSpectatorTarget() {
		return spectatorTarget;
	}

	public void setSpectatorTarget(Entity entity) {
		spectatorTarget = entity;
	}

	public void hidePlayer(Player player) {
		hiddenPlayers.add(player);
	}

	public void showPlayer(Player player) {
		hiddenPlayers.remove(player);
	}

	public boolean canSee(Player player) {
		return !hiddenPlayers.contains(player);
	}

	public void playEffect(Location location, Effect effect, int data) {
		// Only counts; Bukkit shows the effect to the player.
		particles++;
	}

	public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
		particles += count;
	}

	public Spigot spigot() {
		return spigot;
	}

	public class Spigot {
		/** The action bar stays on screen, so only a new text is printed and kept. */
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			String text = BaseComponent.toPlainText(components);
			if (position != ChatMessageType.ACTION_BAR)
				Player.this.sendMessage(text);
			else if (!text.equals(actionBar))
				Player.this.sendMessage(actionBar = text);
		}
	}
}
