/*
 * Sends chat messages to players behind the "prefix" text from the language config, and builds
 * bold, underlined components that run a command when clicked. Both static fields are read once
 * when the class loads, so the language config must be loaded before TextManager is first used,
 * and later config changes are not picked up.
 */
package eu.lanribex.utilities;

import eu.lanribex.Auktionshaus;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TextManager {

    public static FileConfiguration configuration = Auktionshaus.getLangConfig();
    public static String prefix = configuration.getString("prefix");

    public static void sendActionMessageAuswahl(Player player, String nachricht, String yesCommand){
        // Clicking the component makes the player's client run yesCommand. It is sent as its own
        // message after the prefixed text.
        TextComponent messageYes = createTextComponent("<Weiter>", ChatColor.GREEN, yesCommand);

        sendMessage(player, nachricht);
        player.spigot().sendMessage(messageYes);
    }


    public static TextComponent createTextComponent(String text, ChatColor chatColor, String command){
        TextComponent textComponent = new TextComponent(text);
        textComponent.setColor(chatColor);
        textComponent.setBold(true);
        textComponent.setUnderlined(true);
        textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));

        return textComponent;
    }


    public static void sendMessage(Player player, String nachricht){
        // The prefix is aqua and the text white; '&' colour codes are not translated here, so
        // callers such as DeliveryManager translate them first.
        String message = ChatColor.AQUA + prefix + ChatColor.WHITE + nachricht;
        player.sendMessage(message);
    }


    public static void sendTextComponent(Player player, TextComponent textComponent){
            player.spigot().sendMessage(textComponent);
    }

    public static void sendMessageWithoutPrefix(Player player, String nachricht){
        player.sendMessage(nachricht);
    }


}
