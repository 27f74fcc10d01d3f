package com.gmail.ActionBlock;

import java.util.UUID;

import org.bukkit.scheduler.BukkitRunnable;

public class Cooldown {

    UUID uuid;

    public Cooldown(UUID uuid) {
        this.uuid = uuid;
        comenzarCooldown();
    }

    /**
     * Runs after 40 ticks, removes this player's entry from the cooldown map, then cancels so it
     * never repeats.
     */
    public void comenzarCooldown() {
        new BukkitRunnable() {

            @Override
            public void run() {
                Main.getPlugin().remover(getUUID());
                cancel();
            }
        }.runTaskTimer(Main.getPlugin(), 40, 40);

    }

    public UUID getUUID() {
        return uuid;
    }
}
