/* Stand-in for a Bukkit Player: what reaches the player is printed with the player's name. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final UUID uuid;
	private final Set<String> permissions = new HashSet<>();
	private Location location;
	/** The block that the console line "look" set, or null. */
	private Block target;

	public Player(String name, Location location) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().log("[" + name + "] " + message);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		Bukkit.getServer().log("[" + name + "] title: " + title + " | subtitle: " + subtitle + " | " + fadeIn + " " + stay + " " + fadeOut);
	}

	public boolean teleport(Location location) {
		this.location = location;
		Bukkit.getServer().log("[" + name + "] teleported to " + location);
		return true;
	}

	/**
	 * Only nodes from addPermission count, whereas Bukkit also grants default and operator
	 * permissions.
	 */
	@Override
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public void setTarget(Block target) {
		this.target = target;
	}

	public Block getTarget() {
		return target;
	}

	/** The looked-at block when its centre is within maxDistance, else the AIR far above the player. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// Ignores transparent and measures straight from the feet to the block centre, where
		// Bukkit traces the line of sight.
		if (target != null && target.getWorld() == getWorld()) {
			double dx = target.getX() + 0.5 - location.getX();
			double dy = target.getY() + 0.5 - location.getY();
			double dz = target.getZ() + 0.5 - location.getZ();
			if (Math.sqrt(dx * dx + dy * dy + dz * dz) <= maxDistance) {
				return target;
			}
		}
		return getWorld().getBlockAt((int) Math.floor(location.getX()), 1000, (int) Math.floor(location.getZ()));
	}
}
