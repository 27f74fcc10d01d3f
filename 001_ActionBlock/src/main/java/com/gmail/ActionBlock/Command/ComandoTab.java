/*
 * Suggests tab completions for actionblock. For the first word it offers the four subcommands, but
 * only to players holding both actionblock.use and actionblock.add. After addblock it offers the
 * three action types. Returning null anywhere else hands completion back to the server's default.
 */
package com.gmail.ActionBlock.Command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ComandoTab implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {return null;}
		List<String> lista = new ArrayList<>();
		Player p = (Player) sender;
		if(!p.hasPermission("actionblock.use")) {return null;}
		if(args.length == 1) {
			if(!p.hasPermission("actionblock.add")) {return null;}
			lista.add("addblock");
			lista.add("removeblock");
			lista.add("list");
			lista.add("reload");
			return lista;
		}
		else if (args[0].equalsIgnoreCase("addblock")) {
			if(!p.hasPermission("actionblock.use")) {return null;}
			if(args.length == 2) {
				lista.add("message");
				lista.add("console");
				lista.add("player");
				return lista;
			}
		}
		return null;
	}

}
