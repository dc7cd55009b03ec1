/*
 * Matches the open demands for one item against its open offers, then releases the item's lock in
 * AuctionManager. Demands are read oldest first. For each demand the offers are queried again,
 * cheapest first, and the demand fills from them until the price limit is passed or the demand is
 * finished. Each fill updates the used counters, pays the seller, delivers items or refunds money
 * to the buyer through DeliveryManager, and stores the offer and a transaction row via
 * AsyncExecutorService.
 */
package eu.lanribex.auction;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import eu.lanribex.Auktionshaus;
import eu.lanribex.database.AsyncExecutorService;
import eu.lanribex.pojo.Auktionshaus_Demand;
import eu.lanribex.pojo.Auktionshaus_Offer;
import eu.lanribex.pojo.Auktionshaus_Transaction;
import eu.lanribex.utilities.DeliveryManager;

import java.sql.SQLException;
import java.util.List;

public class OneItemTask implements Runnable{

    /**
     * Item key used by both queries, in each transaction row and when unlocking.
     */
    private String item;

    public OneItemTask(String item){
        this.item = item;
    }

    @Override
    public void run() {
        ConnectionSource connectionSource = Auktionshaus.getConnectionSource();

        Dao<Auktionshaus_Demand, String> daoDemand = null;
        Dao<Auktionshaus_Offer, String> daoOffer = null;

        try {
            daoDemand = DaoManager.createDao(connectionSource, Auktionshaus_Demand.class);

            QueryBuilder<Auktionshaus_Demand, String> queryBuilderD = daoDemand.queryBuilder();
            // Oldest demand first, so buyers are served in the order they were stored. Deleted and
            // finished rows are left out.
            queryBuilderD.orderBy("timestamp", true).where().eq("isDeleted",false).and().eq("isFinished", false).and().eq("item",this.item);
            PreparedQuery<Auktionshaus_Demand> preparedQueryD = queryBuilderD.prepare();

            daoOffer = DaoManager.createDao(connectionSource, Auktionshaus_Offer.class);

            QueryBuilder<Auktionshaus_Offer, String> queryBuilderO = daoOffer.queryBuilder();
            // Cheapest offer first, so the price break below can stop the scan: every later offer
            // costs at least as much.
            queryBuilderO.orderBy("pricePerItem", true).where().eq("isDeleted",false).and().eq("isFinished", false).and().eq("item",this.item);
            PreparedQuery<Auktionshaus_Offer> preparedQueryO = queryBuilderO.prepare();

            List<Auktionshaus_Demand> demandArrayList = AsyncExecutorService.selectObject(preparedQueryD, Auktionshaus_Demand.class, true);

            for(Auktionshaus_Demand demand : demandArrayList){

                // Queried once per demand, so offers finished by an earlier demand drop out
                // through the isFinished condition.
                List<Auktionshaus_Offer> offerArrayList = AsyncExecutorService.selectObject(preparedQueryO,Auktionshaus_Offer.class,true);

                // Items bought through partial fills of this demand, delivered together after the
                // offer loop.
                int itemAbgabeMenge = 0;

                for(Auktionshaus_Offer offer : offerArrayList) {
                    // Example: a demand at 10 per item with offers at 8, 9 and 12 trades with 8
                    // and 9 and stops at 12.
                    if (demand.getPricePerItem() < offer.getPricePerItem()) {
                        break;
                    }
                    // Remaining volumes, quantity minus used; for example, quantity 20 with 5 used
                    // leaves 15.
                    int demandVolume = demand.getQuantity() - demand.getUsed();
                    int offerVolume = offer.getQuantity() - offer.getUsed();
                    // Admin demand: buys the offer's whole remainder at the demand's own price and
                    // leaves its own counters unchanged. The break ends this demand after one
                    // offer. For example, a price of 5 and 12 items left pays the seller 60.
                    if(demand.isAdminOffer()){
                        offer.addUsed(offerVolume);
                        offer.setFinished(true);
                        AsyncExecutorService.updateObject(offer, Auktionshaus_Offer.class, true);
                        DeliveryManager.giveDeliverytoPlayerLive(offer.getPlayer(),null,demand.getPricePerItem()*offerVolume);

                        Auktionshaus_Transaction transaction = new Auktionshaus_Transaction(offer.getPlayer(),demand.getPlayer(), this.item, offerVolume, demand.getPricePerItem(), offer, demand);
                        AsyncExecutorService.updateObject(transaction, Auktionshaus_Transaction.class);

                        break;
                    }
                    // Exact match: both sides finish. The cost at the offer's price comes off the
                    // buyer's reserved money and the rest is refunded. For example, 10 items
                    // reserved at 10 gives 100; buying at 8 costs 80, so 20 goes back.
                    if (demandVolume == offerVolume) {
                        offer.addUsed(demandVolume);
                        demand.addUsed(offerVolume);
                        demand.setFinished(true);
                        offer.setFinished(true);
                        demand.setMoneyVolume(demand.getMoneyVolume() - offerVolume*offer.getPricePerItem());
                        DeliveryManager.giveDeliverytoPlayerLive(demand.getPlayer(), demand.getItem(), demandVolume);
                        DeliveryManager.giveDeliverytoPlayerLive(demand.getPlayer(), null, demand.getMoneyVolume());
                        DeliveryManager.giveDeliverytoPlayerLive(offer.getPlayer(), null, offer.getPricePerItem()*offerVolume);

                        AsyncExecutorService.updateObject(offer, Auktionshaus_Offer.class, true);



                        Auktionshaus_Transaction transaction = new Auktionshaus_Transaction(offer.getPlayer(),demand.getPlayer(), this.item, demandVolume, offer.getPricePerItem(), offer, demand);
                        AsyncExecutorService.updateObject(transaction, Auktionshaus_Transaction.class);


                        break;
                    }
                    // Offer is smaller: the offer is used up and the demand goes on to the next
                    // offer. Its items wait in itemAbgabeMenge instead of being delivered now.
                    if (demandVolume > offerVolume) {
                        offer.addUsed(offerVolume);
                        offer.setFinished(true);
                        demand.addUsed(offerVolume);
                        demand.setMoneyVolume(demand.getMoneyVolume() - offerVolume*offer.getPricePerItem());
                        itemAbgabeMenge += offerVolume;

                        AsyncExecutorService.updateObject(offer, Auktionshaus_Offer.class, true);
                        DeliveryManager.giveDeliverytoPlayerLive(offer.getPlayer(), null, offer.getPricePerItem()*offerVolume);

                        Auktionshaus_Transaction transaction = new Auktionshaus_Transaction(offer.getPlayer(),demand.getPlayer(), this.item, offerVolume, offer.getPricePerItem(), offer, demand);
                        AsyncExecutorService.updateObject(transaction, Auktionshaus_Transaction.class);

                    } else if (demandVolume < offerVolume) {
                        offer.addUsed(demandVolume);
                        demand.addUsed(demandVolume);
                        demand.setFinished(true);
                        demand.setMoneyVolume(demand.getMoneyVolume() - demandVolume*offer.getPricePerItem());
                        DeliveryManager.giveDeliverytoPlayerLive(offer.getPlayer(), null, offer.getPricePerItem()*demandVolume);
                        DeliveryManager.giveDeliverytoPlayerLive(demand.getPlayer(), null, demand.getMoneyVolume());
                        DeliveryManager.giveDeliverytoPlayerLive(demand.getPlayer(), demand.getItem(), demandVolume);

                        AsyncExecutorService.updateObject(offer, Auktionshaus_Offer.class, true);

                        Auktionshaus_Transaction transaction = new Auktionshaus_Transaction(offer.getPlayer(),demand.getPlayer(), this.item, demandVolume, offer.getPricePerItem(), offer, demand);
                        AsyncExecutorService.updateObject(transaction, Auktionshaus_Transaction.class);

                        break;
                    }
                }
                // The demand is saved after every scan, even when nothing matched.
                AsyncExecutorService.updateObject(demand,Auktionshaus_Demand.class, true);
                // Covers only items from partial fills; the exact and smaller branches deliver
                // their own share directly.
                if(itemAbgabeMenge > 0){
                    DeliveryManager.giveDeliverytoPlayerLive(demand.getPlayer(), demand.getItem(),itemAbgabeMenge);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Released however the run ends. While the item stays locked, deletes for it are
            // refused.
            AuctionManager.getInstance().unlockItem(this.item);
        }
    }
}
