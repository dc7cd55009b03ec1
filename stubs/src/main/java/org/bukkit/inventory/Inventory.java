// Stand-in for a player's Bukkit inventory: 36 slots, null where empty; setItem stores a copy, as a server does.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null ? null : item.clone();
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) return i;
        }
        return -1;
    }

    /** Counts the item's material across all stacks. */
    public boolean containsAtLeast(ItemStack item, int amount) {
        int count = 0;
        for (ItemStack slot : slots) {
            if (slot != null && slot.getType() == item.getType()) count += slot.getAmount();
        }
        return count >= amount;
    }

    /** Takes each item's amount across stacks; what could not be taken comes back by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int toTake = items[i].getAmount();
            for (int s = 0; s < slots.length && toTake > 0; s++) {
                if (slots[s] == null || slots[s].getType() != items[i].getType()) continue;
                int taken = Math.min(toTake, slots[s].getAmount());
                toTake -= taken;
                slots[s].setAmount(slots[s].getAmount() - taken);
                if (slots[s].getAmount() == 0) slots[s] = null;
            }
            if (toTake > 0) left.put(i, new ItemStack(items[i].getType(), toTake));
        }
        return left;
    }
}
