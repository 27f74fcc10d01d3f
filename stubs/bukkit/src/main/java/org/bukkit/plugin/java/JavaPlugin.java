/* Stand-in for Bukkit's JavaPlugin: its data folder, config.yml and the commands that its plugin.yml declares. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private String name;
	private File dataFolder;
	/** plugin.yml in the plugin's jar; its other resources lie beside it. */
	private URL descriptor;
	private final Map<String, Command> commands = new LinkedHashMap<>();
	private FileConfiguration config;

	/** Called by the PluginManager once, before the plugin is enabled. */
	public void init(String name, URL descriptor, File pluginsFolder, Collection<Command> commands) {
		this.name = name;
		this.descriptor = descriptor;
		this.dataFolder = new File(pluginsFolder, name);
		commands.forEach(c -> this.commands.put(c.getName(), c));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Collection<Command> getCommands() {
		return commands.values();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the config.yml beside plugin.yml in the plugin's jar when the data folder has none. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = new URL(descriptor, "config.yml").openStream()) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
