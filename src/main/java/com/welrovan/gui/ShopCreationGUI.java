/*
 * Shows a 54-slot menu in which one player sets up a shop for one chest location: an item to sell
 * with its quantity, an item asked as payment with its quantity, and confirm and cancel buttons.
 * Each instance registers itself as a listener when constructed and unregisters when its own
 * player closes its own inventory, so open() is meant to follow construction. Placed stacks are
 * kept as originals, while the shown stacks only reflect the chosen quantities. Confirm passes
 * clones of the originals and both quantities to the shop manager, and closing the menu gives the
 * originals back to the player.
 */
package com.welrovan.gui;

import com.welrovan.Main;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopCreationGUI implements Listener {
    private final Main plugin;
    private final Player player;
    private final Inventory inventory;
    private final Location chestLocation;

    
    // Quantity values
    private int sellingQuantity = 1;
    private int priceQuantity = 1;
    
    // Originals items for price and selling
    private ItemStack originalSellingItem = null;
    private ItemStack originalPriceItem = null;
    
    // Slot definitions
    private static final int SELLING_ITEM_SLOT = 20; // Item to sell
    private static final int SELLING_AMOUNT_SLOT = 21; // Quantity to sell
    
    private static final int PRICE_ITEM_SLOT = 23; // Item as price
    private static final int PRICE_AMOUNT_SLOT = 24; // Quantity as price
    
    private static final int CONFIRM_SLOT = 40; // Confirm creation
    private static final int CANCEL_SLOT = 53; // Cancel creation

    public ShopCreationGUI(Main plugin, Player player, Location chestLocation) {
        this.plugin = plugin;
        this.player = player;
        this.chestLocation = chestLocation;
        this.sellingQuantity = 1;
        this.priceQuantity = 1;
        // A null owner gives an inventory not tied to any block; the title appears at the top of
        // the menu.
        this.inventory = Bukkit.createInventory(null, 54, "Create Shop");
        
        initializeItems();
        // Registration happens per instance, so each GUI gets its own listener until
        // onInventoryClose unregisters it.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    private void initializeItems() {
        // Selling item slot (placeholder)
        ItemStack sellingItem = new ItemStack(Material.CHEST);
        ItemMeta sellingMeta = sellingItem.getItemMeta();
        sellingMeta.setDisplayName("§6Selling Item");
        sellingMeta.setLore(Arrays.asList("§7Place the item you want to sell here"));
        sellingItem.setItemMeta(sellingMeta);
        inventory.setItem(SELLING_ITEM_SLOT, sellingItem);
        
        // Selling amount slot
        ItemStack sellingAmount = new ItemStack(Material.PAPER);
        ItemMeta sellingAmountMeta = sellingAmount.getItemMeta();
        sellingAmountMeta.setDisplayName("§6Selling Amount");
        sellingAmountMeta.setLore(Arrays.asList("§7Left-click to increase by 1", "§7Right-click to decrease by 1", 
                "§7Shift+Left-click to increase by 10", "§7Shift+Right-click to decrease by 10", 
                "§7Current: §f" + sellingQuantity));
        sellingAmount.setItemMeta(sellingAmountMeta);
        inventory.setItem(SELLING_AMOUNT_SLOT, sellingAmount);
        
        // Price item slot (placeholder)
        ItemStack priceItem = new ItemStack(Material.GOLD_INGOT);
        ItemMeta priceMeta = priceItem.getItemMeta();
        priceMeta.setDisplayName("§6Price Item");
        priceMeta.setLore(Arrays.asList("§7Place the item you want as payment here"));
        priceItem.setItemMeta(priceMeta);
        inventory.setItem(PRICE_ITEM_SLOT, priceItem);
        
        // Price amount slot
        ItemStack priceAmount = new ItemStack(Material.PAPER);
        ItemMeta priceAmountMeta = priceAmount.getItemMeta();
        priceAmountMeta.setDisplayName("§6Price Amount");
        priceAmountMeta.setLore(Arrays.asList("§7Left-click to increase by 1", "§7Right-click to decrease by 1", 
                "§7Shift+Left-click to increase by 10", "§7Shift+Right-click to decrease by 10", 
                "§7Current: §f" + priceQuantity));
        priceAmount.setItemMeta(priceAmountMeta);
        inventory.setItem(PRICE_AMOUNT_SLOT, priceAmount);
        
        // Confirm button
        ItemStack confirm = new ItemStack(Material.EMERALD);
        ItemMeta confirmMeta = confirm.getItemMeta();
        confirmMeta.setDisplayName("§a§lConfirm");
        confirmMeta.setLore(Arrays.asList("§7Click to create the shop"));
        confirm.setItemMeta(confirmMeta);
        inventory.setItem(CONFIRM_SLOT, confirm);
        
        // Cancel button
        ItemStack cancel = new ItemStack(Material.BARRIER);
        ItemMeta cancelMeta = cancel.getItemMeta();
        cancelMeta.setDisplayName("§c§lCancel");
        cancelMeta.setLore(Arrays.asList("§7Click to cancel shop creation"));
        cancel.setItemMeta(cancelMeta);
        inventory.setItem(CANCEL_SLOT, cancel);
        
        // Fill empty spaces with glass panes
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);
        
        // Runs last, so only slots left empty by the buttons above get the blank-named pane.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        player.openInventory(inventory);
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Uses reference comparison: the event must concern this exact inventory and this exact
        // player, so other GUI instances are ignored.
        if (event.getInventory() != inventory || event.getWhoClicked() != player) return;
        // Clicks in the player's own inventory pass through uncancelled, so an item can be picked
        // up onto the cursor before placing it. Shift-clicks and double-clicks there are cancelled,
        // as they would move items into or out of the stacks shown here.
        if (event.getClickedInventory() != inventory) {
            if (event.isShiftClick() || event.getClick() == ClickType.DOUBLE_CLICK) event.setCancelled(true);
            return;
        }
        
        // From here on, every click inside the menu is cancelled, so Bukkit moves nothing and slot
        // contents change only through the code below. Clicks on filler panes do nothing.
        event.setCancelled(true);
        int slot = event.getSlot();
        
        switch (slot) {
            case SELLING_ITEM_SLOT:
                // Si on a déjà placé un item, empêcher d'en placer un autre
                if (originalSellingItem != null) {
                    // Si le joueur essaie de placer un item, l'annuler
                    if (event.getCursor() != null && event.getCursor().getType() != Material.AIR) {
                        event.setCancelled(true);
                        player.sendMessage("§cVous avez déjà placé un item dans ce slot. Retirez-le d'abord.");
                        break;
                    }
                    
                    // Rendre l'item placé à l'origine, pas la quantité affichée
                    ItemStack currentItem = originalSellingItem.clone();
                    event.setCancelled(true);
                    
                    // Remplacer par l'icône de coffre
                    inventory.setItem(SELLING_ITEM_SLOT, new ItemStack(Material.CHEST));
                    // The cursor is empty here, because a non-empty cursor was refused above, so
                    // replacing it loses nothing. For example, placing 16 iron and raising the
                    // quantity to 20 hands back 16 iron.
                    event.getWhoClicked().setItemOnCursor(currentItem);
                    originalSellingItem = null;
                } else if (event.getCursor() != null && event.getCursor().getType() != Material.AIR) {
                    // Empêcher le placement de l'item qui sera géré manuellement
                    event.setCancelled(true);
                    ItemStack currentItem = event.getCursor().clone();
                    originalSellingItem = currentItem.clone();
                    // The quantity starts at the placed stack's size; for example, dropping 32
                    // wheat sets it to 32.
                    sellingQuantity = currentItem.getAmount();
                    updateSellingAmountDisplay();
                    // Afficher l'item avec sa quantité
                    inventory.setItem(SELLING_ITEM_SLOT, currentItem);
                    // Clearing the cursor moves the stack into the GUI's keeping. From then on,
                    // originalSellingItem is the only record of it until it is picked up again or
                    // returned on close.
                    event.getWhoClicked().setItemOnCursor(null);
                }
                break;
                
            case SELLING_AMOUNT_SLOT:
                // Ignored until a selling item is placed. Left adds, right subtracts and shift
                // makes the step 10, with the result clamped to 1..64; for example, 60 with
                // shift+left becomes 64, and 5 with shift+right becomes 1.
                if (originalSellingItem != null) {
                    if (event.isLeftClick()) {
                        if (event.isShiftClick()) {
                            sellingQuantity = Math.min(sellingQuantity + 10, 64);
                        } else {
                            sellingQuantity = Math.min(sellingQuantity + 1, 64);
                        }
                    } else if (event.isRightClick()) {
                        if (event.isShiftClick()) {
                            sellingQuantity = Math.max(sellingQuantity - 10, 1);
                        } else {
                            sellingQuantity = Math.max(sellingQuantity - 1, 1);
                        }
                    }
                    // Refreshes both the lore counter and the stack shown in the item slot; the
                    // latter is rebuilt from the original with the new amount.
                    updateSellingAmountDisplay();
                    updateSellingItemDisplay();
                }
                break;
                
            // Follows the same pick-up and place rules as the selling slot, applied to the payment
            // item and priceQuantity.
            case PRICE_ITEM_SLOT:
                if (originalPriceItem != null) {
                    // Si le joueur essaie de placer un item, l'annuler
                    if (event.getCursor() != null && event.getCursor().getType() != Material.AIR) {
                        event.setCancelled(true);
                        player.sendMessage("§cVous avez déjà placé un item dans ce slot. Retirez-le d'abord.");
                        break;
                    }
                    
                    // Rendre l'item placé à l'origine, pas la quantité affichée
                    ItemStack currentItem = originalPriceItem.clone();
                    event.setCancelled(true);
                    
                    // Remplacer par l'icône d'or
                    inventory.setItem(PRICE_ITEM_SLOT, new ItemStack(Material.GOLD_INGOT));
                    event.getWhoClicked().setItemOnCursor(currentItem);
                    originalPriceItem = null;
                } else if (event.getCursor() != null && event.getCursor().getType() != Material.AIR) {
                    // Empêcher le placement de l'item qui sera géré manuellement
                    event.setCancelled(true);
                    ItemStack currentItem = event.getCursor().clone();
                    originalPriceItem = currentItem.clone();
                    priceQuantity = currentItem.getAmount();
                    updatePriceAmountDisplay();
                    // Afficher l'item avec sa quantité
                    inventory.setItem(PRICE_ITEM_SLOT, currentItem);
                    event.getWhoClicked().setItemOnCursor(null);
                }
                break;
                
            case PRICE_AMOUNT_SLOT:
                // Uses the same clamping as the selling amount; for example, 1 with shift+left
                // becomes 11.
                if (originalPriceItem != null) {
                    if (event.isLeftClick()) {
                        if (event.isShiftClick()) {
                            priceQuantity = Math.min(priceQuantity + 10, 64);
                        } else {
                            priceQuantity = Math.min(priceQuantity + 1, 64);
                        }
                    } else if (event.isRightClick()) {
                        if (event.isShiftClick()) {
                            priceQuantity = Math.max(priceQuantity - 10, 1);
                        } else {
                            priceQuantity = Math.max(priceQuantity - 1, 1);
                        }
                    }
                    updatePriceAmountDisplay();
                    updatePriceItemDisplay();
                }
                break;
                
            case CONFIRM_SLOT:
                // Both items must be placed before a shop can be built; the player keeps the menu
                // open and can finish it.
                if (originalSellingItem == null || originalPriceItem == null) {
                    player.sendMessage(plugin.getConfigManager().getMessage("incomplete-shop"));
                    return;
                }
                
                // Clones go to the shop manager, keeping its stacks apart from the originals this
                // GUI still holds.
                boolean success = plugin.getShopManager().createShop(
                    player, 
                    chestLocation, 
                    originalSellingItem.clone(), 
                    sellingQuantity, 
                    originalPriceItem.clone(), 
                    priceQuantity
                );
                
                if (success) {
                    player.sendMessage(plugin.getConfigManager().getMessage("shop-created"));
                } else {
                    player.sendMessage(plugin.getConfigManager().getMessage("shop-create-failed"));
                }
                
                // Closing fires onInventoryClose, which unregisters this listener and, because
                // both originals are still set, adds them back to the player's inventory.
                player.closeInventory();
                break;
                
            case CANCEL_SLOT:
                // Cancel only closes the menu; the close handler returns any placed items.
                player.closeInventory();
                break;
        }
    }
    
    /**
     * Rewrites the whole lore so its last line shows the current count; the display name is left
     * unchanged.
     */
    private void updateSellingAmountDisplay() {
        ItemStack amountItem = inventory.getItem(SELLING_AMOUNT_SLOT);
        if (amountItem != null) {
            ItemMeta meta = amountItem.getItemMeta();
            meta.setLore(Arrays.asList("§7Left-click to increase by 1", "§7Right-click to decrease by 1", 
                    "§7Shift+Left-click to increase by 10", "§7Shift+Right-click to decrease by 10", 
                    "§7Current: §f" + sellingQuantity));
            amountItem.setItemMeta(meta);
        }
    }
    
    private void updatePriceAmountDisplay() {
        ItemStack amountItem = inventory.getItem(PRICE_AMOUNT_SLOT);
        if (amountItem != null) {
            ItemMeta meta = amountItem.getItemMeta();
            meta.setLore(Arrays.asList("§7Left-click to increase by 1", "§7Right-click to decrease by 1", 
                    "§7Shift+Left-click to increase by 10", "§7Shift+Right-click to decrease by 10", 
                    "§7Current: §f" + priceQuantity));
            amountItem.setItemMeta(meta);
        }
    }
    
    /**
     * Does nothing before an item is placed, so the placeholder is never resized.
     */
    private void updateSellingItemDisplay() {
        if (originalSellingItem != null) {
            ItemStack displayItem = originalSellingItem.clone();
            displayItem.setAmount(sellingQuantity);
            inventory.setItem(SELLING_ITEM_SLOT, displayItem);
        }
    }
    
    private void updatePriceItemDisplay() {
        if (originalPriceItem != null) {
            ItemStack displayItem = originalPriceItem.clone();
            displayItem.setAmount(priceQuantity);
            inventory.setItem(PRICE_ITEM_SLOT, displayItem);
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // The same identity checks as the click handler, so only this player closing this menu
        // tears the session down, whether through confirm, cancel or the player's own close.
        if (event.getInventory() != inventory || event.getPlayer() != player) return;
        
        // Stop listening for this GUI's events
        HandlerList.unregisterAll(this);
        
        // Return the original items if any; what doesn't fit drops at the player's feet
        if (originalSellingItem != null) {
            // addItem returns the stacks that did not fit; for example, with a full inventory the
            // whole stack comes back and is dropped.
            player.getInventory().addItem(originalSellingItem).values()
                    .forEach(item -> player.getWorld().dropItemNaturally(player.getLocation(), item));
        }
        
        if (originalPriceItem != null) {
            player.getInventory().addItem(originalPriceItem).values()
                    .forEach(item -> player.getWorld().dropItemNaturally(player.getLocation(), item));
        }
    }
}
