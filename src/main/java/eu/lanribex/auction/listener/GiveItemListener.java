/*
 * When a player right-clicks an NPC named in the comma-separated npcName setting, hands out every
 * delivery stored for that player. Money is paid through DeliveryManager and items go into the
 * inventory through InventoryHelper. Each delivery row is deleted after it has been handed out.
 */
package eu.lanribex.auction.listener;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import eu.lanribex.Auktionshaus;
import eu.lanribex.database.AsyncExecutorService;
import eu.lanribex.pojo.Auktionshaus_Delivery;
import eu.lanribex.utilities.DeliveryManager;
import eu.lanribex.utilities.InventoryHelper;
import eu.lanribex.utilities.TextManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class GiveItemListener implements Listener {

    /**
     * Read once when the class loads. Names match exactly, so a space after a comma becomes part
     * of the next name.
     */
    private static String npcNames = Auktionshaus.getLangConfig().getString("npcName");

    @EventHandler
    public void onNpcClicked(NPCRightClickEvent event){

        if(!Arrays.asList(npcNames.split(",")).contains(event.getNPC().getName())){
            return;
        }
        Player player = event.getClicker();

        ConnectionSource connectionSource = Auktionshaus.getConnectionSource();
        Dao<Auktionshaus_Delivery,String> dao = null;
        try {
            dao = DaoManager.createDao(connectionSource, Auktionshaus_Delivery.class);
            QueryBuilder<Auktionshaus_Delivery,String> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("player", player.getUniqueId());
            PreparedQuery<Auktionshaus_Delivery> preparedQuery = queryBuilder.prepare();
            connectionSource.close();
            List<Auktionshaus_Delivery> deliveryList = AsyncExecutorService.selectObject(preparedQuery, Auktionshaus_Delivery.class);
            // The broker greeting is sent only when something is waiting.
            if(!deliveryList.isEmpty()){
                TextManager.sendMessage(player,event.getNPC().getName() + ": " +Auktionshaus.getLangConfig().getString("broker-Message"));
            }
            for (Auktionshaus_Delivery delivery : deliveryList) {
                if(delivery.getItem() == null){
                    // A delivery without item is money: the player is online now, so it is paid at
                    // once and no new entry is stored.
                    DeliveryManager.giveDeliverytoPlayerLive(player.getUniqueId(), null, delivery.getAmount(), true);
                }else if(!InventoryHelper.giveItemToPlayer(player, delivery.getItem(), delivery.getAmount())){
                    // If an item does not fit, handing out stops here: this delivery and all later
                    // ones stay stored for the next click.
                    return;
                }
                // Deleted only after the money or items were given.
                AsyncExecutorService.deleteObject(delivery, Auktionshaus_Delivery.class, true);
            }
        } catch (SQLException | IOException e) {
            e.printStackTrace();
        }
    }
}
