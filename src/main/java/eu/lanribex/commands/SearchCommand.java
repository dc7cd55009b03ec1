/*
 * Lets a player list the open demand or open offer entries for one item, one chat line per price
 * level. onCommand checks the sender and arguments and hands the item name to one of two search
 * methods. Each method validates the name, runs a grouped query through AsyncExecutorService, then
 * prints a header followed by each row that still has something to trade.
 */
package eu.lanribex.commands;

import eu.lanribex.Auktionshaus;
import eu.lanribex.database.AsyncExecutorService;
import eu.lanribex.pojo.Auktionshaus_Demand;
import eu.lanribex.pojo.Auktionshaus_Offer;
import eu.lanribex.utilities.ItemHandler;
import eu.lanribex.utilities.TextManager;

import java.util.List;
import java.util.Objects;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SearchCommand implements CommandExecutor {
    /**
     * Returning false makes Bukkit send the command's usage text, so every rejected argument shape
     * falls through to false.
     */
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Console senders get a note on standard output and true, so no usage text is printed for
        // them.
        if (!(commandSender instanceof Player)) {
            System.out.println("Dont use this command from console");
            return true;
        }
        if (args.length <= 0) {
            return false;
        }
        Player player = (Player) commandSender;
        // Matching is exact and case sensitive. "demand" or "offer" must be followed by exactly
        // one item argument, e.g. "offer stone" passes while "offer stone 5" returns false.
        switch (args[0]) {
            case "demand":
                return ((args.length == 2) && performDemandSearch(player, args[1]));
            case "offer":
                return ((args.length == 2) && performOfferSearch(player,args[1]));
                default:
                    return false;
        }
    }

    private boolean performDemandSearch(Player player, String item) {
        // The lowercase name is used for validation and the query; only the header shows it in
        // upper case.
        item = item.toLowerCase();

        //Checking if Item is valid
        if (!ItemHandler.isValid(item)) {
            TextManager.sendMessage(player, "Invalid Itemname.");
            // After the error message, false also triggers the usage text.
            return false;
        }

        // Grouping by price and admin flag gives one row per price level holding the remaining
        // amount (quantity minus used) of all open entries at that price, cheapest first, and an
        // admin entry its own row. For example, entries 10/3 and 4/0 at price 5 give one row with
        // 11 at 5.
        String sql = "SELECT item, SUM(`quantity`-`used`), pricePerItem, isAdminOffer FROM auktionshaus_demand WHERE item = '" + item + "' AND `isFinished`= false AND `isDeleted` = false GROUP BY item, pricePerItem, isAdminOffer ORDER BY pricePerItem ASC;";
        // Each row holds strings in query column order: item, remaining amount, price per item,
        // admin flag.
        List<String[]> rawResultsDemand = AsyncExecutorService.selectObjektSQL(sql, Auktionshaus_Demand.class);

        String nachricht = String.format(Auktionshaus.getLangConfig().getString("search-Auktionshaus_Demand"), item.toUpperCase());
        TextManager.sendMessage(player, nachricht);
        // A null result list throws a NullPointerException here instead of printing an empty list.
        for (String[] element : Objects.requireNonNull(rawResultsDemand)) {
            // A row is shown if it is an admin row or its remaining amount is not "0". A normal
            // row summing to 0 is skipped, and an admin row shows "unlimited" instead of its sum.
            if ((element[3].equals("1") | !element[1].equals("0"))) {
                String menge = element[1];
                if (element[3].equals("1")) {
                    menge = "unlimited";
                }
                // The language template receives the amount first and the price second; '&' colour
                // codes are then turned into chat colours.
                String elementNachricht = String.format(Auktionshaus.getLangConfig().getString("search-Element"), menge,element[2]);
                elementNachricht = ChatColor.translateAlternateColorCodes('&', elementNachricht);
                TextManager.sendMessageWithoutPrefix(player,elementNachricht);
            }
        }
        return true;
    }

    private boolean performOfferSearch(Player player, String item) {
        item = item.toLowerCase();

        //Checking if Item is valid
        if (!ItemHandler.isValid(item)) {
            TextManager.sendMessage(player, "Invalid Itemname.");
            return false;
        }

        // Same query and output as the demand search, run against the offer table and with the
        // offer header.
        String sql = "SELECT item, SUM(`quantity`-`used`), pricePerItem, isAdminOffer FROM auktionshaus_offer WHERE item = '" + item + "' AND `isFinished`= false AND `isDeleted` = false GROUP BY item, pricePerItem, isAdminOffer ORDER BY pricePerItem ASC;";
        List<String[]> rawResultsOffer = AsyncExecutorService.selectObjektSQL(sql, Auktionshaus_Offer.class);

        String nachricht = String.format(Auktionshaus.getLangConfig().getString("search-Auktionshaus_Offer"), item.toUpperCase());
        TextManager.sendMessage(player, nachricht);
        for (String[] element : Objects.requireNonNull(rawResultsOffer)) {
            if ((element[3].equals("1") | !element[1].equals("0"))) {
                String menge = element[1];
                if (element[3].equals("1")) {
                    menge = "unlimited";
                }
                String elementNachricht = String.format(Auktionshaus.getLangConfig().getString("search-Element"), menge,element[2]);
                elementNachricht = ChatColor.translateAlternateColorCodes('&', elementNachricht);
                TextManager.sendMessageWithoutPrefix(player,elementNachricht);
            }
        }
        return true;
    }
}
