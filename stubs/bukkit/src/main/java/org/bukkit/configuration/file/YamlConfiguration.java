/* Stand-in for Bukkit's YamlConfiguration: loads a file through org.bspfsystems:yamlconfiguration. */
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {

	/** A missing or unreadable file gives an empty configuration, as on a real server. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.yaml.load(file);
		} catch (Exception e) {
			if (file.exists()) {
				System.out.println("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}
}
