/*
 * Shows a 54-slot settings screen for one shop, where its owner adjusts the selling and price
 * amounts and toggles the hologram and purchase notifications. The constructor builds the layout
 * through initializeItems and registers the listener. open() then either shows the screen or
 * refuses when the player is too far away and the shop lacks remote management. onInventoryClick
 * writes each change straight to the Shop, refreshes the sign or hologram where needed, and
 * redraws every slot. Closing the screen by any route unregisters the listener and writes all
 * shops through the shop manager.
 */
package com.welrovan.gui;

import com.welrovan.Main;
import com.welrovan.models.Shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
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
 * Settings screen for one shop, opened by one player. Each instance is its own listener,
 * registered in the constructor and unregistered when this player closes this inventory, or when
 * open() refuses.
 */
public class ShopSettingsGUI implements Listener {
    
    private final Main plugin;
    private final Player player;
    /**
     * Created once per instance, and both handlers compare against this exact object. Events from
     * any other inventory are ignored, including another settings screen with the same title.
     */
    private final Inventory inventory;
    private final Shop shop;
    
    // Slot positions
    private static final int SELLING_ITEM_SLOT = 20;
    /**
     * Slots index a 6x9 grid counted from 0 at the top left. 20 and 21 sit in row 3 at columns 3
     * and 4, and 23 and 24 at columns 6 and 7. 11 and 15 are in row 2, 40 is centred in row 5, and
     * 53 is the bottom-right corner.
     */
    private static final int SELLING_AMOUNT_SLOT = 21;
    private static final int PRICE_ITEM_SLOT = 23;
    private static final int PRICE_AMOUNT_SLOT = 24;
    private static final int TOGGLE_HOLOGRAM_SLOT = 11;
    private static final int TOGGLE_NOTIFICATIONS_SLOT = 15;
    private static final int CONFIRM_SLOT = 40;
    private static final int CANCEL_SLOT = 53;
    
    public ShopSettingsGUI(Main plugin, Player player, Shop shop) {
        this.plugin = plugin;
        this.player = player;
        this.shop = shop;
        // A null holder means no block or entity backs this inventory; 54 slots make six full
        // rows.
        this.inventory = Bukkit.createInventory(null, 54, "Shop Settings");
        
        initializeItems();
        
        // Register event
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    /**
     * Redraws the whole screen from the shop's current values. Every slot is first set to the
     * blank pane, then the eight controls overwrite their own slots. Calling it again after each
     * change is how the lore's current values and statuses stay in step with the Shop.
     */
    private void initializeItems() {
        // Fill with background
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        // A single-space name keeps the pane's hover title blank.
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);
        
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, filler);
        }
        
        // Selling item
        ItemStack sellingItem = shop.getSellingItem().clone();
        sellingItem.setAmount(Math.min(shop.getSellingAmount(), 64));
        
        ItemMeta sellingItemMeta = sellingItem.getItemMeta();
        sellingItemMeta.setDisplayName("§6Selling Item");
        sellingItemMeta.setLore(Arrays.asList("§7This is the item you are selling"));
        sellingItem.setItemMeta(sellingItemMeta);
        inventory.setItem(SELLING_ITEM_SLOT, sellingItem);
        
        // Selling amount
        ItemStack sellingAmount = new ItemStack(Material.PAPER);
        ItemMeta sellingAmountMeta = sellingAmount.getItemMeta();
        sellingAmountMeta.setDisplayName("§6Selling Amount");
        
        List<String> sellingLore = new ArrayList<>();
        sellingLore.add("§7Left-click to increase by 1");
        sellingLore.add("§7Right-click to decrease by 1");
        sellingLore.add("§7Shift+Left-click to increase by 10");
        sellingLore.add("§7Shift+Right-click to decrease by 10");
        // The lore is rebuilt on every call, so this line shows the value just set by a click.
        sellingLore.add("§7Current: §f" + shop.getSellingAmount());
        
        sellingAmountMeta.setLore(sellingLore);
        sellingAmount.setItemMeta(sellingAmountMeta);
        inventory.setItem(SELLING_AMOUNT_SLOT, sellingAmount);
        
        // Price item
        ItemStack priceItem = shop.getPriceItem().clone();
        priceItem.setAmount(Math.min(shop.getPriceAmount(), 64));
        
        ItemMeta priceItemMeta = priceItem.getItemMeta();
        priceItemMeta.setDisplayName("§6Price Item");
        priceItemMeta.setLore(Arrays.asList("§7This is the item you want as payment"));
        priceItem.setItemMeta(priceItemMeta);
        inventory.setItem(PRICE_ITEM_SLOT, priceItem);
        
        // Price amount
        ItemStack priceAmount = new ItemStack(Material.PAPER);
        ItemMeta priceAmountMeta = priceAmount.getItemMeta();
        priceAmountMeta.setDisplayName("§6Price Amount");
        
        List<String> priceLore = new ArrayList<>();
        priceLore.add("§7Left-click to increase by 1");
        priceLore.add("§7Right-click to decrease by 1");
        priceLore.add("§7Shift+Left-click to increase by 10");
        priceLore.add("§7Shift+Right-click to decrease by 10");
        priceLore.add("§7Current: §f" + shop.getPriceAmount());
        
        priceAmountMeta.setLore(priceLore);
        priceAmount.setItemMeta(priceAmountMeta);
        inventory.setItem(PRICE_AMOUNT_SLOT, priceAmount);
        
        // Toggle hologram
        ItemStack hologramToggle = new ItemStack(Material.ARMOR_STAND);
        ItemMeta hologramMeta = hologramToggle.getItemMeta();
        hologramMeta.setDisplayName("§6Toggle Hologram");
        
        List<String> hologramLore = new ArrayList<>();
        // Both lore lines read the same flag, so after a toggle the shown status and the offered
        // action flip together.
        hologramLore.add("§7Current status: " + (shop.isHologramVisible() ? "§aVisible" : "§cHidden"));
        hologramLore.add("§7Click to " + (shop.isHologramVisible() ? "§chide" : "§ashow") + " the hologram");
        
        hologramMeta.setLore(hologramLore);
        hologramToggle.setItemMeta(hologramMeta);
        inventory.setItem(TOGGLE_HOLOGRAM_SLOT, hologramToggle);
        
        // Toggle notifications
        ItemStack notificationToggle = new ItemStack(Material.BELL);
        ItemMeta notificationMeta = notificationToggle.getItemMeta();
        notificationMeta.setDisplayName("§6Toggle Notifications");
        
        List<String> notificationLore = new ArrayList<>();
        notificationLore.add("§7Current status: " + (shop.isNotificationsEnabled() ? "§aEnabled" : "§cDisabled"));
        notificationLore.add("§7Click to " + (shop.isNotificationsEnabled() ? "§cdisable" : "§aenable") + " purchase notifications");
        
        notificationMeta.setLore(notificationLore);
        notificationToggle.setItemMeta(notificationMeta);
        inventory.setItem(TOGGLE_NOTIFICATIONS_SLOT, notificationToggle);
        
        // Confirm button
        ItemStack confirm = new ItemStack(Material.EMERALD);
        ItemMeta confirmMeta = confirm.getItemMeta();
        confirmMeta.setDisplayName("§a§lSave Changes");
        confirmMeta.setLore(Arrays.asList("§7Click to save your settings"));
        confirm.setItemMeta(confirmMeta);
        inventory.setItem(CONFIRM_SLOT, confirm);
        
        // Cancel button
        ItemStack cancel = new ItemStack(Material.BARRIER);
        ItemMeta cancelMeta = cancel.getItemMeta();
        cancelMeta.setDisplayName("§c§lCancel");
        cancelMeta.setLore(Arrays.asList("§7Click to exit without saving"));
        cancel.setItemMeta(cancelMeta);
        inventory.setItem(CANCEL_SLOT, cancel);
    }
    
    /**
     * Shows the screen only when the player is within reach of the chest or the shop allows remote
     * management. A refused instance unregisters itself, because no close event will ever arrive
     * to do it.
     */
    public void open() {
        // Check if player is near the shop chest
        if (!isPlayerNearChest() && !shop.canRemoteManage()) {
            player.sendMessage(plugin.getConfigManager().getMessage("feature-locked"));
            HandlerList.unregisterAll(this);
            return;
        }
        
        player.openInventory(inventory);
    }
    
    /**
     * The world check runs first because Bukkit's Location.distance throws when the two locations
     * are in different worlds. Within one world the straight-line distance must be at most 5
     * blocks, so 3 across and 4 up gives exactly 5 and passes.
     */
    private boolean isPlayerNearChest() {
        return player.getWorld().equals(shop.getChestLocation().getWorld()) &&
               player.getLocation().distance(shop.getChestLocation()) <= 5.0;
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Every registered instance receives every click, so reference checks on both the
        // inventory and the player limit this handler to its own screen and viewer.
        if (event.getInventory() != inventory) return;
        if (event.getWhoClicked() != player) return;
        
        // Cancelled before the clicked-inventory check, so clicks in the player's own lower
        // inventory are blocked too. This stops shift-clicks from moving items into the screen,
        // and filler and control items can't be taken either.
        event.setCancelled(true);
        
        if (event.getClickedInventory() != inventory) return;
        
        // getSlot is the index within the clicked inventory, which the check above has just fixed
        // as this screen, so it matches the slot constants. Any other slot falls through the
        // switch with no effect.
        int slot = event.getSlot();
        
        switch (slot) {
            case SELLING_AMOUNT_SLOT:
                // Adjust selling amount
                int newSellingAmount = shop.getSellingAmount();
                
                // Left adds and right subtracts, 10 with shift and 1 without, clamped to 1..64.
                // For example, 60 with shift-left gives 64, and 5 with shift-right gives 1. Other
                // click types leave the value unchanged but still run the updates below.
                if (event.isLeftClick()) {
                    if (event.isShiftClick()) {
                        newSellingAmount = Math.min(newSellingAmount + 10, 64);
                    } else {
                        newSellingAmount = Math.min(newSellingAmount + 1, 64);
                    }
                } else if (event.isRightClick()) {
                    if (event.isShiftClick()) {
                        newSellingAmount = Math.max(newSellingAmount - 10, 1);
                    } else {
                        newSellingAmount = Math.max(newSellingAmount - 1, 1);
                    }
                }
                
                // The value goes into the shop at once, before any save, and the sign is redrawn
                // to show it.
                shop.setSellingAmount(newSellingAmount);
                shop.updateSign();
                
                // A visible hologram is rebuilt at the configured height rather than edited, so
                // its text picks up the new amount.
                if (shop.isHologramVisible()) {
                    shop.removeHologram();
                    shop.createHologram(plugin.getConfigManager().getHologramHeight());
                }
                
                player.sendMessage(plugin.getConfigManager().getPrefix() + " §aSelling amount updated to " + newSellingAmount + "!");
                initializeItems();
                break;
                
            case PRICE_AMOUNT_SLOT:
                // Adjust price amount
                int newPriceAmount = shop.getPriceAmount();
                
                if (event.isLeftClick()) {
                    if (event.isShiftClick()) {
                        newPriceAmount = Math.min(newPriceAmount + 10, 64);
                    } else {
                        newPriceAmount = Math.min(newPriceAmount + 1, 64);
                    }
                } else if (event.isRightClick()) {
                    if (event.isShiftClick()) {
                        newPriceAmount = Math.max(newPriceAmount - 10, 1);
                    } else {
                        newPriceAmount = Math.max(newPriceAmount - 1, 1);
                    }
                }
                
                // Same clamping and refresh as the selling amount, applied to the price.
                shop.setPriceAmount(newPriceAmount);
                shop.updateSign();
                
                if (shop.isHologramVisible()) {
                    shop.removeHologram();
                    shop.createHologram(plugin.getConfigManager().getHologramHeight());
                }
                
                player.sendMessage(plugin.getConfigManager().getPrefix() + " §aPrice amount updated to " + newPriceAmount + "!");
                initializeItems();
                break;
                
            case TOGGLE_HOLOGRAM_SLOT:
                // Toggle hologram
                shop.setHologramVisible(!shop.isHologramVisible());
                
                if (shop.isHologramVisible()) {
                    shop.createHologram(plugin.getConfigManager().getHologramHeight());
                } else {
                    shop.removeHologram();
                }
                
                player.sendMessage(plugin.getConfigManager().getPrefix() + " §aHologram " + 
                                  (shop.isHologramVisible() ? "enabled" : "disabled") + "!");
                initializeItems();
                break;
                
            case TOGGLE_NOTIFICATIONS_SLOT:
                // Toggle notifications
                shop.setNotificationsEnabled(!shop.isNotificationsEnabled());
                player.sendMessage(plugin.getConfigManager().getPrefix() + " §aPurchase notifications " + 
                                  (shop.isNotificationsEnabled() ? "enabled" : "disabled") + "!");
                initializeItems();
                break;
                
            case CONFIRM_SLOT:
                // Save changes
                shop.updateSign();
                plugin.getShopManager().saveAllShops();
                
                player.sendMessage(plugin.getConfigManager().getPrefix() + " §aShop settings saved successfully!");
                player.closeInventory();
                break;
                
            case CANCEL_SLOT:
                // Cancel
                player.closeInventory();
                break;
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Only this screen closed by this player ends the session; other close events pass by.
        if (event.getInventory() != inventory) return;
        if (event.getPlayer() != player) return;
        
        // Unregistering on any close of this screen releases the instance, so later events stop
        // reaching it.
        HandlerList.unregisterAll(this);
        
        // Save any changes
        plugin.getShopManager().saveAllShops();
    }
}
