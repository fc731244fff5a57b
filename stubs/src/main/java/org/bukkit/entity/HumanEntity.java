// Stand-in for the Bukkit API: a player's body, with an inventory, a cursor and the inventory it has open.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HumanEntity extends Entity implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(36);
    private ItemStack cursor;
    private boolean op;
    public Inventory open;

    public HumanEntity(String name, UUID uuid, Location location) {
        super(location);
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // Permissions follow the defaults that plugin.yml declares; an undeclared one is for operators.
    @Override
    public boolean hasPermission(String permission) {
        Object def = Bukkit.getServer().permissionDefaults.getOrDefault(permission, "op");
        return Boolean.TRUE.equals(def) || "op".equals(def) && op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[" + name + "] " + message);
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
    }

    // The stack left on the cursor goes back into the player's inventory.
    public void closeInventory() {
        if (open == null) {
            return;
        }
        Inventory closed = open;
        open = null;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        if (cursor != null) {
            inventory.addItem(cursor);
            cursor = null;
        }
    }
}
