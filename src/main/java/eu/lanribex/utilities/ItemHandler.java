package eu.lanribex.utilities;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Item names are the lowercase names of Materials, such as "stone".
 */
public class ItemHandler {

    public static boolean isValid(String item) {
        return Material.getMaterial(item.toUpperCase()) != null;
    }

    public static ItemStack getItemStack(String item) {
        return new ItemStack(Material.getMaterial(item.toUpperCase()));
    }
}
