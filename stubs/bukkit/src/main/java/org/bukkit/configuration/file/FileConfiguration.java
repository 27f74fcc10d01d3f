/* Stand-in for Bukkit's FileConfiguration: the members the plugin calls, handed to org.bspfsystems:yamlconfiguration. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;

public class FileConfiguration {

	protected final org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml = new org.bspfsystems.yamlconfiguration.file.YamlConfiguration();

	public String getString(String path) {
		return yaml.getString(path);
	}

	public List<String> getStringList(String path) {
		return yaml.getStringList(path);
	}

	public boolean contains(String path) {
		return yaml.contains(path);
	}

	public ConfigurationSection createSection(String path) {
		return yaml.createSection(path);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return yaml.getConfigurationSection(path);
	}

	public void set(String path, Object value) {
		yaml.set(path, value);
	}

	public void addDefault(String path, Object value) {
		yaml.addDefault(path, value);
	}

	public Options options() {
		return new Options();
	}

	public void save(File file) throws IOException {
		yaml.save(file);
	}

	/**
	 * Offers only copyDefaults, while Bukkit's FileConfigurationOptions also sets the header and
	 * the indent. A new Options is made on each call, but it writes to the one shared yaml.
	 */
	public class Options {

		public Options copyDefaults(boolean value) {
			yaml.getOptions().setCopyDefaults(value);
			return this;
		}
	}
}
