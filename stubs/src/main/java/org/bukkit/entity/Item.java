// Stand-in for the Bukkit API: an item stack lying on the ground.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(location);
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
