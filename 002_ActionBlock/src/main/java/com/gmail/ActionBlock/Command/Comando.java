/*
 * Handles the plugin's command for players only, turning each subcommand into a read or write on
 * the shared block store held by Main. A player must hold actionblock.use, and each subcommand
 * also checks its own permission before it does anything. The addblock subcommand finds the block
 * the player is looking at and builds a "type: payload" string, which Main.agregarBloque saves
 * under that block's world and coordinates and which Main.realizarAccion later splits and runs.
 * The removeblock and list subcommands read and delete the same "world.x,y,z" entries. All replies
 * come from config message keys, with %prefix% replaced.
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

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Fetched once per call, so every message in this run comes from this object, including
		// the Reload reply sent after reloadConfig has loaded a new configuration.
		FileConfiguration config = Main.getPlugin().getConfig();

		// Returning true in each branch, even on refusal, stops Bukkit from also printing the
		// command's usage text.
		if(!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(util.color(config.getString("Messages.Command-Not-Execute-Console").replace("%prefix%", Main.getPlugin().getPrefix())));
			return true;
		}

		Player p = (Player) sender;

		if(!p.hasPermission("actionblock.use")) {
			p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
			return true;
		}

		// With no subcommand, each line of the Command-Help list is sent on its own, so blank
		// entries show as empty chat lines.
		if(args.length == 0) {
			for(String str : config.getStringList("Messages.Command-Help")) {
				p.sendMessage(util.color(str.replace("%prefix%", Main.getPlugin().getPrefix())));
			}
			return true;
		}


		// Always true at this point, because the empty case has already returned.
		if(args.length > 0) {

			if(args[0].equalsIgnoreCase("reload")) {
				if(!p.hasPermission("actionblock.reload")) {
					p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}

				// Both the main config and the blocks file are reloaded, so entries edited by hand
				// in either file take effect without a restart.
				Main.getPlugin().reloadConfig();
				blocksFile.reload();

				p.sendMessage(util.color(config.getString("Messages.Reload").replace("%prefix%", Main.getPlugin().getPrefix())));
				return true;
			}

			if(args[0].equalsIgnoreCase("removeblock")) {
				if(!p.hasPermission("actionblock.remove")) {
					p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}

				// The block in the player's line of sight, up to 5 blocks away, is the subject of
				// removeblock and of every addblock type.
				Block block = util.getTargetBlock(p, 5);
				if(block.getType() == Material.AIR) {
					p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}

				String mundo = block.getWorld().getName();
				int x = block.getX();
				int y = block.getY();
				int z = block.getZ();

				// The entry is looked up by the same "world.x,y,z" path that agregarBloque writes,
				// so only blocks registered through addblock can be removed.
				if(!Main.getPlugin().existe(mundo, x, y, z)) {
					p.sendMessage(util.color(config.getString("Messages.Block-Not-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}

				Main.getPlugin().removerBloque(mundo, x, y, z);

				p.sendMessage(util.color(config.getString("Messages.Removed-Block").replace("%prefix%", Main.getPlugin().getPrefix()).replace("%x%", Integer.toString(block.getX())).replace("%y%", Integer.toString(block.getY())).replace("%z%", Integer.toString(block.getZ()))));
				return true;
			}

			if(args[0].equalsIgnoreCase("list")) {
				if(!p.hasPermission("actionblock.list")) {
					p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}

				// With no world argument, the list shows the world the player is standing in.
				if(args.length == 1) {
					// Unlike most replies, the header and footer get no %prefix% replacement.
					p.sendMessage(util.color(config.getString("Messages.Header-List")));	
					// A world with no section at all prints an empty line between header and
					// footer. A world that has a section but no entries prints only header and
					// footer.
					if(!blocksFile.get().contains(p.getWorld().getName())) {
						p.sendMessage("");
						p.sendMessage(util.color(config.getString("Messages.Footer-List")));
						return true;
					}
					// Each key is the coordinate part of the stored path. For example, key
					// "10,64,-5" is split on commas and sent as ">> 10 64 -5".
					for (String location : blocksFile.get().getConfigurationSection(p.getWorld().getName()).getKeys(false)) {
						String x = location.split(",")[0];
						String y = location.split(",")[1];
						String z = location.split(",")[2];

						p.sendMessage(util.color("&9>> " + x + " " + y + " " + z));
					}
					p.sendMessage(util.color(config.getString("Messages.Footer-List")));
					return true;
				}

				String world = args[1];
				// Bukkit.getWorld returns null for a name with no loaded world, and the
				// loaded-world list never contains null, so any unknown name is refused here.
				if(!Bukkit.getWorlds().contains(Bukkit.getWorld(world))) {
					p.sendMessage(util.color(config.getString("Messages.World-Not-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}

				p.sendMessage(util.color(config.getString("Messages.Header-List")));
				if(!blocksFile.get().contains(world)) {
					p.sendMessage("");
					p.sendMessage(util.color(config.getString("Messages.Footer-List")));
					return true;
				}
				for (String location : blocksFile.get().getConfigurationSection(world).getKeys(false)) {
					String x = location.split(",")[0];
					String y = location.split(",")[1];
					String z = location.split(",")[2];

					p.sendMessage(util.color("&9>> " + x + " " + y + " " + z));
				}
				p.sendMessage(util.color(config.getString("Messages.Footer-List")));
				return true;
			}

			if(args[0].equalsIgnoreCase("addblock")) {
				if(!p.hasPermission("actionblock.add")) {
					p.sendMessage(util.color(config.getString("Messages.NoPermission").replace("%prefix%", Main.getPlugin().getPrefix())));					return true;
				}

				// addblock needs a type in args[1]. Each type then needs its own payload starting
				// at args[2].
				if(args.length == 1) {
					p.sendMessage(util.color(config.getString("Messages.Command-Usage").replace("%prefix%", Main.getPlugin().getPrefix())));
					return true;
				}

				if(args[1].equalsIgnoreCase("message")) {
					if(args.length == 2) {
						p.sendMessage(util.color(config.getString("Messages.Command-Usage-Message").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					String msg;
					StringBuilder builder = new StringBuilder();

					// Every word from args[2] onward is joined with a space after each one. "/ac
					// addblock message Hello world" gives "Hello world " with a trailing space,
					// and that text is stored as it is.
					for (int i = 2; i < args.length; i++) {
						builder.append(args[i]).append(" ");
					}

					msg = builder.toString();

					Block block = util.getTargetBlock(p, 5);
					if(block.getType() == Material.AIR) {
						p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					// An existing entry is never overwritten. The player must run removeblock
					// first to change a block's action.
					if(Main.getPlugin().existe(block.getWorld().getName(), block.getX(), block.getY(), block.getZ())) {
						p.sendMessage(util.color(config.getString("Messages.Command-Block-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					// The "message: " prefix is what realizarAccion matches with startsWith, and
					// the text after the first ": " becomes what is sent.
					Main.getPlugin().agregarBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), "message: " + msg);
					p.sendMessage(util.color(config.getString("Messages.Added-Block").replace("%prefix%", Main.getPlugin().getPrefix()).replace("%x%", Integer.toString(block.getX())).replace("%y%", Integer.toString(block.getY())).replace("%z%", Integer.toString(block.getZ()))));
					return true;
				}

				if(args[1].equalsIgnoreCase("player")) {
					if(args.length == 2) {
						p.sendMessage(util.color(config.getString("Messages.Command-Usage-Sender").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					String msg;
					StringBuilder builder = new StringBuilder();

					for (int i = 2; i < args.length; i++) {
						builder.append(args[i]).append(" ");
					}

					msg = builder.toString();

					Block block = util.getTargetBlock(p, 5);
					if(block.getType() == Material.AIR) {
						p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					if(Main.getPlugin().existe(block.getWorld().getName(), block.getX(), block.getY(), block.getZ())) {
						p.sendMessage(util.color(config.getString("Messages.Command-Block-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					// The payload is stored without a leading slash and is later dispatched as a
					// command run by whichever player triggers the block.
					Main.getPlugin().agregarBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), "player: " + msg);
					p.sendMessage(util.color(config.getString("Messages.Added-Block").replace("%prefix%", Main.getPlugin().getPrefix()).replace("%x%", Integer.toString(block.getX())).replace("%y%", Integer.toString(block.getY())).replace("%z%", Integer.toString(block.getZ()))));
					return true;
				}

				if(args[1].equalsIgnoreCase("console")) {
					if(args.length == 2) {
						p.sendMessage(util.color(config.getString("Messages.Command-Usage-Console").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					String msg;
					StringBuilder builder = new StringBuilder();

					for (int i = 2; i < args.length; i++) {
						builder.append(args[i]).append(" ");
					}

					msg = builder.toString();

					Block block = util.getTargetBlock(p, 5);
					if(block.getType() == Material.AIR) {
						p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					if(Main.getPlugin().existe(block.getWorld().getName(), block.getX(), block.getY(), block.getZ())) {
						p.sendMessage(util.color(config.getString("Messages.Command-Block-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					// A %player% in the stored command is left as it is here and is replaced with
					// the triggering player's name only when the action runs.
					Main.getPlugin().agregarBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), "console: " + msg);
					p.sendMessage(util.color(config.getString("Messages.Added-Block").replace("%prefix%", Main.getPlugin().getPrefix()).replace("%x%", Integer.toString(block.getX())).replace("%y%", Integer.toString(block.getY())).replace("%z%", Integer.toString(block.getZ()))));
					return true;
				}

				if(args[1].equalsIgnoreCase("teleport")) {
					// Teleport needs three coordinates in args[2] to args[4], so any call with
					// fewer than five arguments gets the usage message. Arguments after args[4]
					// are ignored.
					if(args.length == 2) {
						p.sendMessage(util.color(config.getString("Messages.Command-Usage-Teleport").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					if(args.length == 3) {
						p.sendMessage(util.color(config.getString("Messages.Command-Usage-Teleport").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					if(args.length == 4) {
						p.sendMessage(util.color(config.getString("Messages.Command-Usage-Teleport").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					String x = args[2];
					String y = args[3];
					String z = args[4];

					// The raw coordinate text is echoed back to the player before it is validated.
					p.sendMessage(x + " " + y + " " + z);
					
					// This passes only when all three values parse as ints. For example, "100 64
					// -20" passes and "100 64.5 -20" fails.
					if(!Main.getPlugin().StringIsLocation(p.getWorld(), x, y, z)) {
						p.sendMessage(util.color(config.getString("Messages.Not-Is-Location").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					Block block = util.getTargetBlock(p, 5);
					if(block.getType() == Material.AIR) {
						p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					if(Main.getPlugin().existe(block.getWorld().getName(), block.getX(), block.getY(), block.getZ())) {
						p.sendMessage(util.color(config.getString("Messages.Command-Block-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					// The destination world is the player's current world, not the target block's.
					// For example, the stored value could be "teleport: world,100,64,-20", which
					// realizarAccion later splits on commas.
					Main.getPlugin().agregarBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), "teleport: " + p.getWorld().getName() + "," + x + "," + y + "," + z);
					p.sendMessage(util.color(config.getString("Messages.Added-Block").replace("%prefix%", Main.getPlugin().getPrefix()).replace("%x%", Integer.toString(block.getX())).replace("%y%", Integer.toString(block.getY())).replace("%z%", Integer.toString(block.getZ()))));
					return true;
				}

				if(args[1].equalsIgnoreCase("title")) {
					if(args.length == 2) {
						p.sendMessage(util.color(config.getString("Messages.Command-Usage-Title").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}
					String msg;
					StringBuilder builder = new StringBuilder();

					for (int i = 2; i < args.length; i++) {
						builder.append(args[i]).append(" ");
					}

					msg = builder.toString();

					Block block = util.getTargetBlock(p, 5);
					if(block.getType() == Material.AIR) {
						p.sendMessage(util.color(config.getString("Messages.Block-Is-Air").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					if(Main.getPlugin().existe(block.getWorld().getName(), block.getX(), block.getY(), block.getZ())) {
						p.sendMessage(util.color(config.getString("Messages.Command-Block-Exists").replace("%prefix%", Main.getPlugin().getPrefix())));
						return true;
					}

					// A ';' in the text separates title from subtitle, for example "Welcome;Have
					// fun". That split happens only when the action runs.
					Main.getPlugin().agregarBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), "title: " + msg);
					p.sendMessage(util.color(config.getString("Messages.Added-Block").replace("%prefix%", Main.getPlugin().getPrefix()).replace("%x%", Integer.toString(block.getX())).replace("%y%", Integer.toString(block.getY())).replace("%z%", Integer.toString(block.getZ()))));
					return true;
				}

				// Reached when args[1] matches none of the five action types.
				p.sendMessage(util.color(config.getString("Messages.Command-Usage-Add").replace("%prefix%", Main.getPlugin().getPrefix())));
				return true;
			}
			
			// Reached when args[0] matches no subcommand.
			p.sendMessage(util.color(config.getString("Messages.Command-Not-Found").replace("%prefix%", Main.getPlugin().getPrefix())));
			return true;
		}

		return false;
	}

}
