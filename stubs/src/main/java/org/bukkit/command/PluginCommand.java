// Stand-in for the Bukkit API, not the real server.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
	private final List<String> aliases;
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, List<String> aliases, String usage) {
		super(name);
		this.aliases = aliases;
		this.usage = usage;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; a false answer sends the usage of plugin.yml, as the server does. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && usage != null && !usage.isEmpty())
			for (String line : usage.replace("<command>", label).split("\n"))
				sender.sendMessage(line);
		return success;
	}
}
