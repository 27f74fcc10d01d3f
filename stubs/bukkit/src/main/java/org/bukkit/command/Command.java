/* Stand-in for a plugin's command as plugin.yml declares it: its name, aliases, executor and tab completer. */
package org.bukkit.command;

import java.util.List;

public class Command {

	private final String name;
	private final List<String> aliases;
	/**
	 * Null until set, unlike Bukkit's PluginCommand, whose executor starts as its owning plugin.
	 */
	private CommandExecutor executor;
	private TabCompleter tabCompleter;

	public Command(String name, List<String> aliases) {
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	public boolean matches(String label) {
		return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter tabCompleter) {
		this.tabCompleter = tabCompleter;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public TabCompleter getTabCompleter() {
		return tabCompleter;
	}
}
