/* Stand-in for Bukkit's PluginManager: it loads every plugin whose plugin.yml the class loader holds, and calls their event handlers. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(Listener listener, Method method) {
	}

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	/** Loads the plugins of the loader's own jars (not its parent's): name, main, commands and aliases. */
	public void load(URLClassLoader loader, File pluginsFolder) throws Exception {
		for (URL url : Collections.list(loader.findResources("plugin.yml"))) {
			YamlConfiguration yml;
			try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				yml = YamlConfiguration.loadConfiguration(in);
			}
			List<Command> commands = new ArrayList<>();
			ConfigurationSection section = yml.getConfigurationSection("commands");
			if (section != null) {
				for (String name : section.getKeys(false)) {
					commands.add(new Command(name, section.getStringList(name + ".aliases")));
				}
			}
			JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main"), true, loader).getDeclaredConstructor().newInstance();
			plugin.init(yml.getString("name"), url, pluginsFolder, commands);
			plugins.put(plugin.getName(), plugin);
		}
	}

	/**
	 * Bukkit returns a Plugin[] array, while this stub returns the live values view of the plugin
	 * map.
	 */
	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * The plugin argument is ignored here, and handlers later run in registration order, while
	 * Bukkit sorts them by EventPriority.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	/** Calls each handler whose parameter takes this event; a handler's exception is logged, as a server does. */
	public void callEvent(Object event) {
		for (Handler h : handlers) {
			if (h.method().getParameterTypes()[0].isInstance(event)) {
				try {
					h.method().invoke(h.listener(), event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Bukkit.getServer().log("Could not pass " + event.getClass().getSimpleName() + " to " + h.listener().getClass().getName() + ": " + (e.getCause() == null ? e : e.getCause()));
				}
			}
		}
	}
}
