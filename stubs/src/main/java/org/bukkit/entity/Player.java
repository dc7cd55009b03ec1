// Stand-in for Bukkit's Player: a 36-slot inventory, and messages printed as "[to <name>] <text>" without colour codes.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uuid;
    private final PrintStream out;
    private final Inventory inventory = new Inventory();
    private boolean online;

    public Player(String name, UUID uuid, PrintStream out) {
        this.name = name;
        this.uuid = uuid;
        this.out = out;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        // Always the world named "world", unlike Bukkit, which gives the world the player is in.
        return Bukkit.getServer().getWorld("world");
    }

    @Override
    public void sendMessage(String message) {
        out.println("[to " + name + "] " + ChatColor.stripColor(message));
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        /** A click command is printed behind the text, so the console shows what clicking runs. */
        public void sendMessage(BaseComponent component) {
            String click = component.getClickEvent() == null ? "" : " (click: " + component.getClickEvent().getValue() + ")";
            Player.this.sendMessage(component.toPlainText() + click);
        }
    }
}
