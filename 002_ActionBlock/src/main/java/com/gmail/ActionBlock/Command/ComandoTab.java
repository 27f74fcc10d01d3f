/*
 * Suggests subcommand names as the first argument and action types after "addblock", but only to
 * players with the plugin's permissions. Returning null in any other case leaves completion to
 * Bukkit's default behaviour.
 */
package com.gmail.ActionBlock.Command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ComandoTab implements TabCompleter {

	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {

		if(!(sender instanceof Player)) {
			return null;
		}

		List<String> lista = new ArrayList<>();

		Player p = (Player) sender;

		if(!p.hasPermission("actionblock.use")) return null;

		// The first-argument list also requires actionblock.add, and without it no subcommand is
		// suggested.
		if(args.length == 1) {
			if(!p.hasPermission("actionblock.add")) return null;
			lista.add("addblock");
			lista.add("removeblock");
			lista.add("list");
			lista.add("reload");
			
			return lista;
		}

		if(args[0].equalsIgnoreCase("addblock")) {
			if(!p.hasPermission("actionblock.use")) return null;
			if(args.length == 2) {
				lista.add("message");
				lista.add("console");
				lista.add("player");
				lista.add("teleport");
				lista.add("title");
				
				return lista;
			}
		}

		return null;
	}

}
