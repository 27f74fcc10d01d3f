/* Stand-in for Bukkit's Material: the two block types of the stand-in's flat worlds. */
package org.bukkit;

public enum Material {
	AIR, STONE
}
