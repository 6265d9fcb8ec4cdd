/*
 * Starts and stops the plugin. On enable, onEnable runs its load steps in a fixed order: merge the
 * config, initialise the edit, play, API and info helpers, detect PlaceholderAPI and WorldGuard,
 * register the event listener, then bind the animotion command. On disable, it clears GUI,
 * edit-mode and playback state for every online player.
 */
package com.ah4.animotion;

import com.ah4.animotion.api.AnimotionApi;
import com.ah4.animotion.command.AAnimotionCommand;
import com.ah4.animotion.depedency.APlaceHolderAPI;
import com.ah4.animotion.listener.AEventListener;
import com.ah4.animotion.motion.AEditMode;
import com.ah4.animotion.motion.APlay;
import com.ah4.animotion.motion.APlayerEditMode;
import com.ah4.animotion.util.AInformations;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Animotion extends JavaPlugin {
	/**
	 * Set only in loadDepedencies when WorldGuard is enabled at startup; the command executor
	 * reads it before any region-based play.
	 */
	private boolean worldGuardActivated = false;
	

	@Override
	public void onEnable() {
		loadConfigs();
		loadDepedencies();
		loadListeners();
		loadCommands();
		AInformations.log("§7Animotion is ready to use !");
		AInformations.alertUpdate();
	}
	
	@Override
	public void onDisable() {
		// Runs for each online player so no GUI, edit session or playback is left behind after the
		// plugin stops.
		for (Player p : Bukkit.getOnlinePlayers()) {
			AnimotionApi.cleanPlayerAnimotions(p);
		}
	}
	
	private void loadDepedencies() {
		AEditMode.init(this);
		APlay.init(this);
		AnimotionApi.init(this);
		AInformations.init(this);
		APlayerEditMode.init();
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			new APlaceHolderAPI().register();
			AInformations.log("§ePlaceholderAPI expansion has been enabled.");
		}
		if (Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
			worldGuardActivated = true;
			AInformations.log("§eWorldGuard extension has been enabled.");
		}
	}
	
	public boolean isWorldGuardActivated() {
		return worldGuardActivated;
	}
	
	private void loadCommands() {
		this.getCommand("animotion").setExecutor(new AAnimotionCommand(this));
	}
	
	private void loadListeners() {
		Bukkit.getPluginManager().registerEvents(new AEventListener(), this);
	}
	
	private void loadConfigs() {
		// Writes the bundled config.yml only when none exists yet; copyDefaults then lets bundled
		// defaults fill keys missing from the in-memory config.
		saveDefaultConfig();
		getConfig().options().copyDefaults(true);
		
		FileConfiguration originalConfig = getConfig();
		File configFile = new File(getDataFolder(), "config.yml");
		FileConfiguration newConfig = new YamlConfiguration();
		try {
			// Reads the file on disk directly, without defaults, so its key set can be compared
			// with the default-backed config; on a load error the trace is printed and newConfig
			// stays empty.
			newConfig.load(configFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}

		final Set<String> originalKeys = originalConfig.getKeys(true);
		final Set<String> newKeys = newConfig.getKeys(true);

		// When the key sets differ, the file is deleted and rewritten by saveConfig from the
		// in-memory config, after the loop copies in any key found on disk but absent from it.
		if (!originalKeys.equals(newKeys)) {
			configFile.delete();

			// here we add what's missing
			for (String key : newKeys) {
				if (originalKeys.contains(key))
					continue;
				originalConfig.set(key, newConfig.get(key));
			}
			saveConfig();
			// Reloads so that getConfig reflects the rewritten file.
			reloadConfig();
		}
	}
}
