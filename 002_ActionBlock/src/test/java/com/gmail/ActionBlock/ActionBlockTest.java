package com.gmail.ActionBlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that the second part adds or changes, through the stand-in server with this part's
 * Main, Comando and ComandoTab in place of the first part's.
 */
class ActionBlockTest {

	static final String PREFIJO = "§7[§bActionBlock§7]§r ";

	@TempDir
	File carpeta;

	/**
	 * Keeps no reference to the server: Server's constructor registers itself, and correr reaches
	 * it through Bukkit.getServer.
	 */
	void iniciar(boolean placeholderApi) throws Exception {
		URL parte2 = Main.class.getProtectionDomain().getCodeSource().getLocation();
		// util's location is part 1's, because that is where part 1's classes are found.
		URL parte1 = util.class.getProtectionDomain().getCodeSource().getLocation();
		URL papi = PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation();
		if (placeholderApi) {
			new Server(carpeta, parte2, parte1, papi);
		} else {
			new Server(carpeta, parte2, parte1);
		}
		correr("join Admin", "perm Admin actionblock.use", "perm Admin actionblock.add", "perm Admin actionblock.list",
				"join Steve", "look Admin 0 63 0", "look Steve 0 63 0");
	}

	static List<String> correr(String... lineas) {
		return Bukkit.getServer().run(lineas);
	}

	@Test
	void generarConfigGuardaLoQueCambioElDueno() throws Exception {
		iniciar(false);
		File config = new File(carpeta, "plugins/ActionBlock/config.yml");
		String texto = Files.readString(config.toPath());
		assertTrue(texto.contains("Command-Usage-Teleport: '%prefix% &7/ac addblock teleport <message>'"));
		// The owner changes the prefix and deletes one message line, so the next start must keep
		// the first change and restore the deleted line.
		Files.writeString(config.toPath(), texto.replace("&7[&bActionBlock&7]&r", "[AB]").replaceAll("  World-Not-Exists: .*\n", ""));

		// A second start on the same folder keeps the edited file and writes back only the missing
		// World-Not-Exists key, with its default value.
		iniciar(false);
		texto = Files.readString(config.toPath());
		assertTrue(texto.contains("Prefix: '[AB]'"));
		assertTrue(texto.contains("World-Not-Exists: '%prefix% &cThis world not exists'"));
	}

	@Test
	void accionesDeLaPrimeraParte() throws Exception {
		iniciar(false);
		// Three blocks in a row at 0, 1 and 2 along x at y 63, all within reach of Admin at 0 64
		// 0.
		correr("as Admin ac addblock message &aHola: a: b", "look Admin 1 63 0", "as Admin ac addblock player ac", "look Admin 2 63 0", "as Admin ac addblock console say %player%");
		assertEquals(List.of("[Steve] §aHola: a: b "), correr("click Steve"));
		// wait 40 lets the cooldown from the previous click end before Steve clicks the next
		// block.
		assertEquals(List.of("Steve issued server command: /ac ", "[Steve] " + PREFIJO + "§cYou don't have permissions"), correr("wait 40", "look Steve 1 63 0", "click Steve"));
		assertEquals(List.of("CONSOLE issued server command: /say Steve ", "Unknown command"), correr("wait 40", "look Steve 2 63 0", "click Steve"));
	}

	@Test
	void listaDeUnMundo() throws Exception {
		iniciar(false);
		// In world_nether, Admin at 0 64 0 is about 3.57 blocks from the centre of 2 63 2, so the
		// block is within reach.
		correr("as Admin ac addblock message a", "tp Admin world_nether 0 64 0", "look Admin 2 63 2", "as Admin ac addblock message b");
		// Without a world argument, only the blocks of Admin's current world, world_nether, are
		// listed.
		assertEquals(List.of("Admin issued server command: /ac list", "[Admin] §eLocations", "[Admin] §9>> 2 63 2", "[Admin] §e§m-------------------"), correr("as Admin ac list"));
		assertEquals("[Admin] §9>> 0 63 0", correr("as Admin ac list world").get(2));
		// No world is named mundo, so the lookup finds none and the plugin reports it.
		assertEquals("[Admin] " + PREFIJO + "§cThis world not exists", correr("as Admin ac list mundo").get(1));
	}

	@Test
	void teleport() throws Exception {
		iniciar(false);
		// Only two numbers are given, so addblock answers with the usage line.
		assertEquals("[Admin] " + PREFIJO + "§7/ac addblock teleport <message>", correr("as Admin ac addblock teleport 1 2").get(1));
		// The answer is at index 2 because one other line comes before it.
		assertEquals("[Admin] " + PREFIJO + "inserted data is not a location", correr("as Admin ac addblock teleport 1 x 3").get(2));
		correr("tp Admin world_nether 0 64 0", "look Admin 0 63 1", "as Admin ac addblock teleport 10 70 -5");
		assertEquals("[Steve] teleported to world_nether 10.0 70.0 -5.0", correr("tp Steve world_nether 0 64 0", "look Steve 0 63 1", "click Steve").get(1));
	}

	@Test
	void titulo() throws Exception {
		iniciar(true);
		assertEquals("[Admin] " + PREFIJO + "§7/ac addblock title <title>;<subtitle>", correr("as Admin ac addblock title").get(1));
		// The text before ';' becomes the title and the text after it the subtitle. "Solo" has no
		// ';', so its subtitle is empty.
		correr("as Admin ac addblock title &aHola %player_name%;&7Adios %player_name%", "look Admin 1 63 0", "as Admin ac addblock title Solo");
		// The joined text keeps its trailing space on the last part: here on the subtitle "§7Adios
		// Steve ", and below on the title "Solo ". Fades are 0, 20 and 0 ticks.
		assertEquals("[Steve] title: §aHola Steve | subtitle: §7Adios Steve  | 0 20 0", correr("click Steve").get(0));
		assertEquals("[Steve] title: Solo  | subtitle:  | 0 20 0", correr("look Steve 1 63 0", "click Steve").get(0));
	}

	@Test
	void rechazosDeAddblock() throws Exception {
		iniciar(false);
		assertEquals("[Admin] " + PREFIJO + "§7/ac addblock player <message>", correr("as Admin ac addblock player").get(1));
		// Since title and teleport are now known types, an unknown one has to be something else.
		assertEquals("[Admin] " + PREFIJO + "§cUnknown action type §7/ac addblock <action type> <type>", correr("as Admin ac addblock otro x").get(1));
	}

	@Test
	void tipoDesconocidoDaElError() throws Exception {
		iniciar(false);
		Files.writeString(new File(carpeta, "plugins/ActionBlock/blocks.yml").toPath(), "world:\n  0,63,0: 'foo: bar'\n");
		// iniciar leaves out reload, so it is granted here before use.
		correr("perm Admin actionblock.reload", "as Admin ac reload");
		// Two identical errors show that both events of the click reached the action.
		assertEquals(Collections.nCopies(2, "[Steve] §4§lERROR §cAn error has occurred."), correr("click Steve"));
	}

	@Test
	void completarConTab() throws Exception {
		iniciar(false);
		// The two types added in this part follow the three from part 1.
		assertEquals(List.of("[Admin] tab: [message, console, player, teleport, title]"), correr("tab Admin ac addblock "));
	}
}
