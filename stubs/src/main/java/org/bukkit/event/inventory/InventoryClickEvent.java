// Stand-in for the Bukkit API: a player clicks a slot of the inventory it has open, or of its own below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's click event, which implements Cancellable, this stub has no cancel methods, so a
 * handler cannot stop the click.
 */
public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final Inventory inventory, clicked;
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, Inventory clicked, int slot, ClickType click) {
        this.who = who;
        this.inventory = inventory;
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCursor() {
        return who.getItemOnCursor();
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isLeftClick() {
        return click == ClickType.LEFT || click == ClickType.SHIFT_LEFT || click == ClickType.DOUBLE_CLICK;
    }

    public boolean isRightClick() {
        return click == ClickType.RIGHT || click == ClickType.SHIFT_RIGHT;
    }

    public boolean isShiftClick() {
        return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT;
    }
}
