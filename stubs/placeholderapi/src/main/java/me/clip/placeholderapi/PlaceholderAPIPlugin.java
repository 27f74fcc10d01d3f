/* Stand-in for the PlaceholderAPI plugin: being loaded is all it does. */
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
