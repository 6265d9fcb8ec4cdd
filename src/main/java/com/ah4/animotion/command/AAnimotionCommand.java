/*
 * Handles /animotion. The first argument selects list, edit, play, stop, delete or reload; no
 * argument or an unknown one shows help. Each branch checks the sender type, argument count and
 * permissions, then hands off to AnimotionApi, AEditMode, APlay or AWorldGuardAPI. The play branch
 * resolves its targets (the sender, one named player, all online players minus an exclusion list,
 * or everyone in a WorldGuard region) and sends each through performPlay. Error text always goes
 * through displayUsageMessage.
 */
package com.ah4.animotion.command;

import com.ah4.animotion.Animotion;
import com.ah4.animotion.api.AnimotionApi;
import com.ah4.animotion.depedency.AWorldGuardAPI;
import com.ah4.animotion.motion.AEditMode;
import com.ah4.animotion.motion.APath;
import com.ah4.animotion.motion.APlay;
import com.ah4.animotion.util.AInformations;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AAnimotionCommand implements CommandExecutor {
	/**
	 * Supplies the WorldGuard flag, the config reload and the data folder used to locate animotion
	 * files.
	 */
	Animotion main;
	
	public AAnimotionCommand(Animotion main) {
		this.main = main;
	}
	
	private void displayHelp(CommandSender sender) {
		sender.sendMessage(AInformations.getPrefix() + " §eHelp display:");
		sender.sendMessage("§2/animotion §fedit <Animotion Name>");
		sender.sendMessage("§7Edit (or automatically create) a new animotion.");
		sender.sendMessage("§2/animotion §flist");
		sender.sendMessage("§7Show all animotions.");
		sender.sendMessage("§2/animotion §fplay <Animotion Name> [Player]");
		sender.sendMessage("§7Play the animotion to the player (or sender).");
		sender.sendMessage("§7Type '!' to play the animotion to all players. §8You can prevent animotion from certain players by adding names. Example: '!Dream,GeorgeNotFound'");
		sender.sendMessage("§7Type '$region:<WorldGuard region name)' to play the animotion to all players in this region.");
		sender.sendMessage("§2/animotion §fstop [Player]");
		sender.sendMessage("§7Stop the animotion for the player (or sender).");
		sender.sendMessage("§2/animotion §fdelete <Animotion Name>");
		sender.sendMessage("§7Delete the animotion.");
		sender.sendMessage("§2/animotion §freload");
		sender.sendMessage("§7Reload the configuration file.");
		sender.sendMessage("§2/animotion §fhelp");
		sender.sendMessage("§7Display animotion help.");
		
	}
	
	/**
	 * Every error prints the same header line, then msg passed through
	 * AInformations.getCorrectString after a "/animotion" prefix.
	 */
	private void displayUsageMessage(CommandSender sender, String msg) {
		sender.sendMessage("§8§oAn error occured while performing this command !");
		sender.sendMessage("§2/animotion §c" + AInformations.getCorrectString(msg));
	}
	
	private void performList(CommandSender sender) {
		HashSet<String> nameList = AnimotionApi.getAnimotionNames();
		sender.sendMessage("§eList of all animotions: §7[" + nameList.size() + "]");
		for (String name : nameList)
			sender.sendMessage("§e- " + name);
	}
	
	/**
	 * Looks the name up again for each target, so a bulk play builds one APath per player; its
	 * errors are sent to the target player, not to whoever ran the command.
	 */
	private void performPlay(Player player, String name) {
		APath playPath = AnimotionApi.getAnimotion(name);
		if (playPath == null) {
			displayUsageMessage(player, "&cYou must be insert a valid animotion name. &7Create one with /animotion edit <Animotion Name>");
			return;
		}
		if (AEditMode.isInEditMode(player)) {
			displayUsageMessage(player, "&cYou are in edit mode. &7Leave edit mode first to play an animation.");
			return;
		}
		APlay.playPath(player, playPath);
	}
	
	/**
	 * Accepts only ASCII letters and digits; an empty string passes because the loop has nothing
	 * to reject.
	 */
	private boolean isAValidName(String name) {
		if (name == null)
			return false;
		for (char c : name.toCharArray())
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')))
				return false;
		return true;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// With no arguments, help is shown and false is returned, so Bukkit also prints the
		// command's usage message.
		if (args.length == 0) {
			displayHelp(sender);
			return false;
		}
		// Null for any non-player sender such as the console; branches that need a player check
		// this first.
		final Player player = (sender instanceof Player) ? (Player) sender : null;
		// Subcommand matching ignores case.
		switch(args[0].toLowerCase()) {
			
			case "list": performList(sender); return true;
			case "edit": {
				if (player == null) {
					displayUsageMessage(sender, "You must be a player to perform this command.");
					return true;
				}
				if (args.length < 2) {
					displayUsageMessage(sender, "§7edit §c<Animotion Name>"); return true;
				}
				if (!player.hasPermission("animotion.edit")) {
					displayUsageMessage(sender, "§7You don't have the permission to perform this command."); return true;
				}
				String editName = args[1];
				// Refuses a name another player is already editing; this check runs before name
				// validity and the sender's own edit state, which decides which error is shown
				// first.
				if (AEditMode.isAPlayerEditing(editName)) {
					displayUsageMessage(sender, "&cA player is already editing this animotion."); return true;
				}
				if (!isAValidName(editName)) {
					displayUsageMessage(sender, "&cThis name is not valid. &7Name must only contains letters and numbers."); return true;
				}
				if (AEditMode.isInEditMode(player)) {
					displayUsageMessage(sender, "&cYou're already editing another animotion. &7Exit edit mode first."); return true;
				}
				AEditMode.goEditMode(player, editName);
				return true;
			}
			case "play": {
				// Non-player senders skip this check; players need animotion.play, and the
				// all-players and region forms also need animotion.play.all.
				if (player != null && !player.hasPermission("animotion.play")) {
					displayUsageMessage(sender, "§7You don't have the permission to perform this command."); return true;
				}
				String playName = null;
				Player playTo = null;
				// Rejects an unknown animotion before any target is resolved, so no branch below
				// runs for it; performPlay still rechecks for each player.
				if (args.length > 1 && AnimotionApi.getAnimotion(args[1]) == null) {
					displayUsageMessage(sender, "&cYou must be insert a valid animotion name. &7Create one with /animotion edit <Animotion Name>");
					return true;
				}
				// Two arguments plays to the sender; three selects "!" exclusions, a "$region"
				// target or a named player; any other count returns silently.
				if (args.length == 2) {
					// Play the animotion to the sender
					if (player == null) {
						displayUsageMessage(sender, "&cYou must be a player to play an animotion.");
						return true;
					}
					playTo = player;
					playName = args[1];
				}
				else if (args.length == 3) {
					if (args[2].startsWith("!")) {
						// Play the animotion to all players
						if (!sender.hasPermission("animotion.play.all")) {
							displayUsageMessage(sender, "§7You don't have the permission to perform this command."); return true;
						}
						playName = args[1];
						HashSet<Player> playPreventPlayers = new HashSet<>();
						// A bare "!" excludes nobody; "!a,b" splits after the "!" into the names a
						// and b, and names that don't match an online player are ignored.
						if (!args[2].equals("!")) {
							String[] playPreventPlayersRaw = args[2].substring(1).split(",");
							for (String playNotThisPlayer : playPreventPlayersRaw) {
								Player playNPlayer = Bukkit.getPlayer(playNotThisPlayer);
								if (playNPlayer != null)
									playPreventPlayers.add(playNPlayer);
							}
						}
						for (Player playAllPlayer : Bukkit.getOnlinePlayers()) {
							if (playPreventPlayers.contains(playAllPlayer))
								continue;
							performPlay(playAllPlayer, playName);
						}
						sender.sendMessage("§aThe animotion is now playing for all selected players.");
						return true;
					}
					else if (args[2].startsWith("$region")) {
						// Play the animotion to all players in the WorldGuard region
						if (!sender.hasPermission("animotion.play.all")) {
							displayUsageMessage(sender, "§7You don't have the permission to perform this command."); return true;
						}
						if (!main.isWorldGuardActivated()) {
							displayUsageMessage(sender, "&7WorldGuard is not activated on this server. Make sure you correctly installed it.");
							return true;
						}
						playName = args[1];
						// "$region:spawn" splits into "$region" and "spawn"; "$region" alone,
						// "$region:" or a name with extra colons gives a length other than 2 and
						// is rejected.
						String[] paramsRegion = args[2].split(":");
						if (paramsRegion.length != 2 || paramsRegion[1].isEmpty()) {
							displayUsageMessage(sender, "&cplay <Animotion name> $region:<Region Name> &7- Input a valid region name.");
							return true;
						}
						String region = paramsRegion[1];
						if (!AWorldGuardAPI.regionExists(region)) {
							displayUsageMessage(sender, "&cThis region does not exist.");
							return true;
						}
						// The reported count is the size of this set, taken before any play.
						Set<Player> regionPlayers = AWorldGuardAPI.playersInRegion(region);
						for (Player regionPlayer : regionPlayers)
							performPlay(regionPlayer, playName);
						sender.sendMessage("§aThe animotion is now playing for all players §7" + regionPlayers.size() + " §ain region §f" + region + "§a.");
						return true;
					}
					else {
						// Any other third argument is taken as a player name and must match an
						// online player.
						playTo = Bukkit.getPlayer(args[2]);
						if (playTo == null) {
							displayUsageMessage(sender, "&cplay <Animotion Name> <Player>"); return true;
						}
						playName = args[1];
					}
				} else return true;
				// Reached only by the two single-target forms; every other path has already
				// returned.
				performPlay(playTo, playName);
				return true;
			}
			case "stop": {
				// Players need animotion.stop, plus animotion.stop.player to stop someone else;
				// the console needs neither.
				if (player != null && !player.hasPermission("animotion.stop")) {
					displayUsageMessage(sender, "§7You don't have the permission to perform this command."); return true;
				}
				Player stopTo = null;
				if (args.length == 1) {
					if (player == null) {
						displayUsageMessage(sender, "&cYou must be a player to stop your animotion.");
						return true;
					}
					stopTo = player;
				}
				else if (args.length == 2) {
					if (player != null && !sender.hasPermission("animotion.stop.player")) {
						displayUsageMessage(sender, "§7You don't have the permission to perform this command."); return true;
					}
					stopTo = Bukkit.getPlayer(args[1]);
					if (stopTo == null) {
						displayUsageMessage(sender, "&cstop [Player] &7- This player might not be connected.");
						return true;
					}
				} else return true;
				
				// Success is reported only if something was playing; otherwise the sender gets an
				// error.
				if (APlay.isPlayerPlayingAnimation(stopTo)) {
					APlay.stopPlayerAnimations(stopTo);
					sender.sendMessage("§aAnimotion has been stopped.");
					return true;
				}
				
				displayUsageMessage(sender, "&cThis player is not playing an animotion."); return true;
			}
			case "delete": {
				if (args.length != 2) {
					displayUsageMessage(sender, "&cdelete <Animotion Name>"); return true;
				}
				if (player != null && !player.hasPermission("animotion.delete")) {
					displayUsageMessage(sender, "§7You don't have the permission to perform this command."); return true;
				}
				String deleteName = args[1];
				// The animotion must exist in the registry and have no active editor before the
				// file is touched.
				if (AnimotionApi.getAnimotion(deleteName) == null) {
					displayUsageMessage(sender, "&cThis animotion does not exist.");
					return true;
				}
				if (AEditMode.isAPlayerEditing(deleteName)) {
					displayUsageMessage(sender, "&cYou can't delete this anomtion at the moment because a player is editing it.");
					return true;
				}
				// The file name mirrors the registry key, so "intro" maps to animotions/INTRO.anm.
				File deleteFile = new File(main.getDataFolder() + "/animotions/", deleteName.toUpperCase() + "." + "anm");
				// The registry entry is dropped only when the file deletion succeeds; if deletion
				// fails, the sender gets no message.
				if (deleteFile.delete()) {
					sender.sendMessage("§eThe animotion §f" + deleteName + " §ehas been deleted.");
					AnimotionApi.removeAnimotion(deleteName);
				}
				return true;
			}
			case "reload": {
				main.reloadConfig();
				sender.sendMessage("§aThe configuration file has been reloaded.");
				return true;
			}
		}
		// Unknown subcommands fall through to help but return true, unlike the no-argument case.
		displayHelp(sender);
		return true;
	}
}
