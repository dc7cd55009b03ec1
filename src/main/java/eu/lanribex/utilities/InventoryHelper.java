/*
 * Puts an item into a player's inventory in stacks of 64, but only when enough of the first 36
 * slots are empty. Otherwise it sends a not-enough-space message and returns false.
 */
package eu.lanribex.utilities;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryHelper {

    public static boolean giveItemToPlayer(Player player, String item, int ammount){
        Inventory inventory = player.getInventory();
        int freeSlots = getFreeItemSlots(inventory);
        // For example, 130 needs ceil(2.03) = 3 slots, which is two full stacks and then a rest.
        double requiredSlots = Math.ceil(ammount / 64.0);
        if (freeSlots >= (int) requiredSlots) {
            ItemStack itemStack = ItemHandler.getItemStack(item);

            for (int i = 0; i < requiredSlots-1; i++) {
                itemStack.setAmount(64);
                inventory.setItem(player.getInventory().firstEmpty(), itemStack);
            }
            // Continuing the example, 130 - 2*64 leaves 2 for the last stack.
            int rest = ammount - (((int) requiredSlots -1) * 64);
            itemStack.setAmount(rest);
            inventory.setItem(player.getInventory().firstEmpty(), itemStack);
            return true;
        }else {
            TextManager.sendMessage(player, "In deinem Inventar ist nicht ausreichend Platz.");
        }

        return false;
    }

    public static int getFreeItemSlots (Inventory inventory) {
        int count = 0;
        // Only indices 0 to 35 of the contents are counted, so any slots beyond them are ignored.
        for (int i = 0; i < 36; i++) {
            if (inventory.getContents()[i] == null) count++;
        }
        return count;
    }

}
