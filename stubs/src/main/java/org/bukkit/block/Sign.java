// Stand-in for Bukkit's Sign state: lines are edited on the snapshot and written to the block by update().
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public String[] getLines() {
        return lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean update() {
        System.arraycopy(lines, 0, getBlock().lines, 0, lines.length);
        return true;
    }
}
