/*
 * Stand-in for a Minecraft server, not a real one: three flat worlds, the players that console
 * lines make, the plugins of the jars it is started with, their commands and events, and a
 * scheduler that runs due tasks once a tick. See README.md for the console lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

	private static class Task {
		final BukkitRunnable runnable;
		final long period;
		long due;

		Task(BukkitRunnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	/** Every line the server printed, in order. */
	public final List<String> output = new ArrayList<>();
	final List<World> worlds = Arrays.asList(new World("world"), new World("world_nether"), new World("world_the_end"));
	final PluginManager pluginManager = new PluginManager();
	final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			log(message);
		}

		public boolean hasPermission(String node) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	/** Loads every plugin of these jars or folders, all in one class loader, then enables them. */
	public Server(File folder, URL... plugins) throws Exception {
		Bukkit.server = this;
		pluginManager.load(new URLClassLoader(plugins, Server.class.getClassLoader()), new File(folder, "plugins"));
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			log("Enabling " + plugin.getName());
			plugin.onEnable();
		}
	}

	/** Starts the server in the current folder with the plugin jars named, and reads console lines. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		URL[] jars = new URL[args.length];
		for (int i = 0; i < args.length; i++) {
			jars[i] = new File(args[i]).toURI().toURL();
		}
		Server server = new Server(new File("."), jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.run(line);
		}
		server.stop();
	}

	public void log(String line) {
		output.add(line);
		System.out.println(line);
	}

	/** Runs each console line and one tick after it, and gives the lines that they printed. */
	public List<String> run(String... lines) {
		int from = output.size();
		for (String line : lines) {
			runLine(line);
			tick();
		}
		return new ArrayList<>(output.subList(from, output.size()));
	}

	private void runLine(String line) {
		String[] a = line.trim().split(" ");
		Player p = a.length > 1 ? players.get(a[1]) : null;
		try {
			switch (a[0]) {
				case "join" -> players.put(a[1], new Player(a[1], new Location(worlds.get(0), 0, 64, 0)));
				case "perm" -> p.addPermission(a[2]);
				case "look" -> p.setTarget(p.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
				case "click" -> {
					// As on a real server, one right-click fires the event for each hand, in the same tick.
					pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getTarget()));
					pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getTarget()));
				}
				case "break" -> {
					BlockBreakEvent event = new BlockBreakEvent(p.getTarget());
					pluginManager.callEvent(event);
					if (!event.isCancelled()) {
						p.getTarget().setType(Material.AIR);
					}
				}
				case "tp" -> p.teleport(new Location(Bukkit.getWorld(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5])));
				case "tab" -> tab(p, line.split(" ", 3)[2]);
				case "wait" -> {
					for (int i = 0; i < Integer.parseInt(a[1]); i++) {
						tick();
					}
				}
				case "as" -> dispatchCommand(p, line.split(" ", 3)[2]);
				default -> dispatchCommand(console, line.trim());
			}
		} catch (RuntimeException e) {
			log("Error in line '" + line + "': " + e);
		}
	}

	public void stop() {
		pluginManager.getPlugins().forEach(JavaPlugin::onDisable);
	}

	/** Logs who runs the command, then calls the executor of the plugin command with that name or alias. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		log(sender.getName() + " issued server command: /" + line);
		String[] parts = line.split(" ");
		Command command = findCommand(parts[0]);
		if (command == null) {
			sender.sendMessage("Unknown command");
			return false;
		}
		return command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}

	/** Prints what the command's tab completer gives for the line; null gives the online players' names. */
	private void tab(Player p, String line) {
		String[] parts = line.split(" ", -1);
		Command command = findCommand(parts[0]);
		List<String> list = command == null || command.getTabCompleter() == null ? null
				: command.getTabCompleter().onTabComplete(p, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		log("[" + p.getName() + "] tab: " + (list == null ? new ArrayList<>(players.keySet()) : list));
	}

	private Command findCommand(String label) {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			for (Command command : plugin.getCommands()) {
				if (command.matches(label)) {
					return command;
				}
			}
		}
		return null;
	}

	public void schedule(BukkitRunnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, tick + delay, period));
	}

	/** Runs each due task, and drops the cancelled ones. */
	public void tick() {
		for (Task task : new ArrayList<>(tasks)) {
			if (!task.runnable.isCancelled() && task.due <= tick) {
				task.runnable.run();
				task.due += Math.max(task.period, 1);
			}
			if (task.runnable.isCancelled()) {
				tasks.remove(task);
			}
		}
		tick++;
	}
}
