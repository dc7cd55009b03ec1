// Stand-in for a Bukkit block: its type, position and, for a sign, the four lines it shows.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    final String[] lines = {"", "", "", ""};

    public Block(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    /** A snapshot: a Sign for a wall sign, whose lines reach the block on update(). */
    public BlockState getState() {
        return type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
    }
}
