/* Stand-in for Bukkit's ChatColor: only the '&' code translation that the plugin calls. */
package org.bukkit;

public final class ChatColor {

	public static final char COLOR_CHAR = '\u00A7';

	/** Turns altChar followed by a colour or format code (0-9, a-f, k-o, r, x) into COLOR_CHAR and that code. */
	public static String translateAlternateColorCodes(char altChar, String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length - 1; i++) {
			if (c[i] == altChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(c[i + 1])) >= 0) {
				c[i] = COLOR_CHAR;
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
