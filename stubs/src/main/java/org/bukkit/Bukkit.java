// Stand-in for Bukkit's static access to the game server (no registry serves Bukkit): only what the plug-in calls.
package org.bukkit;

import java.util.UUID;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getOfflinePlayer(uuid);
    }
}
