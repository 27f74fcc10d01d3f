package com.gmail.ActionBlock.Listener;

import com.gmail.ActionBlock.Main;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakEvent implements Listener {

	/**
	 * removerBloque returns early when the block holds no action, so it is called on every break.
	 */
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		Block block = e.getBlock();
		Main.getPlugin().removerBloque(block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
	}
}
