// Stand-in for the Bukkit API, not the real server.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
