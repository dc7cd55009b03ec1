// Stand-in for Bukkit's Material (pre-1.13 names): a few items and the wall sign.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, SAND, LOG, DIAMOND, IRON_INGOT, GOLD_INGOT, WALL_SIGN;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
