/*
 * Shared create, delete and list logic for player offers and demands, with the branch chosen by
 * the class passed in. Create checks the input, takes the goods (offer) or the full price (demand)
 * up front, stores the row and queues the item in AuctionManager. Delete marks an open row of the
 * player's own as deleted and returns what is left, but refuses while the item is locked for
 * matching. List prints the player's open rows, each with a clickable delete link.
 */
package eu.lanribex.commands;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import eu.lanribex.Auktionshaus;
import eu.lanribex.auction.AuctionManager;
import eu.lanribex.database.AsyncExecutorService;
import eu.lanribex.pojo.Auktionshaus_Demand;
import eu.lanribex.pojo.Auktionshaus_Offer;
import eu.lanribex.pojo.MarketPrinciple;
import eu.lanribex.utilities.DeliveryManager;
import eu.lanribex.utilities.ItemHandler;
import eu.lanribex.utilities.PaymentManager;
import eu.lanribex.utilities.TextManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class OfferDemandCommandHelper<T extends MarketPrinciple> {

    /**
     * Decides which branches run; for a class that is neither Auktionshaus_Offer nor
     * Auktionshaus_Demand, no goods or money are moved.
     */
    private Class<T> parameterClass;

    OfferDemandCommandHelper(Class<T> parameterClass){
        this.parameterClass = parameterClass;
    }

    protected boolean performCreateCommand(Player player, String[] strings) {
        T market = null;
        try {
            // Reflection needs an accessible no-argument constructor in the market class.
            market = parameterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        String item = strings[1];
        // Lowercased so the key matches the lowercased lock lookup used when deleting.
        item = item.toLowerCase();
        // A non-numeric amount or price shows the usage text.
        int ammount;
        int price;
        try {
            ammount = Integer.valueOf(strings[2]);
            price = Integer.valueOf(strings[3]);
        } catch (NumberFormatException e) {
            return false;
        }

        // The amount must be at least 1, the price not negative, and amount times price must fit
        // in an int. For example, at a price of 1000 the largest amount is 2147483. A price of 0
        // skips the division.
        if(ammount <= 0 || price < 0 || (price > 0 && ammount > Integer.MAX_VALUE / price)){
            return false;
        }

        // An unknown item gets a message and returns true, so no usage text is shown.
        if(!ItemHandler.isValid(item)){
            TextManager.sendMessage(player,Auktionshaus.getLangConfig().getString("create-MarketPrincibleItem"));
            return true;
        }

        ItemStack itemStack = ItemHandler.getItemStack(item);
        // The stack is sized to the full amount for both the inventory check and the removal.
        itemStack.setAmount(ammount);

        market.setItem(item);
        market.setQuantity(ammount);
        market.setPricePerItem(price);
        market.setPlayer(player.getUniqueId());
        // Total reserved money; OneItemTask spends it and delete pays back what remains.
        market.setMoneyVolume(ammount * price);
        if(parameterClass.equals(Auktionshaus_Offer.class)){
            // Offer: the goods must be in the inventory and are taken out before the row is
            // stored.
            if (!player.getInventory().containsAtLeast(itemStack, ammount)){
                TextManager.sendMessage(player,Auktionshaus.getLangConfig().getString("create-MarketPrincibleAmmount"));
                return true;
            }
            player.getInventory().removeItem(itemStack);

        }else if(parameterClass.equals(Auktionshaus_Demand.class)){
            PaymentManager paymentManager = PaymentManager.getPaymentManager();
            // Demand: the full amount times price is charged up front; if einziehen fails, nothing
            // is stored.
            if(!paymentManager.einziehen(player, ammount*price)){
                TextManager.sendMessage(player,Auktionshaus.getLangConfig().getString("create-MarketPrincibleMoney"));
                return true;
            }
        }

        TextManager.sendMessage(player,Auktionshaus.getLangConfig().getString("create-success"));
        AsyncExecutorService.updateObject(market, parameterClass, true);
        // Queues the item for matching once the new row has been handed to the executor.
        AuctionManager.getInstance().addToQueue(item);
        return true;
    }

    protected boolean performDeleteCommand(Player player, String[] strings) {
        ConnectionSource connectionSource = Auktionshaus.getConnectionSource();
        try {
            Dao<T,String> marketDao = DaoManager.createDao(connectionSource, this.parameterClass);

            QueryBuilder<T,String> queryBuilder =
                    marketDao.queryBuilder();
            // Only open rows that are not admin rows are found; admin demands are removed through
            // AdminDemandCommand.
            queryBuilder.where().eq("id", strings[1]).and().eq("isDeleted",false).and().eq("isFinished", false).and().eq("isAdminOffer", false);
            PreparedQuery<T> preparedQuery = queryBuilder.prepare();

            connectionSource.close();

            List<T> marketList = AsyncExecutorService.selectObject(preparedQuery, parameterClass, true);

            // The same message as for a row owned by someone else.
            if(marketList.size() == 0){
                TextManager.sendMessage(player, Auktionshaus.getLangConfig().getString("delete-MarketPrincibleExistence"));
                return true;
            }
            T market = marketList.get(0);
            // While matching runs for this item, deletion is refused so the row is not changed
            // while it is being matched.
            if (AuctionManager.getInstance().isItemLocked(market.getItem().toLowerCase())) {
                TextManager.sendMessage(player, Auktionshaus.getLangConfig().getString("delete-ItemRunningCalculation"));
                return true;
            }

            if(market.getPlayer().equals(player.getUniqueId())){
                market.setDeleted(true);
                if(parameterClass.equals(Auktionshaus_Offer.class)){
                    // Offer: the unsold remainder, quantity minus used, goes back as a delivery;
                    // for example, 20 with 5 used returns 15.
                    DeliveryManager.giveDeliverytoPlayerLiveWithoutMessage(player.getUniqueId(),market.getItem(),market.getQuantity() - market.getUsed());
                }else if(parameterClass.equals(Auktionshaus_Demand.class)){
                    PaymentManager paymentManager = PaymentManager.getPaymentManager();
                    // Demand: the unspent reserved money is paid back. If auszahlen fails, the
                    // method returns before saving, so the row stays open.
                    if(!paymentManager.auszahlen(player, market.getMoneyVolume())){
                        TextManager.sendMessage(player, Auktionshaus.getLangConfig().getString("delete-MarketPrincibleErrorPaying"));
                        return true;
                    }
                }
                String nachricht = String.format(Auktionshaus.getLangConfig().getString("delete-complete"),""+market.getId());
                TextManager.sendMessage(player,nachricht);
                // The deleted flag is stored only after the goods or money were returned.
                AsyncExecutorService.updateObject(market, parameterClass, true);
                return true;
            }else{
                TextManager.sendMessage(player, Auktionshaus.getLangConfig().getString("delete-MarketPrincibleExistence"));
                return true;
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected boolean performListCommand(Player player, String[] strings) {
        ConnectionSource connectionSource = Auktionshaus.getConnectionSource();
        try {
            Dao<T,String> dao = DaoManager.createDao(connectionSource, parameterClass);

            QueryBuilder<T,String> queryBuilder = dao.queryBuilder();
            // Only the calling player's own open rows.
            queryBuilder.where().eq("isDeleted", false).and().eq("isFinished", false).and().eq("player", player.getUniqueId());
            PreparedQuery<T> preparedQuery = queryBuilder.prepare();
            connectionSource.close();
            List<T> marketList = AsyncExecutorService.selectObject(preparedQuery, parameterClass);

            if(parameterClass.equals(Auktionshaus_Offer.class)){
                TextManager.sendMessage(player, ChatColor.GOLD + Auktionshaus.getLangConfig().getString("list-OfferTitle"));
                player.sendMessage("--------------------------------------------");

            }else if(parameterClass.equals(Auktionshaus_Demand.class)){
                TextManager.sendMessage(player,ChatColor.GOLD + Auktionshaus.getLangConfig().getString("list-DemandTitle"));
                player.sendMessage("--------------------------------------------");
            }

            for (MarketPrinciple element : marketList){
                // Shows the remaining quantity, not the original one. Colour codes written with &
                // are translated afterwards.
                String nachricht = String.format(Auktionshaus.getLangConfig().getString("list-Element"), element.getId(), element.getItem().toUpperCase(), "" + (element.getQuantity()-element.getUsed()), ""+element.getPricePerItem());
                nachricht = ChatColor.translateAlternateColorCodes( '&', nachricht);

                TextComponent textComponentCommand = new TextComponent();
                textComponentCommand.setText("[x] ");
                textComponentCommand.setColor(ChatColor.RED);

                if(parameterClass.equals(Auktionshaus_Offer.class)) {
                    // Clicking runs the same delete command with the row id, so it goes through
                    // the same checks.
                    textComponentCommand.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/offer delete " + element.getId()));
                }else if(parameterClass.equals(Auktionshaus_Demand.class)){
                    textComponentCommand.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/demand delete " + element.getId()));
                }
                textComponentCommand.addExtra(nachricht);
                TextManager.sendTextComponent(player, textComponentCommand);
            }
            return true;
        } catch (SQLException | IOException e) {
            e.printStackTrace();
        }
        // Reached only after a database or close error.
        return false;
    }
}
