/*
 * Turns a right-clicked wall sign into a registered info sign for a player who has a pending item
 * in Auktionshaus's creating-sign map. The location is saved with a price of 0.0 and written to
 * JSON. The pending entry is then cleared, and the sign shows a waiting text until the refresh
 * runnable fills it.
 */
package eu.lanribex.infosign;

import eu.lanribex.Auktionshaus;
import eu.lanribex.io.JsonWriter;
import eu.lanribex.utilities.TextManager;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class RegisterInfoSign implements Listener {
    @EventHandler
    public void onSignClicked(PlayerInteractEvent event){
    Player player = event.getPlayer();
        // Players without a pending item are ignored, so ordinary clicks do nothing.
        if(Auktionshaus.getCreatingSign().containsKey(player.getUniqueId())){
            if(event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.WALL_SIGN){
                if(event.getAction() == Action.RIGHT_CLICK_BLOCK){
                    String item = Auktionshaus.getCreatingSign().get(player.getUniqueId());

                    // The 0.0 price is the first baseline the refresh runnable compares the
                    // average against.
                    SignLocation signLocation = new SignLocation(item,player.getWorld().getName(),event.getClickedBlock().getX(),event.getClickedBlock().getY(),event.getClickedBlock().getZ(),0.00);
                    Auktionshaus.addSignLocation(signLocation);

                    JsonWriter<InfoSignList> jsonWriter = new JsonWriter<>();
                    jsonWriter.writeJsonFromObject(new InfoSignList(Auktionshaus.getSignLocation()));

                    // Removing the entry means each pending item registers a single sign.
                    Auktionshaus.getCreatingSign().remove(player.getUniqueId());
                    TextManager.sendMessage(player,"Registiert");

                    // The cast depends on the WALL_SIGN type check above.
                    Sign sign = (Sign) event.getClickedBlock().getState();
                    sign.setLine(2,"Please wait...");
                    sign.update();

                }
            }

        }
    }

}
