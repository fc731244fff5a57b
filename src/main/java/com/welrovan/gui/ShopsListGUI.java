/*
 * Builds a 54-slot chest menu listing only the shops the viewing player owns, in the shop
 * manager's iteration order, and turns a click on one of them into that shop's settings menu. The
 * constructor fills the slots and registers the instance as an event listener, so open() comes
 * after construction. shopSlots maps each filled slot to its shop for the click handler. Clicks
 * are filtered by inventory identity and player, and the close event unregisters the instance, so
 * a closed menu stops reacting.
 */
package com.welrovan.gui;

import com.welrovan.Main;
import com.welrovan.models.Shop;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The player's own shops, one slot each in the first five rows; a click opens that shop's
 * settings. Like the other menus, each instance is its own listener until its player closes it.
 */
public class ShopsListGUI implements Listener {
    private final Main plugin;
    private final Player player;
    private final Inventory inventory;
    /**
     * Maps slot index to shop. Keys run from 0 upward without gaps, because each shop goes into
     * the slot equal to the map's size before it is added.
     */
    private final Map<Integer, Shop> shopSlots = new HashMap<>();

    /**
     * Only slots 0 to 44, the first five rows, hold shops. Owned shops past the 45th are not
     * listed.
     */
    private static final int SHOP_SLOTS = 45;
    /**
     * The middle of the bottom row, outside the shop slots.
     */
    private static final int CLOSE_SLOT = 49;

    public ShopsListGUI(Main plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        // The inventory has no holder. The click and close handlers recognise the menu by
        // comparing against this exact Inventory object.
        this.inventory = Bukkit.createInventory(null, 54, "Your Shops");

        initializeItems();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    private void initializeItems() {
        for (Shop shop : plugin.getShopManager().getShops().values()) {
            if (!shop.isOwner(player)) continue;
            // This check comes before any icon is built, so the loop ends once 45 owned shops are
            // placed. Shops owned by others never count toward the limit.
            if (shopSlots.size() == SHOP_SLOTS) break;

            ItemStack icon = shop.getSellingItem().clone();
            // The icon's stack size is capped at 64, while the lore below still shows the full lot
            // size.
            icon.setAmount(Math.min(shop.getSellingAmount(), 64));
            ItemMeta meta = icon.getItemMeta();
            Location location = shop.getChestLocation();
            meta.setLore(Arrays.asList(
                    "§7Sells: §f" + shop.getSellingAmount() + " x " + shop.getSellingItem().getType(),
                    "§7For: §f" + shop.getPriceAmount() + " x " + shop.getPriceItem().getType(),
                    "§7Location: §f" + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ(),
                    "§7Level: §f" + shop.getLevel(),
                    "§eClick to manage"));
            icon.setItemMeta(meta);
            // setItem uses the map's size before put, so the first owned shop lands in slot 0 and
            // the second in slot 1. put then grows the map for the next shop.
            inventory.setItem(shopSlots.size(), icon);
            shopSlots.put(shopSlots.size(), shop);
        }

        ItemStack close = new ItemStack(Material.BARRIER);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName("§c§lClose");
        close.setItemMeta(closeMeta);
        inventory.setItem(CLOSE_SLOT, close);
    }

    public void open() {
        player.openInventory(inventory);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // getInventory is the top inventory of the view. This test therefore also matches clicks
        // in the player's own inventory while the menu is open.
        if (event.getInventory() != inventory || event.getWhoClicked() != player) return;
        // The click is cancelled before the clicked-inventory check, so no item moves into or out
        // of the menu. That includes shift-clicks from the player's inventory.
        event.setCancelled(true);
        // From here on, only clicks on the menu's own slots act.
        if (event.getClickedInventory() != inventory) return;

        if (event.getSlot() == CLOSE_SLOT) {
            // Closing fires InventoryCloseEvent, which unregisters this menu below.
            player.closeInventory();
        } else if (shopSlots.containsKey(event.getSlot())) {
            // open() refuses a level-1 shop from afar, and this menu then stays open.
            new ShopSettingsGUI(plugin, player, shopSlots.get(event.getSlot())).open();
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory() != inventory || event.getPlayer() != player) return;
        // Removes every handler of this instance, so later clicks in other menus never reach it.
        HandlerList.unregisterAll(this);
    }
}
