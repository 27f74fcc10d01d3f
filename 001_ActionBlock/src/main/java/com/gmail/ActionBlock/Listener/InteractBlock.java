/*
 * Runs a block's stored action when a player right-clicks it. Any other action returns at once, as
 * does a block that existe rejects. Otherwise the text under the key world.x,y,z, for example
 * world.0,63,0, goes to realizarAccion together with the player.
 */
package com.gmail.ActionBlock.Listener;

import com.gmail.ActionBlock.Main;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractBlock implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Block block = e.getClickedBlock();
		String mundo = block.getWorld().getName();
		if (!Main.getPlugin().existe(mundo, block.getX(), block.getY(), block.getZ())) {
			return;
		}
		Main.getPlugin().realizarAccion(Main.getBlocks().getString(mundo + "." + block.getX() + "," + block.getY() + "," + block.getZ()), e.getPlayer());
	}
}
