/*
 * Plugin entry point and shared store. On enable it prepares the config and the blocks file,
 * registers the command and listeners, and records whether PlaceholderAPI is present. Each block
 * action sits in the blocks file under world.x,y,z with a "type: text" value, and agregarBloque
 * and removerBloque save the file after every change. realizarAccion runs a stored action for a
 * player, then ignores that player through the cooldowns map until the player's Cooldown task
 * removes the entry.
 */
package com.gmail.ActionBlock;

import com.gmail.ActionBlock.Command.Comando;
import com.gmail.ActionBlock.Command.ComandoTab;
import com.gmail.ActionBlock.File.blocksFile;
import com.gmail.ActionBlock.Listener.BreakEvent;
import com.gmail.ActionBlock.Listener.InteractBlock;

import java.util.HashMap;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set first in onEnable, because Comando and Cooldown reach the plugin only through getPlugin.
     */
    private static Main plugin;
    /**
     * Holds at most one Cooldown per player UUID, and a present key makes realizarAccion ignore
     * that player. The Cooldown's scheduled task calls remover after 40 ticks.
     */
    public HashMap<UUID, Cooldown> cooldowns = new HashMap<>();
    public boolean placeholderAPI;

    @Override
    public void onEnable() {
        plugin = this;
        saveDefaultConfig();
        // The blocks file must be set up before generatePathWorld reads it.
        blocksFile.setup();
        generatePathWorld();
        getCommand("actionblock").setExecutor(new Comando());
        getCommand("actionblock").setTabCompleter(new ComandoTab());
        Bukkit.getPluginManager().registerEvents(new InteractBlock(), this);
        Bukkit.getPluginManager().registerEvents(new BreakEvent(), this);
        Bukkit.getConsoleSender().sendMessage(util.color("&7[&9ActionBlock&7] &a&lON"));

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            Bukkit.getConsoleSender().sendMessage(util.color("&7[&9ActionBlock&7] &9PlaceholderAPI Found!"));
            Bukkit.getConsoleSender().sendMessage(util.color(""));
            placeholderAPI = true;
        } else {
            placeholderAPI = false;
        }

        Bukkit.getConsoleSender().sendMessage(util.color("&eBy ExampleAuthor"));

    }

    @Override
    public void onDisable() {

    }

    public static Main getPlugin() {
        return plugin;
    }

    public static FileConfiguration getBlocks() {
        return blocksFile.get();
    }

    /**
     * Adds an empty section for each loaded world that lacks one, so list can find it, and then
     * saves once.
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
        // For world "world" at 10, 64, -3 the path is world.10,64,-3; the dot nests the coordinate
        // key under the world's section.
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
        if(cooldowns.containsKey(p.getUniqueId())) {
            return;
        }
        // Stored actions look like "type: payload"; index 1 is all the text after the first ": ".
        String ac = accion.split(": ", 2)[1];
        // The branch is chosen by the prefix of the full stored string, and an unknown prefix gets
        // an error message and starts no cooldown.
        if (accion.startsWith("message")) {
            if (placeholderAPI) {
                p.sendMessage(PlaceholderAPI.setPlaceholders(p, util.color(ac)));
                agregar(p.getUniqueId());
            } else {
                p.sendMessage(util.color(ac));
                agregar(p.getUniqueId());
            }
        } else if (accion.startsWith("player")) {
            Bukkit.dispatchCommand(p, ac);
            agregar(p.getUniqueId());
        } else if (accion.startsWith("console")) {
            // Only console actions replace %player%; a player action runs the text exactly as
            // stored.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ac.replace("%player%", p.getName()));
            agregar(p.getUniqueId());
        } else {
            p.sendMessage(util.color("&4&lERROR &cAn error has occurred."));
        }
    }

    public void removerBloque(String mundo, int x, int y, int z) {
        if (!existe(mundo, x, y, z)) {
            return;
        }
        getBlocks().set(mundo + "." + x + "," + y + "," + z, null);
        blocksFile.save();
    }


    public String getPrefix() {
        return util.color(getConfig().getString("Messages.Prefix"));
    }
    /**
     * Creating a Cooldown schedules its removal at once, so this check keeps a single pending task
     * for each player.
     */
    public void agregar(UUID uuid) {
        if(cooldowns.containsKey(uuid)) {
            return;
        }
        cooldowns.put(uuid, new Cooldown(uuid));
    }

    public void remover(UUID uuid) {
        cooldowns.remove(uuid);
    }
}
