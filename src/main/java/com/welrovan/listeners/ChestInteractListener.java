/*
 * Turns a main-hand right-click on a shop chest into one purchase: the buyer pays the price lot
 * into the chest and takes the selling lot out of it. The shop manager decides whether the chest
 * is a shop. The owner gets the normal chest opening unless the test mode manager lists them.
 * After a sale, the owner may be notified, the sale is counted toward the shop's level, and every
 * shop is written back to shops.yml.
 */
package com.welrovan.listeners;

import com.welrovan.Main;
import com.welrovan.models.Shop;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A right-click on a shop chest buys one lot, except for its owner, who opens the chest to stock
 * it and collect the payments, unless in test mode.
 */
public class ChestInteractListener implements Listener {
    private final Main plugin;

    public ChestInteractListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // The off hand fires its own event, which would buy a second lot.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) return;
        Block block = event.getClickedBlock();
        // The lookup uses the clicked block's location, which has whole coordinates like the keys
        // the shop manager stores.
        if (block.getType() != Material.CHEST || !plugin.getShopManager().isShop(block.getLocation())) return;

        Shop shop = plugin.getShopManager().getShop(block.getLocation());
        Player player = event.getPlayer();
        // Returning without cancelling leaves the vanilla chest opening in place for the owner.
        if (shop.isOwner(player) && !plugin.getTestModeManager().isInTestMode(player.getUniqueId())) return;

        // Cancelling keeps the chest from opening for a buyer.
        event.setCancelled(true);
        Inventory chest = ((Chest) block.getState()).getInventory();
        // Cloning leaves the shop's template stacks untouched while the copies are set to one lot
        // each.
        ItemStack goods = shop.getSellingItem().clone();
        goods.setAmount(shop.getSellingAmount());
        ItemStack payment = shop.getPriceItem().clone();
        payment.setAmount(shop.getPriceAmount());

        // Both checks come before anything moves, so a refused purchase changes neither inventory.
        if (!chest.containsAtLeast(goods, goods.getAmount())) {
            player.sendMessage(message("out-of-stock", shop));
            return;
        }
        if (!player.getInventory().containsAtLeast(payment, payment.getAmount())) {
            player.sendMessage(message("not-enough-payment", shop));
            return;
        }

        // Order of the transfer: payment leaves the buyer, goods leave the chest, payment enters
        // the chest, then goods enter the buyer.
        player.getInventory().removeItem(payment);
        chest.removeItem(goods);
        chest.addItem(payment);
        // addItem returns the stacks that did not fit, and these drop at the buyer's feet. For
        // example, 2 diamonds bought into a full inventory both drop.
        player.getInventory().addItem(goods).values()
                .forEach(item -> player.getWorld().dropItemNaturally(player.getLocation(), item));
        player.sendMessage(message("purchase-success", shop));

        Player owner = plugin.getServer().getPlayer(shop.getOwner());
        // There is no notice when the owner is offline, is the buyer (in test mode), or has turned
        // notifications off.
        if (owner != null && owner != player && shop.isNotificationsEnabled()) {
            owner.sendMessage(message("purchase-notification", shop).replace("%player%", player.getName()));
        }
        // The sale is counted even when the owner is offline. Only the upgrade message needs them
        // online.
        if (shop.addSale() && owner != null) {
            owner.sendMessage(plugin.getConfigManager().getMessage("shop-upgraded").replace("%level%", String.valueOf(shop.getLevel())));
        }
        // Every shop is rewritten, not just this one, so the new sales count survives a restart.
        plugin.getShopManager().saveAllShops();
    }

    /**
     * Fills the offer placeholders into a configured message. Callers add %player% themselves
     * where it is needed.
     */
    private String message(String key, Shop shop) {
        return plugin.getConfigManager().getMessage(key)
                .replace("%amount%", String.valueOf(shop.getSellingAmount()))
                .replace("%item%", shop.getSellingItem().getType().toString())
                .replace("%price_amount%", String.valueOf(shop.getPriceAmount()))
                .replace("%price_item%", shop.getPriceItem().getType().toString());
    }
}
