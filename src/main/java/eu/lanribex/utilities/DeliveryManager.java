/*
 * Hands money or an item to the player with the given UUID. If that player is online, money (a
 * null item) is paid out at once with a chat message, while an item is announced if asked and,
 * unless suppressed, stored as a delivery already marked as announced. If the player is offline,
 * every delivery is stored unannounced through the async database executor. The three shorter
 * overloads only fill in the two flags.
 */
package eu.lanribex.utilities;

import eu.lanribex.Auktionshaus;
import eu.lanribex.database.AsyncExecutorService;
import eu.lanribex.pojo.Auktionshaus_Delivery;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class DeliveryManager {

    public static void giveDeliverytoPlayerLive(UUID uuid, String item, int amount, boolean dontCreateNewEntry, boolean sendMessage) {
        if (uuid == null) return;
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
        if (offlinePlayer.isOnline()) {
            Player player = offlinePlayer.getPlayer();

            if (item == null) {
                // Money amounts of zero or below are dropped with no message and no payment.
                if (amount <= 0) return;
                String nachricht = String.format(Auktionshaus.getLangConfig().getString("delivery-Money"), amount);
                TextManager.sendMessage(player, nachricht);
                PaymentManager.getPaymentManager().auszahlen(player, amount);
            }else {
                if (sendMessage) {
                    String nachricht = String.format(Auktionshaus.getLangConfig().getString("delivery-Item"), item.toUpperCase(), amount);
                    nachricht = ChatColor.translateAlternateColorCodes('&', nachricht);
                    TextManager.sendMessage(player, nachricht);
                }
                // The flag true records that the player has already seen the item message.
                if (!dontCreateNewEntry) saveDeliveryForLater(player.getUniqueId(), item, amount, true);
            }

        }else {
            // The offline path stores the entry whatever dontCreateNewEntry says, and stores money
            // too, as a null item with the amount unchecked.
            saveDeliveryForLater(uuid, item, amount, false);
        }
    }

    public static void giveDeliverytoPlayerLive(UUID uuid, String item, int amount) {
        giveDeliverytoPlayerLive(uuid,item,amount,false, true);
    }

    public static void giveDeliverytoPlayerLive(UUID uuid, String item, int amount, boolean dontCreateNewEntry) {
        giveDeliverytoPlayerLive(uuid,item,amount,dontCreateNewEntry, true);
    }

    public static void giveDeliverytoPlayerLiveWithoutMessage(UUID uuid, String item, int amount) {
        giveDeliverytoPlayerLive(uuid,item,amount,false, false);
    }


    /**
     * Saves the delivery into the db (async)
     */
    private static void saveDeliveryForLater(UUID uuid, String item, int amount, boolean send) {
        Auktionshaus_Delivery delivery = new Auktionshaus_Delivery();
        delivery.setItem(item);
        delivery.setPlayer(uuid);
        delivery.setAmount(amount);
        delivery.setMessageSend(send);
        // The write runs asynchronously, so this method returns before the delivery is persisted.
        AsyncExecutorService.updateObject(delivery, Auktionshaus_Delivery.class );
    }

}
