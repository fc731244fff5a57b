// Stand-in for the Bukkit API: slots of item stacks; a double chest joins two of them into one view.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] items;
    private final Inventory next;

    public Inventory(int size) {
        this(new ItemStack[size], null);
    }

    public Inventory(Inventory first, Inventory second) {
        this(first.items, second);
    }

    private Inventory(ItemStack[] items, Inventory next) {
        this.items = items;
        this.next = next;
    }

    public int getSize() {
        return items.length + (next == null ? 0 : next.getSize());
    }

    public ItemStack getItem(int index) {
        return index < items.length ? items[index] : next.getItem(index - items.length);
    }

    public void setItem(int index, ItemStack item) {
        if (index >= items.length) {
            next.setItem(index - items.length, item);
        } else {
            items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
        }
    }

    // Fills similar stacks first, then empty slots, 64 to a stack; returns what did not fit.
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            int amount = stacks[n].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < getSize() && amount > 0; i++) {
                    ItemStack slot = getItem(i);
                    if (pass == 0 ? slot != null && slot.isSimilar(stacks[n]) : slot == null) {
                        int had = slot == null ? 0 : slot.getAmount();
                        // Every stack is capped at 64 here, whatever the material; Bukkit caps at
                        // the item's own max stack size, such as 16 for eggs or 1 for tools.
                        int put = Math.min(amount, 64 - had);
                        setItem(i, stacks[n].withAmount(had + put));
                        amount -= put;
                    }
                }
            }
            if (amount > 0) {
                left.put(n, stacks[n].withAmount(amount));
            }
        }
        return left;
    }

    // Takes similar stacks until each amount is met; returns what was missing.
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            int amount = stacks[n].getAmount();
            for (int i = 0; i < getSize() && amount > 0; i++) {
                ItemStack slot = getItem(i);
                if (slot != null && slot.isSimilar(stacks[n])) {
                    int take = Math.min(amount, slot.getAmount());
                    setItem(i, take == slot.getAmount() ? null : slot.withAmount(slot.getAmount() - take));
                    amount -= take;
                }
            }
            if (amount > 0) {
                left.put(n, stacks[n].withAmount(amount));
            }
        }
        return left;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        for (int i = 0; i < getSize(); i++) {
            ItemStack slot = getItem(i);
            if (slot != null && slot.isSimilar(item)) {
                amount -= slot.getAmount();
            }
        }
        return amount <= 0;
    }
}
