// Stand-in for the Bukkit API: a player clicks a slot of the inventory it has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final Inventory inventory;
    private final int slot;
    private final boolean right, shift;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int slot, boolean right, boolean shift) {
        this.who = who;
        this.inventory = inventory;
        this.slot = slot;
        this.right = right;
        this.shift = shift;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCursor() {
        return who.getItemOnCursor();
    }

    public boolean isLeftClick() {
        return !right;
    }

    public boolean isRightClick() {
        return right;
    }

    public boolean isShiftClick() {
        return shift;
    }
}
