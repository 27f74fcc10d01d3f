package com.gmail.ActionBlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through the stand-in server, started as the README's start does, with console lines.
 */
class ActionBlockTest {

	/**
	 * The default prefix as players see it. The trailing space comes with each message, as the
	 * reply "[AB] §aReload Complete" in recargar shows.
	 */
	static final String PREFIJO = "§7[§bActionBlock§7]§r ";

	@TempDir
	File carpeta;
	/**
	 * Set by iniciar so that tests can read or overwrite blocks.yml directly.
	 */
	File bloques;

	List<String> iniciar(boolean placeholderApi) throws Exception {
		// The code locations of the plugin and of PlaceholderAPI, which Server loads in one class
		// loader.
		URL plugin = Main.class.getProtectionDomain().getCodeSource().getLocation();
		URL papi = PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation();
		Server server = placeholderApi ? new Server(carpeta, plugin, papi) : new Server(carpeta, plugin);
		bloques = new File(carpeta, "plugins/ActionBlock/blocks.yml");
		// A copy of everything printed since startup, so that habilitarConYSinPlaceholderAPI can
		// check the enable lines.
		List<String> salida = new ArrayList<>(server.output);
		salida.addAll(correr("join Admin", "perm Admin actionblock.use", "perm Admin actionblock.add", "perm Admin actionblock.list",
				"perm Admin actionblock.remove", "perm Admin actionblock.reload", "join Steve", "look Admin 0 63 0", "look Steve 0 63 0"));
		return salida;
	}

	static List<String> correr(String... lineas) {
		return Bukkit.getServer().run(lineas);
	}

	@Test
	void habilitarConYSinPlaceholderAPI() throws Exception {
		List<String> salida = iniciar(false);
		assertTrue(salida.contains("§7[§9ActionBlock§7] §a§lON"));
		assertFalse(salida.contains("§7[§9ActionBlock§7] §9PlaceholderAPI Found!"));
		assertTrue(new File(carpeta, "plugins/ActionBlock/config.yml").exists());
		assertEquals("world: {}\nworld_nether: {}\nworld_the_end: {}\n", Files.readString(bloques.toPath()));

		// A new subfolder gives the second start its own plugins folder instead of the files that
		// the first start generated.
		carpeta = new File(carpeta, "otro");
		assertTrue(iniciar(true).contains("§7[§9ActionBlock§7] §9PlaceholderAPI Found!"));
	}

	@Test
	void ayuda() throws Exception {
		iniciar(false);
		List<String> salida = correr("as Admin ac");
		// The command log plus the plugin's help lines, with the heading at index 2.
		assertEquals(9, salida.size());
		assertEquals("[Admin] §9§lCommands", salida.get(2));
	}

	@Test
	void mensajeConPlaceholders() throws Exception {
		iniciar(true);
		assertTrue(correr("as Admin ac addblock message &aHola %player_name%").contains("[Admin] " + PREFIJO + "§aAdded Block §7(0,63,0)"));
		// One click fires two events but only one message appears, because the cooldown stops the
		// second. PlaceholderAPI fills %player_name%, and the trailing space comes from addblock
		// joining the words.
		assertEquals(List.of("[Steve] §aHola Steve "), correr("click Steve"));
	}

	@Test
	void mensajeSinPlaceholderAPI() throws Exception {
		iniciar(false);
		correr("as Admin ac addblock message &aHola %player_name%: a: b");
		// Without PlaceholderAPI the placeholder stays as typed, and further ": " in the text
		// survives storage.
		assertEquals(List.of("[Steve] §aHola %player_name%: a: b "), correr("click Steve"));
	}

	@Test
	void comandoDelJugador() throws Exception {
		iniciar(false);
		correr("as Admin ac addblock player ac list");
		// The stored command runs as Steve, who lacks the permission, so /ac refuses him.
		assertEquals(List.of("Steve issued server command: /ac list ", "[Steve] " + PREFIJO + "§cYou don't have permissions"), correr("click Steve"));
	}

	@Test
	void comandoDeLaConsola() throws Exception {
		iniciar(false);
		correr("as Admin ac addblock console give %player% diamond");
		assertEquals(List.of("CONSOLE issued server command: /give Steve diamond ", "Unknown command"), correr("click Steve"));
	}

	@Test
	void rechazosDeAddblock() throws Exception {
		iniciar(false);
		assertEquals("[Admin] " + PREFIJO + "§7/ac addblock <action type> <type>", correr("as Admin ac addblock").get(1));
		assertEquals("[Admin] " + PREFIJO + "§7/ac addblock player <message>", correr("as Admin ac addblock player").get(1));
		assertEquals("[Admin] " + PREFIJO + "§cUnknown action type §7/ac addblock <action type> <type>", correr("as Admin ac addblock title x").get(1));
		correr("as Admin ac addblock console say a");
		// 0 63 0 already holds the console action added just above.
		assertEquals("[Admin] " + PREFIJO + "§cThis block already exists in the config", correr("as Admin ac addblock message b").get(1));
		// The block at 0 63 9 is farther than 5 blocks.
		assertEquals("[Admin] " + PREFIJO + "§cYou must look at a block that is not air", correr("look Admin 0 63 9", "as Admin ac addblock message b").get(1));
		// With y at 64 or above, the flat world is air.
		assertEquals("[Admin] " + PREFIJO + "§cYou must look at a block that is not air", correr("look Admin 0 64 0", "as Admin ac addblock player b").get(1));
	}

	@Test
	void lista() throws Exception {
		iniciar(false);
		correr("as Admin ac addblock message a", "look Admin 1 63 -2", "as Admin ac addblock message b");
		// Entries are listed in the order they were added.
		assertEquals(List.of("Admin issued server command: /ac list", "[Admin] §eLocations", "[Admin] §9>> 0 63 0", "[Admin] §9>> 1 63 -2", "[Admin] §e§m-------------------"),
				correr("as Admin ac list"));
	}

	@Test
	void quitarBloque() throws Exception {
		iniciar(false);
		correr("as Admin ac addblock message a");
		assertEquals("[Admin] " + PREFIJO + "§aRemoved Block §7(0,63,0)", correr("as Admin ac removeblock").get(1));
		// Once the entry is removed, a click produces no output at all.
		assertEquals(List.of(), correr("click Steve"));
		assertEquals("[Admin] " + PREFIJO + "§cThis block not exists in the config", correr("as Admin ac removeblock").get(1));
		// 0 70 0 is air, so the air check comes before the lookup of the entry.
		assertEquals("[Admin] " + PREFIJO + "§cYou must look at a block that is not air", correr("look Admin 0 70 0", "as Admin ac removeblock").get(1));
	}

	@Test
	void recargar() throws Exception {
		iniciar(false);
		// Written behind the plugin's back, so only a reload makes it visible. The stored text has
		// no trailing space, unlike the text that addblock saves.
		Files.writeString(bloques.toPath(), "world:\n  0,63,0: 'message: hola'\n");
		File config = new File(carpeta, "plugins/ActionBlock/config.yml");
		// Changing the prefix in config.yml shows that reload rereads config.yml as well as
		// blocks.yml.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("&7[&bActionBlock&7]&r", "[AB]"));
		assertEquals("[Admin] [AB] §aReload Complete", correr("as Admin ac reload").get(1));
		assertEquals(List.of("[Steve] hola"), correr("click Steve"));
	}

	@Test
	void romperBloqueQuitaSuAccion() throws Exception {
		iniciar(false);
		correr("as Admin ac addblock message a", "break Steve");
		assertFalse(Files.readString(bloques.toPath()).contains("0,63,0"));
		// A click on a different stone block, which has no entry, stays silent.
		assertEquals(List.of(), correr("look Steve 0 62 0", "click Steve"));
	}

	@Test
	void completarConTab() throws Exception {
		iniciar(false);
		// The trailing space makes the last argument an empty string, so the completer is asked
		// for the first word.
		assertEquals(List.of("[Admin] tab: [addblock, removeblock, list, reload]"), correr("tab Admin ac "));
		assertEquals(List.of("[Admin] tab: [message, console, player]"), correr("tab Admin actionblock addblock "));
		assertEquals(List.of("[Steve] tab: [Admin, Steve]"), correr("tab Steve ac "));
	}

	@Test
	void consolaYSinPermiso() throws Exception {
		iniciar(false);
		// A line without "as" runs as CONSOLE, and the plugin refuses the console.
		assertEquals(PREFIJO + "§cYou don't have execute in console", correr("ac list").get(1));
		assertEquals("[Steve] " + PREFIJO + "§cYou don't have permissions", correr("as Steve ac").get(1));
		// actionblock.use alone does not allow reload.
		assertEquals("[Steve] " + PREFIJO + "§cYou don't have permissions", correr("perm Steve actionblock.use", "as Steve ac reload").get(1));
	}

	@Test
	void subcomandoDesconocido() throws Exception {
		iniciar(false);
		assertEquals("[Admin] " + PREFIJO + "§7Command not found", correr("as Admin ac foo").get(1));
	}

	@Test
	void tipoDesconocidoNoEmpiezaCooldown() throws Exception {
		iniciar(false);
		// An action type that addblock would never write.
		Files.writeString(bloques.toPath(), "world:\n  0,63,0: 'foo: bar'\n");
		correr("as Admin ac reload");
		// Both hands' events of one click reach the action: no cooldown was started.
		assertEquals(Collections.nCopies(2, "[Steve] §4§lERROR §cAn error has occurred."), correr("click Steve"));
	}

	@Test
	void cooldownDeCuarentaTicks() throws Exception {
		iniciar(false);
		correr("as Admin ac addblock message a");
		// One click fires the event for each hand in one tick; the cooldown then lasts 40 ticks.
		assertEquals(List.of("[Steve] a "), correr("click Steve"));
		assertEquals(List.of(), correr("click Steve"));
		// wait 40, plus the tick after each line, takes the third click past the 40-tick cooldown.
		assertEquals(List.of("[Steve] a "), correr("wait 40", "click Steve"));
	}
}
