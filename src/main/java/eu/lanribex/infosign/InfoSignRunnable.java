/*
 * Refreshes every registered info sign with the item name, the average transaction price with a
 * trend arrow, and the cheapest open offer price. run reads both figures from the database into
 * maps, walks the shared sign location list from Auktionshaus, and rewrites the signs it finds. It
 * then replaces that list, writes it to JSON and closes the connection source. The stored price on
 * each location carries the previous average from one run to the next.
 */
package eu.lanribex.infosign;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;

import eu.lanribex.Auktionshaus;
import eu.lanribex.io.JsonWriter;
import eu.lanribex.pojo.Auktionshaus_Offer;
import eu.lanribex.pojo.Auktionshaus_Transaction;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class InfoSignRunnable implements  Runnable {
    @Override
    public void run() {
        // The source is closed near the end of the try block, so a failing query leaves it open.
        ConnectionSource connectionSource =Auktionshaus.getConnectionSource();

        try {
            Dao<Auktionshaus_Transaction, String> transDao = DaoManager.createDao(connectionSource, Auktionshaus_Transaction.class);
            // One row per item with its average price over all transactions, returned as strings.
            GenericRawResults<String[]> rawResultsTrans =
                    transDao.queryRaw(
                            "SELECT `item`,AVG(price) \n" +
                            "  FROM auktionshaus_transaction\n" +
                            "  GROUP BY `item`");
            List<String[]> resultsTrans = rawResultsTrans.getResults();

            Dao<Auktionshaus_Offer, String> offerDao =
                    DaoManager.createDao(connectionSource, Auktionshaus_Offer.class);
            // Sorted by price ascending so the first row seen for an item is its cheapest open
            // offer.
            GenericRawResults<String[]> rawResultsOffer = offerDao.queryRaw(
                    "SELECT item , pricePerItem FROM auktionshaus_offer WHERE `isDeleted` = false AND `isFinished` = false ORDER BY pricePerItem ASC;");
            List<String[]> resultsOffer = rawResultsOffer.getResults();

            HashMap<String,String> nameToAvgPrice = new HashMap<>();
            for(String[] row : resultsTrans){
                nameToAvgPrice.put(row[0],row[1]);
            }

            HashMap<String,String> nameToLowPrice = new HashMap<>();
            for(String[] row : resultsOffer){
                // putIfAbsent keeps that first, lowest price and ignores the dearer rows after it.
                nameToLowPrice.putIfAbsent(row[0],row[1]);
            }

            // Only locations that still hold a sign, or lie in a world that is not loaded, are
            // collected, so the rest drop out of the stored list.
            ArrayList<SignLocation> signLocationArrayList = new ArrayList<>();
            for (SignLocation signLocation : Auktionshaus.getSignLocation()) {
                World world = Auktionshaus.getPlugin().getServer().getWorld(signLocation.getWorld());
                if (world == null) {
                    signLocationArrayList.add(signLocation);
                    continue;
                }
                // Stored coordinates are cast to int, which truncates toward zero.
                Block block = world.getBlockAt((int) signLocation.getX(), (int) signLocation.getY(), (int) signLocation.getZ());

                BlockState state = block.getState();
                if (!(state instanceof Sign)) {
                    continue;
                }
                Sign sign = (Sign) state;
                sign.setLine(0,"Name:");
                sign.setLine(1,signLocation.getMaterial().toUpperCase());

                // The previous average is compared with the current one to pick the arrow. An item
                // with no transactions counts as -1 and shows "-". A new sign saved with 0.0 and
                // no trades gives -1 < 0, a down arrow, stores -1, and shows a flat arrow on the
                // next run.
                double price = signLocation.getPrice();
                if(Double.valueOf(nameToAvgPrice.getOrDefault(signLocation.getMaterial(),"-1")) > price){
                    sign.setLine(2,"AVG: "+nameToAvgPrice.getOrDefault(signLocation.getMaterial(),"-")+" ⇗⇗");
                } else if (Double.valueOf(nameToAvgPrice.getOrDefault(signLocation.getMaterial(),"-1")) < price) {
                    sign.setLine(2,"AVG: "+nameToAvgPrice.getOrDefault(signLocation.getMaterial(),"-")+" ⇘⇘");
                }else{
                    sign.setLine(2,"AVG: "+nameToAvgPrice.getOrDefault(signLocation.getMaterial(),"-")+" ⇒");
                }

                sign.setLine(3,"Preis: "+nameToLowPrice.getOrDefault(signLocation.getMaterial(),"-"));

                // Stores the current average, or -1, as the comparison baseline for the next run.
                signLocation.setPrice(Double.valueOf(nameToAvgPrice.getOrDefault(signLocation.getMaterial(),"-1")));
                signLocationArrayList.add(signLocation);
                sign.update();

            }
            // Replaces the shared list, so signs that are no longer signs are gone from memory and
            // from the JSON written next.
            Auktionshaus.setSignLocation(signLocationArrayList);

            JsonWriter<InfoSignList> jsonWriter = new JsonWriter<>();
            jsonWriter.writeJsonFromObject(new InfoSignList(Auktionshaus.getSignLocation()));
            connectionSource.close();

        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }
    }
}
