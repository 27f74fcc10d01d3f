/* Stand-in for Bukkit's static API: it hands each call to the stand-in Server. */
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static List<World> getWorlds() {
		return server.worlds;
	}

	/**
	 * Case-sensitive here, unlike CraftBukkit, which looks worlds up by lower-cased name.
	 */
	public static World getWorld(String name) {
		return server.worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
	}

	public static boolean dispatchCommand(CommandSender sender, String line) {
		return server.dispatchCommand(sender, line);
	}
}
