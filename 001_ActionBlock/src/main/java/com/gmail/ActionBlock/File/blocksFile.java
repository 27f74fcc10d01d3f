/*
 * Keeps one shared YAML configuration for blocks.yml in the plugin's data folder. setup must run
 * first, because it sets the static file and blocks that get, save and reload all use. It creates
 * the file when it is missing and then loads it.
 */
package com.gmail.ActionBlock.File;

import com.gmail.ActionBlock.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * plugins/ActionBlock/blocks.yml: one section for each world, holding "x,y,z: type: text".
 */
public class blocksFile {

	private static File file;
	private static FileConfiguration blocks;

	public static void setup() {
		file = new File(Main.getPlugin().getDataFolder(), "blocks.yml");
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The file loads here even if creating it failed above.
		blocks = YamlConfiguration.loadConfiguration(file);
	}

	public static FileConfiguration get() {
		return blocks;
	}

	public static void save() {
		try {
			blocks.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void reload() {
		blocks = YamlConfiguration.loadConfiguration(file);
	}
}
