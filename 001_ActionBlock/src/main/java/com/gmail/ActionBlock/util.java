package com.gmail.ActionBlock;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class util {

	public static String color(String texto) {
		return ChatColor.translateAlternateColorCodes('&', texto);
	}

	/**
	 * The block the player looks at within distancia blocks; AIR when there is none.
	 */
	public static Block getTargetBlock(Player p, int distancia) {
		return p.getTargetBlock(null, distancia);
	}

	public static boolean isInteger(String texto) {
		try {
			Integer.parseInt(texto);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
