// Stand-in for the Bukkit API, not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private final List<PluginCommand> commands = new ArrayList<>();
	private File dataFolder;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/** Called by the host before onEnable: the data folder and the commands of plugin.yml. */
	@SuppressWarnings("unchecked")
	public final void setup(File dataFolder, PluginDescriptionFile description) {
		this.dataFolder = dataFolder;
		this.description = description;
		// Bukkit does not create the data folder on load, but here it exists before onEnable runs.
		dataFolder.mkdirs();
		if (description.getCommands() != null)
			for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
				Object aliases = command.getValue().get("aliases");
				commands.add(new PluginCommand(command.getKey(), aliases instanceof List ? (List<String>) aliases
						: new ArrayList<>(), (String) command.getValue().get("usage")));
			}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** The command of plugin.yml with this name or alias, or null. */
	public PluginCommand getCommand(String name) {
		for (PluginCommand command : commands)
			if (command.getName().equalsIgnoreCase(name) || command.getAliases().contains(name.toLowerCase()))
				return command;
		return null;
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists())
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				// Failures print a stack trace here, whereas Bukkit logs them through the
				// plug-in's logger.
				e.printStackTrace();
			}
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/** Reads config.yml again, with the plug-in's own config.yml as defaults. */
	public void reloadConfig() {
		config = new YamlConfiguration();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			if (in != null) {
				YamlConfiguration defaults = new YamlConfiguration();
				defaults.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				config.setDefaults(defaults);
			}
			File file = new File(dataFolder, "config.yml");
			if (file.exists())
				config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			// Bukkit also only logs a bad config.yml, but through its logger.
			e.printStackTrace();
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
