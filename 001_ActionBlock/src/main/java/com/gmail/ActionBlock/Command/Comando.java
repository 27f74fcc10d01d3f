/*
 * Handles the actionblock command for players. It checks permissions, then routes the first
 * argument to reload, removeblock, list or addblock. Replies are texts from the plugin config with
 * %prefix% filled in, plus %x%, %y% and %z% where a block is named. Block records are read and
 * written through Main's existe, agregarBloque and removerBloque and through blocksFile, keyed by
 * world name and "x,y,z".
 */
package com.gmail.ActionBlock.Command;

import com.gmail.ActionBlock.File.blocksFile;
import com.gmail.ActionBlock.Main;
import com.gmail.ActionBlock.util;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Comando implements CommandExecutor {

	/**
	 * args holds the words after the label, so args[0] is the subcommand and, for addblock,
	 * args[1] is the action type.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration config = Main.getPlugin().getConfig();
		// Console senders get a notice on the console and nothing more, because removeblock, list
		// and addblock need the player's world or target block.
		if (!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(util.color((config.getString("Messages.Command-Not-Execute-Console").replace("%prefix%", Main.getPlugin().getPrefix()))));
			return true;
		} else {
			Player p = (Player) sender;
			// actionblock.use gates the whole command, including the help list, and each
			// subcommand below also checks a permission of its own.
			if (!p.hasPermission("actionblock.use")) {
				p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
				return true;
			}
			// With no arguments, each line of the Messages.Command-Help list is sent in order,
			// with %prefix% filled in.
			if (args.length == 0) {
				for (String str : config.getStringList("Messages.Command-Help")) {
					p.sendMessage(util.color(str.replace("%prefix%", Main.getPlugin().getPrefix())));
				}
				return true;
			}
			if (args.length > 0) {
				// Reload
				if(args[0].equalsIgnoreCase("reload")) {
					if(!p.hasPermission("actionblock.reload")) {
						p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					// Both are reloaded because the block records live in blocksFile, apart from
					// the plugin config.
					Main.getPlugin().reloadConfig();
					blocksFile.reload();
					p.sendMessage(util.color(config.getString("Messages.Reload").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}
				// Remove
				if(args[0].equalsIgnoreCase("removeblock")) {
					if(!p.hasPermission("actionblock.remove")) {
						p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					// The target is whatever util.getTargetBlock returns for this player with 5 as
					// its second argument, and an AIR result is refused with Block-Is-Air.
					Block block = util.getTargetBlock(p, 5);
					if(block.getType() == Material.AIR) {
						p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					String mundo = block.getWorld().getName();
					int x = block.getX();
					int y = block.getY();
					int z = block.getZ();
					// A block with no stored action is reported here; removerBloque would ignore
					// it anyway, but the player would then get no reply.
					if(!Main.getPlugin().existe(mundo, x, y, z)) {
						p.sendMessage(util.color(config.getString("Messages.Block-Not-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					Main.getPlugin().removerBloque(mundo, x, y, z);
					p.sendMessage(util.color(config.getString("Messages.Removed-Block")
							.replace("%prefix%", Main.getPlugin().getPrefix())
							.replace("%x%", Integer.toString(block.getX()))
							.replace("%y%", Integer.toString(block.getY()))
							.replace("%z%", Integer.toString(block.getZ()))));
					return true;
				}
				// List
				if(args[0].equalsIgnoreCase("list")) {
					if(!p.hasPermission("actionblock.list")) {
						p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					p.sendMessage(util.color(config.getString("Messages.Header-List")));
					// If the player's current world has no section in the blocks file, only a
					// blank line and the footer are sent.
					if(!blocksFile.get().contains(p.getWorld().getName())) {
						p.sendMessage("");
						p.sendMessage(util.color(config.getString("Messages.Footer-List")));
						return true;
					}
					// Only the keys directly under the world section are read, and each has the
					// x,y,z form written by agregarBloque, so "10,64,-3" is shown as ">> 10 64 -3"
					// after the &9 code.
					for(String location : blocksFile.get().getConfigurationSection(p.getWorld().getName()).getKeys(false)) {
						String x = location.split(",")[0];
						String y = location.split(",")[1];
						String z = location.split(",")[2];
						p.sendMessage(util.color("&9>> " + x + " " + y + " " + z));
					}
					p.sendMessage(util.color(config.getString("Messages.Footer-List")));
					return true;
				}

				if(args[0].equalsIgnoreCase("addblock")) {
					// Permiso
					if(!p.hasPermission("actionblock.add")) {
						p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					// Comando de Uso
					if(args.length == 1) {
						p.sendMessage(util.color(config.getString("Messages.Command-Usage").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					// Mensaje
					if(args[1].equalsIgnoreCase("message")) {
						if(args.length == 2) {
							p.sendMessage(util.color(config.getString("Messages.Command-Usage-Message").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						// Every word from args[2] on is appended with a space after it, so
						// "addblock message Hello world" yields "Hello world " with a trailing
						// space and stores "message: Hello world ".
						StringBuilder builder = new StringBuilder();
						for(int i = 2; i < args.length; i++) {
							builder.append(args[i] + " ");
						}
						String msg = builder.toString();

						Block block = util.getTargetBlock(p, 5);
						if(block.getType() == Material.AIR) {
							p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						// A block that already holds an action is refused, so addblock never
						// overwrites; removeblock must be run first to change it.
						if(Main.getPlugin().existe(block.getWorld().getName(), block.getX(), block.getY(), block.getZ())) {
							p.sendMessage(util.color(config.getString("Messages.Command-Block-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						// Main.realizarAccion splits the stored value at the first ": " and
						// chooses the behaviour from its prefix, so the prefix and separator
						// written here must match what it tests.
						Main.getPlugin().agregarBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), "message: "+msg);

						p.sendMessage(util.color(config.getString("Messages.Added-Block")
								.replace("%prefix%", Main.getPlugin().getPrefix())
								.replace("%x%", Integer.toString(block.getX()))
								.replace("%y%", Integer.toString(block.getY()))
								.replace("%z%", Integer.toString(block.getZ()))));
						return true;
					} 
					// Player
					else if(args[1].equalsIgnoreCase("player")) {
						if(args.length == 2) {
							p.sendMessage(util.color(config.getString("Messages.Command-Usage-Player").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						StringBuilder builder = new StringBuilder();
						for(int i = 2; i < args.length; i++) {
							builder.append(args[i] + " ");
						}
						String msg = builder.toString();

						Block block = util.getTargetBlock(p, 5);
						if(block.getType() == Material.AIR) {
							p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						if(Main.getPlugin().existe(block.getWorld().getName(), block.getX(), block.getY(), block.getZ())) {
							p.sendMessage(util.color(config.getString("Messages.Command-Block-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						Main.getPlugin().agregarBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), "player: "+msg);

						p.sendMessage(util.color(config.getString("Messages.Added-Block")
								.replace("%prefix%", Main.getPlugin().getPrefix())
								.replace("%x%", Integer.toString(block.getX()))
								.replace("%y%", Integer.toString(block.getY()))
								.replace("%z%", Integer.toString(block.getZ()))));
						return true;
					}
					// Console
					else if(args[1].equalsIgnoreCase("console")) {
						if(args.length == 2) {
							p.sendMessage(util.color(config.getString("Messages.Command-Usage-Console").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						StringBuilder builder = new StringBuilder();
						for(int i = 2; i < args.length; i++) {
							builder.append(args[i] + " ");
						}
						String msg = builder.toString();

						Block block = util.getTargetBlock(p, 5);
						if(block.getType() == Material.AIR) {
							p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						if(Main.getPlugin().existe(block.getWorld().getName(), block.getX(), block.getY(), block.getZ())) {
							p.sendMessage(util.color(config.getString("Messages.Command-Block-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
							return true;
						}
						Main.getPlugin().agregarBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), "console: "+msg);

						p.sendMessage(util.color(config.getString("Messages.Added-Block")
								.replace("%prefix%", Main.getPlugin().getPrefix())
								.replace("%x%", Integer.toString(block.getX()))
								.replace("%y%", Integer.toString(block.getY()))
								.replace("%z%", Integer.toString(block.getZ()))));
						return true;
					}

					// Reached when args[1] matches none of message, player or console, compared
					// without regard to case.
					p.sendMessage(util.color(config.getString("Messages.Command-Usage-Add").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}
				// Reached by any first argument other than the four subcommands.
				p.sendMessage(util.color(config.getString("Messages.Command-Not-Found").replace("%prefix%", Main.getPlugin().getPrefix())));
				return true;
			}
		}
		return false;
	}

}
