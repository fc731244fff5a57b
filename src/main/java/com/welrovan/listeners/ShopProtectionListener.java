/*
 * Guards shop chests, their signs and the area around them against block breaking and placing.
 * Breaking a shop chest is allowed only for its owner or holders of itemshops.admin, and then
 * removes the shop. Breaking a shop's sign follows the same owner rule and clears the sign from
 * the shop. Other breaks, and all placements, inside the configured protection radius are
 * cancelled for non-admins unless the block lies below a nearby chest's level or directly behind
 * it.
 */
package com.welrovan.listeners;

import com.welrovan.Main;
import com.welrovan.models.Shop;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class ShopProtectionListener implements Listener {
    
    private final Main plugin;
    private final BlockFace[] PROTECTED_FACES = {
        BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP
    };
    
    public ShopProtectionListener(Main plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        Player player = event.getPlayer();
        
        // Check if the block is a shop chest
        if (block.getType() == Material.CHEST && plugin.getShopManager().isShop(block.getLocation())) {
            Shop shop = plugin.getShopManager().getShop(block.getLocation());
            
            // Check if the player is the owner
            if (!shop.isOwner(player) && !player.hasPermission("itemshops.admin")) {
                event.setCancelled(true);
                player.sendMessage(plugin.getConfigManager().getMessage("not-owner"));
                return;
            }
            
            // Remove the shop
            plugin.getShopManager().removeShop(block.getLocation());
            player.sendMessage(plugin.getConfigManager().getMessage("shop-removed"));
        } else {
            // Check if the player is breaking a shop sign
            for (Location shopLoc : plugin.getShopManager().getShops().keySet()) {
                Shop shop = plugin.getShopManager().getShop(shopLoc);
                
                // Check if the block is the shop sign
                if (shop.getSign() != null && block.getLocation().equals(shop.getSign().getLocation())) {
                    // Check if the player is the owner
                    if (!shop.isOwner(player) && !player.hasPermission("itemshops.admin")) {
                        event.setCancelled(true);
                        player.sendMessage(plugin.getConfigManager().getMessage("not-owner"));
                    } else {
                        // Allow the owner to break the sign
                        shop.setSign(null);
                    }
                    return;
                }
            }
            
            // Check if the block is in the protection radius
            if (plugin.getShopManager().isNearShop(block.getLocation(), plugin.getConfigManager().getProtectionRadius())) {
                boolean isProtected = true;
                
                for (Location shopLoc : plugin.getShopManager().getShops().keySet()) {
                    // Shops in other worlds are skipped before distance is called, since Bukkit
                    // refuses to measure across worlds.
                    if (!shopLoc.getWorld().equals(block.getWorld())) continue;
                    
                    if (shopLoc.distance(block.getLocation()) <= plugin.getConfigManager().getProtectionRadius()) {
                        // Compares Y levels: with the chest at y=64, a block at y=63 or lower
                        // inside the radius is exempt. One exemption from any shop ends the loop
                        // and allows the action, even if another shop in range would protect the
                        // block.
                        if (block.getY() < shopLoc.getBlockY()) {
                            // Blocks below the chest are not protected
                            isProtected = false;
                            break;
                        }
                        
                        // Get the chest block and its facing
                        Block chestBlock = shopLoc.getBlock();
                        // Relies on the block at the shop location being a chest, whose
                        // directional data gives the side it faces. The block one step the other
                        // way is exempt, so a chest facing north exempts the block to its south.
                        Chest chestData = (Chest) chestBlock.getBlockData();
                        BlockFace chestFacing = chestData.getFacing();
                        
                        // The block directly behind the chest is not protected
                        BlockFace backFace = getOpposite(chestFacing);
                        if (chestBlock.getRelative(backFace).getLocation().equals(block.getLocation())) {
                            isProtected = false;
                            break;
                        }
                    }
                }
                
                // Admins bypass the cancel; everyone else is stopped only when no exemption was
                // found.
                if (isProtected && !player.hasPermission("itemshops.admin")) {
                    event.setCancelled(true);
                    player.sendMessage(plugin.getConfigManager().getMessage("protected-area"));
                }
            }
        }
    }
    
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlock();
        Player player = event.getPlayer();
        
        // Check if the block is in the protection radius
        if (plugin.getShopManager().isNearShop(block.getLocation(), plugin.getConfigManager().getProtectionRadius())) {
            boolean isProtected = true;
            
            for (Location shopLoc : plugin.getShopManager().getShops().keySet()) {
                if (!shopLoc.getWorld().equals(block.getWorld())) continue;
                
                if (shopLoc.distance(block.getLocation()) <= plugin.getConfigManager().getProtectionRadius()) {
                    if (block.getY() < shopLoc.getBlockY()) {
                        // Blocks below the chest are not protected
                        isProtected = false;
                        break;
                    }
                    
                    // Get the chest block and its facing
                    Block chestBlock = shopLoc.getBlock();
                    Chest chestData = (Chest) chestBlock.getBlockData();
                    BlockFace chestFacing = chestData.getFacing();
                    
                    // The block directly behind the chest is not protected
                    BlockFace backFace = getOpposite(chestFacing);
                    if (chestBlock.getRelative(backFace).getLocation().equals(block.getLocation())) {
                        isProtected = false;
                        break;
                    }
                }
            }
            
            if (isProtected && !player.hasPermission("itemshops.admin")) {
                event.setCancelled(true);
                player.sendMessage(plugin.getConfigManager().getMessage("protected-area"));
            }
        }
    }
    
    /**
     * Returns the reverse of a straight direction; any other face, such as NORTH_EAST, comes back
     * unchanged.
     */
    private BlockFace getOpposite(BlockFace face) {
        switch (face) {
            case NORTH:
                return BlockFace.SOUTH;
            case SOUTH:
                return BlockFace.NORTH;
            case EAST:
                return BlockFace.WEST;
            case WEST:
                return BlockFace.EAST;
            case UP:
                return BlockFace.DOWN;
            case DOWN:
                return BlockFace.UP;
            default:
                return face;
        }
    }
}
