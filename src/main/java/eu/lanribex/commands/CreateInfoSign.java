/*
 * Lets a player register an info sign. "register <name>" records the player's id and the name
 * through Auktionshaus.addCreatingSign and asks for a right-click on the sign; "unregister" only
 * answers with a placeholder message. Console senders are refused.
 */
package eu.lanribex.commands;

import eu.lanribex.Auktionshaus;
import eu.lanribex.utilities.TextManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateInfoSign implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        if(!(commandSender instanceof Player)){
            System.out.println("Dont use this command from console");
            return false;
        }
        if(strings.length < 1){
            return false;
        }
        Player player = (Player) commandSender;
        switch(strings[0]){
            // Needs exactly a name after the subcommand; otherwise false shows the usage text.
            case "register" :       if(strings.length == 2){
                                        Auktionshaus.addCreatingSign(player.getUniqueId(),strings[1]);
                                        TextManager.sendMessage(player, "Bitte Rechtsklick auf das Schild.");
                                        return true;
                                    }
                                    return false;
            // Still returns false, so the usage text appears after the placeholder.
            case "unregister":      player.sendMessage("Coming soon...");
                                    return false;
            default:            return false;
        }
    }
}
