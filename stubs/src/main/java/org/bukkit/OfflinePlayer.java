// Stand-in for Bukkit's OfflinePlayer.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    boolean isOnline();

    Player getPlayer();

    UUID getUniqueId();
}
