/*
 * Routes a player's /offer create, delete and list subcommands to an OfferDemandCommandHelper
 * bound to Auktionshaus_Offer. Console senders, an empty argument list and unknown subcommands
 * return false, which shows the usage text.
 */
package eu.lanribex.commands;

import eu.lanribex.pojo.Auktionshaus_Offer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OfferCommands implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // A new helper is built for every call; it holds only the market class.
        OfferDemandCommandHelper<Auktionshaus_Offer> offerDemandCommandHelper = new OfferDemandCommandHelper<>(Auktionshaus_Offer.class);
        if(!(commandSender instanceof Player)){
            System.out.println("Dont use this command from console");
            return false;
        }
        if(strings.length < 1){
            return false;
        }
        Player player = (Player) commandSender;

        switch(strings[0]){
            // create needs item, amount and price, and delete needs an id. list accepts any
            // further arguments.
            case "create" :    return strings.length == 4    && offerDemandCommandHelper.performCreateCommand(player,strings);
            case "delete" :    return strings.length == 2    && offerDemandCommandHelper.performDeleteCommand(player,strings);
            case "list"   :    return offerDemandCommandHelper.performListCommand(player,strings);
            default:    return false;
        }
    }

}
