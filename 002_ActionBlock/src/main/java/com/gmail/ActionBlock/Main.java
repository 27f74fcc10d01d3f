/*
 * Serves as the plugin's entry point and the shared store that the command and listener classes
 * reach through the static getPlugin. onEnable runs in a fixed order: it stores the instance,
 * fills in config defaults, opens the blocks file and creates a section for each loaded world,
 * then registers the command and both listeners. Block actions live in the blocks file under
 * "world.x,y,z" paths, with "type: payload" strings as values. realizarAccion parses these strings
 * and performs the action. A per-player entry in cooldowns blocks further actions until remover
 * clears it.
 */
package com.gmail.ActionBlock;

import com.gmail.ActionBlock.Command.Comando;
import com.gmail.ActionBlock.Command.ComandoTab;
import com.gmail.ActionBlock.File.blocksFile;
import com.gmail.ActionBlock.Listener.BreakEvent;
import com.gmail.ActionBlock.Listener.InteractBlock;
import com.gmail.ActionBlock.Title.TitleApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main plugin;
	/**
	 * Keyed by player UUID. While a player has an entry here, realizarAccion ignores every block
	 * that player triggers.
	 */
	public HashMap<UUID, Cooldown> cooldowns = new HashMap<>();
	/**
	 * Set once in onEnable, so PlaceholderAPI being loaded later in the session is not noticed.
	 */
	public boolean placeholderAPI;

	public void onEnable() {
		// Must come first, because the command executor, tab completer and listeners all reach
		// this instance through getPlugin.
		plugin = this;

		// saveDefaultConfig writes the bundled config only if none exists, and generarConfig then
		// adds any message keys still missing.
		saveDefaultConfig();
		generarConfig();

		// The blocks file must be set up before generatePathWorld, which reads and writes it
		// through getBlocks.
		blocksFile.setup();
		generatePathWorld();

		getCommand("actionblock").setExecutor(new Comando());
		getCommand("actionblock").setTabCompleter(new ComandoTab());

		Bukkit.getPluginManager().registerEvents(new InteractBlock(), this);
		Bukkit.getPluginManager().registerEvents(new BreakEvent(), this);

		Bukkit.getConsoleSender().sendMessage(util.color("&7[&9ActionBlock&7] &a&lON"));

		if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			Bukkit.getConsoleSender().sendMessage(util.color("&7[&9ActionBlock&7] &9PlaceholderAPI Found!"));
			Bukkit.getConsoleSender().sendMessage(util.color(""));
			placeholderAPI = true;
		} else {
			placeholderAPI = false;
		}

		Bukkit.getConsoleSender().sendMessage(util.color("&eBy ExampleAuthor"));

	}

	public void onDisable() {	}

	public static Main getPlugin() {
		return plugin;
	}

	public static FileConfiguration getBlocks() {
		return blocksFile.get();
	}

	/**
	 * Creates an empty section for every world loaded at startup that lacks one, then saves the
	 * file once after the loop.
	 */
	public void generatePathWorld() {
		for (World world : Bukkit.getWorlds()) {
			String name = world.getName();
			if (!getBlocks().contains(name)) {
				getBlocks().createSection(name);
			}
		}
		blocksFile.save();
	}

	public void agregarBloque(String mundo, int x, int y, int z, String action) {
		// The '.' is the YAML path separator, so the world name becomes a section and "x,y,z"
		// becomes a key inside it. For example, "world.10,64,-5" holds "message: Hi ". Each call
		// saves the file at once.
		getBlocks().set(mundo + "." + x + "," + y + "," + z, action);
		blocksFile.save();
	}

	public boolean existe(String mundo, int x, int y, int z) {
		if (getBlocks().contains(mundo + "." + x + "," + y + "," + z)) {
			return true;
		}
		return false;
	}

	public void realizarAccion(String accion, Player p) {

		// A player with a cooldown entry is skipped before the action string is even parsed.
		if (cooldowns.containsKey(p.getUniqueId())) return;

		// All the text after the first ": " is used. A string with no ": " throws
		// ArrayIndexOutOfBoundsException.
		String ac = accion.split(": ", 2)[1];

		// Types are matched by prefix, in this order: message, player, console, teleport, title.
		// message, player and console add a cooldown entry, while teleport and title do not.
		if(accion.startsWith("message")) {
			if(placeholderAPI) {
				p.sendMessage(PlaceholderAPI.setPlaceholders(p, util.color(ac)));
				agregar(p.getUniqueId());
			} else {
				p.sendMessage(util.color(ac));
				agregar(p.getUniqueId());
			}
			return;
		}

		if(accion.startsWith("player")) {
			Bukkit.dispatchCommand(p, ac);
			agregar(p.getUniqueId());
			return;
		}

		if(accion.startsWith("console")) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ac.replace("%player%", p.getName()));
			agregar(p.getUniqueId());
			return;
		}

		if(accion.startsWith("teleport")) {
			String mundo = ac.split(",")[0];
			String x = ac.split(",")[1];
			String y = ac.split(",")[2];
			String z = ac.split(",")[3];

			// The coordinates become whole numbers, so the player arrives at the block corner. For
			// example, "world,100,64,-20" sends them to 100.0, 64.0, -20.0.
			p.teleport(new Location(Bukkit.getWorld(mundo), Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z)));
			return;
		}

		if(accion.startsWith("title")) {
			if(!ac.contains(";")) {
				if(placeholderAPI) {
					// The three numbers passed here are the same fixed timing values used in every
					// title call.
					TitleApi.sendFullTitle(p, 0, 20,0, PlaceholderAPI.setPlaceholders(p, ac), "");
				} else {
					TitleApi.sendFullTitle(p, 0, 20,0, ac, "");
				}
			} else {
				String title = ac.split(";")[0];
				// A limit of -1 keeps trailing empty strings, so "Hi;" gives an empty subtitle
				// instead of an index error. Any text after a second ';' is dropped.
				String subtitle = ac.split(";", -1)[1];

				if(placeholderAPI) {
					TitleApi.sendFullTitle(p, 0, 20,0, PlaceholderAPI.setPlaceholders(p, title), PlaceholderAPI.setPlaceholders(p, subtitle));
				} else {
					TitleApi.sendFullTitle(p, 0, 20,0, title, subtitle);
				}
			}
			return;
		}

		// Reached for a stored value whose type matches none of the five prefixes.
		p.sendMessage(util.color("&4&lERROR &cAn error has occurred."));
	}

	public void removerBloque(String mundo, int x, int y, int z) {
		if (!existe(mundo, x, y, z)) {
			return;
		}
		// Setting the path to null deletes the key. If the block is not registered, the method
		// returns early and nothing is saved.
		getBlocks().set(mundo + "." + x + "," + y + "," + z, null);
		blocksFile.save();
	}

	/**
	 * The prefix is read and colored on each call, so a reload changes it right away.
	 */
	public String getPrefix() {
		return util.color(getConfig().getString("Messages.Prefix"));
	}

	public void agregar(UUID uuid) {
		// An existing entry is kept and not replaced.
		if (cooldowns.containsKey(uuid)) return;
		cooldowns.put(uuid, new Cooldown(uuid));
	}

	public void remover(UUID uuid) {
		cooldowns.remove(uuid);
	}

	/**
	 * addDefault together with copyDefaults(true) writes only the keys that are missing and leaves
	 * values the user has edited untouched. saveConfig then stores the merged result.
	 */
	public void generarConfig() {
		FileConfiguration config = getConfig();


		config.addDefault("Messages.Prefix", "&7[&bActionBlock&7]&r");
		config.addDefault("Messages.Reload", "%prefix% &aReload Complete");
		config.addDefault("Messages.NoPermission", "%prefix% &cYou don't have permissions");

		config.addDefault("Messages.Command-Not-Found", "%prefix% &7Command not found");
		config.addDefault("Messages.Command-Not-Execute-Console", "%prefix% &cYou don't have execute in console");

		List<String> help = new ArrayList<>();

		help.add("");
		help.add("&9&lCommands");
		help.add("");
		help.add("&7/ac addblock <action type> <type>");
		help.add("&7/ac removeblock");
		help.add("&7/ac list");
		help.add("&7/ac reload");
		help.add("");

		config.addDefault("Messages.Command-Help", help);
		config.addDefault("Messages.Command-Usage", "%prefix% &7/ac addblock <action type> <type>");
		config.addDefault("Messages.Command-Usage-Message", "%prefix% &7/ac addblock <message/player/console/title> <type>");
		config.addDefault("Messages.Command-Block-Exists", "%prefix% &cThis block already exists in the config");

		config.addDefault("Messages.Command-Usage-Sender", "%prefix% &7/ac addblock player <message>");
		config.addDefault("Messages.Command-Usage-Console", "%prefix% &7/ac addblock console <message>");
		config.addDefault("Messages.Command-Usage-Teleport", "%prefix% &7/ac addblock teleport <message>");
		config.addDefault("Messages.Command-Usage-Title", "%prefix% &7/ac addblock title <title>;<subtitle>");

		config.addDefault("Messages.Not-Is-Location", "%prefix% inserted data is not a location");
		config.addDefault("Messages.Block-Is-Air", "%prefix% &cYou must look at a block that is not air");

		config.addDefault("Messages.Block-Not-Exists", "%prefix% &cThis block not exists in the config");
		config.addDefault("Messages.World-Not-Exists", "%prefix% &cThis world not exists");

		config.addDefault("Messages.Added-Block", "%prefix% &aAdded Block &7(%x%,%y%,%z%)");
		config.addDefault("Messages.Removed-Block", "%prefix% &aRemoved Block &7(%x%,%y%,%z%)");

		config.addDefault("Messages.Header-List", "&eLocations");
		config.addDefault("Messages.Footer-List", "&e&m-------------------");

		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * Returns false if any value is not an integer. Otherwise it returns false only when none of
	 * the three has a decimal form exactly two characters long. For example, ("5","100","-3")
	 * passes because "-3" has two characters, while ("5","100","7") fails.
	 */
	public boolean StringEsLocation(String mundo, String Sx, String Sy, String Sz) {
		if(!util.isInteger(Sx)) return false;
		if(!util.isInteger(Sy)) return false;
		if(!util.isInteger(Sz)) return false;

		int x = Integer.parseInt(Sx);
		int y = Integer.parseInt(Sy);
		int z = Integer.parseInt(Sz);

		if(String.valueOf(x).length() != 2 && String.valueOf(y).length() != 2 && String.valueOf(z).length() != 2) {
			return false;
		}

		return true;
	}

	/**
	 * The Location is built only so that the three parseInt calls run, and any exception they
	 * throw makes the result false. The world is passed through without being checked.
	 */
	public boolean StringIsLocation(World mundo, String x, String y, String z) {

		try {
			new Location(mundo, Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z));
			return true;
		}catch (Exception e) {
			return false;
		}

	}

}
