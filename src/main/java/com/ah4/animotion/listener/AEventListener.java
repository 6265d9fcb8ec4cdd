/*
 * Enforces the rules of edit mode and animation playback. In edit mode, held items act as tools
 * dispatched to the player's APlayerEditMode, and inventory clicks are locked and forwarded to the
 * open AGuiBuilder. Players in edit mode or playback are shielded from damage, dropping and
 * pickup. During playback, sneaking, commands, flight kicks and spectate teleports are also
 * intercepted, and join and quit clean per-player animation state.
 */
package com.ah4.animotion.listener;

import com.ah4.animotion.api.AnimotionApi;
import com.ah4.animotion.compatibility.AMaterial;
import com.ah4.animotion.gui.AGuiBuilder;
import com.ah4.animotion.motion.AEditMode;
import com.ah4.animotion.motion.APlay;
import com.ah4.animotion.motion.APlayerEditMode;
import com.ah4.animotion.util.AInformations;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class AEventListener implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		Player player = e.getPlayer();

		// Physical actions such as pressure plates never count as tool use. The event is cancelled
		// only for edit-mode players holding an item.
		if(e.getAction() == Action.PHYSICAL) return;
		if(!(AEditMode.isInEditMode(player))) return;
		if(e.getItem() == null) return;
		e.setCancelled(true);

		APlayerEditMode pem = AEditMode.getPlayerEditMode(player);
		String itemName = e.getItem().getItemMeta().getDisplayName();
		Material itemType = e.getItem().getType();
		// While an animation plays only the comparator reacts. Every other tool returns early,
		// skipping the action bar update.
		if(APlay.isPlayerPlayingAnimation(player)) {
			if(!AMaterial.isComparator(itemType)) {
				return;
			}
		}

		if(itemType == AMaterial.EYE_OF_ENDER) {
			if(player.isSneaking()) {
				pem.performInsertStep(player.getLocation());
			} else {
				pem.performNewStep(player.getLocation());
			}
		}else if(itemType == Material.HOPPER) {
			if(player.isSneaking()) {
				pem.performTeleport();
			} else {
				pem.performSetLocation(player.getLocation());
			}
		} else if(itemType == Material.BARRIER) {
			pem.performDeleteStep();
		} else if (itemType == AMaterial.WOOD_BUTTON) {
			// The button's display name picks the direction: a name containing "previous" steps
			// back and any other name steps forward. Sneaking jumps to the first or last step, and
			// every move then teleports to the selected step.
			if(itemName.contains("previous")) {
				if(player.isSneaking()) {
					pem.performGoFirstStep();
				} else {
					pem.performGoPreviousStep();
				}
			} else {
				if(player.isSneaking()) {
					pem.performGoLastStep();
				} else {
					pem.performGoNextStep();
				}
			}
			pem.performTeleport();
		} else if(AMaterial.isComparator(itemType)) {
			if(APlay.isPlayerPlayingAnimation(player)) {
				APlay.stopPlayerAnimations(player);
				AInformations.message(player, "&cYou've stopped playing the animotion.");
			} else {
				// With no animation running, a left click plays all steps and any other click
				// calls performPlay.
				if(e.getAction() == Action.LEFT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_AIR) {
					pem.performPlayAll();
				} else {
					pem.performPlay();
				}
			}
		} else if(itemType == Material.BOOK) {
			if(player.isSneaking()) {
				AEditMode.leaveEditMode(player);
			} else {
				pem.performSave();
			}
		}else if(itemType == Material.TRIPWIRE_HOOK) {
			pem.performOpenGUI();
		}
		pem.updateActionBar();
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		AGuiBuilder.closeOpennedGUI((Player) e.getPlayer());
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player player = e.getWhoClicked() instanceof Player ? (Player) e.getWhoClicked() : null;
		if(player == null) return;
		if(!AEditMode.isInEditMode(player)) return;
		//prevent to leave the EditModeItems
		e.setCancelled(true);
		if(AGuiBuilder.hasGUIOpenned(player) && e.getClickedInventory() != null) {
			AGuiBuilder gui = AGuiBuilder.getOpennedGUI(player);
			// The view title is compared so that only clicks in the registered builder's inventory
			// reach its slots.
			if(!e.getView().getTitle().equals(gui.getTitle())) return;
			gui.clickEventForSlot(e);
		}
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if(e.getEntity() instanceof ArmorStand) {
			ArmorStand a = (ArmorStand) e.getEntity();
			// Armor stands serving as a player car are made immune before the player check runs.
			if(APlay.isAPlayerCar(a)) {
				e.setCancelled(true);
				return;
			}
		}
		Player player = e.getEntity() instanceof Player ? (Player) e.getEntity() : null;
		if(player == null) return;
		if(AEditMode.isInEditMode(player) || APlay.isPlayerPlayingAnimation(player)) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		AnimotionApi.cleanPlayerAnimotions(player);
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		Player player = e.getPlayer();
		if(AEditMode.isInEditMode(player) || APlay.isPlayerPlayingAnimation(player)) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPickUp(PlayerPickupItemEvent e) {
		Player player = e.getPlayer();
		if(AEditMode.isInEditMode(player) || APlay.isPlayerPlayingAnimation(player)) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onSneak(PlayerToggleSneakEvent e) {
		Player player = e.getPlayer();
		if(APlay.isPlayerPlayingAnimation(player)) {
			e.setCancelled(true);
			// The sneak is always cancelled during playback. The animation only stops when the
			// player has animotion.stop or APlay allows them to stop it.
			if(player.hasPermission("animotion.stop") || APlay.canStopThemAnimotion(player))
				APlay.stopPlayerAnimations(player);
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// A joining player is passed to updatePlayers with each player already playing, then their
		// own animation state is cleaned.
		for(Player playing : APlay.getPlayersPlayingAnimotion()) {
			APlay.updatePlayers(playing, player);
		}
		AnimotionApi.cleanPlayerAnimotions(player);
	}

	@EventHandler
	public void onKick(PlayerKickEvent e) {
		if(e.getReason() == null) return;
		// Only kicks whose lowercased reason contains "flying is" are cancelled, and only for
		// players in playback.
		if(e.getReason().toLowerCase().contains("flying is") && APlay.isPlayerPlayingAnimation(e.getPlayer()))  {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
		// Spectate teleports during playback are cancelled, and the player's car, when one exists,
		// becomes the spectator target again.
		if(e.getCause() == PlayerTeleportEvent.TeleportCause.SPECTATE && APlay.isPlayerPlayingAnimation(e.getPlayer())) {
			e.setCancelled(true);
			ArmorStand playerCar = APlay.getPlayerCar(e.getPlayer());
			if(playerCar != null)
				e.getPlayer().setSpectatorTarget(playerCar);
		}
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		Player player = e.getPlayer();
		if(!APlay.isPlayerPlayingAnimation(player)) return;
		// Players with animotion.bypass.command may still run commands. All other players are
		// blocked and shown the configured cant-execute-command message.
		if(player.hasPermission("animotion.bypass.command")) return;
		e.setCancelled(true);
		AInformations.message(player, AInformations.getConfigMessage("cant-execute-command"));
	}

}
