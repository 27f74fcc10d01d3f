package com.gmail.ActionBlock.Title;

import com.gmail.ActionBlock.util;

import org.bukkit.entity.Player;

public class TitleApi {

	/**
	 * Shows the coloured title and subtitle to the player; the fade times are in ticks.
	 */
	public static void sendFullTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		p.sendTitle(util.color(title), util.color(subtitle), fadeIn, stay, fadeOut);
	}
}
