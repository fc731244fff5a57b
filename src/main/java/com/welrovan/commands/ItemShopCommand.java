/*
 * Handles the /itemshop command and its tab completion. onCommand accepts only players,
 * lower-cases the first argument and dispatches to create, remove, help, admin, settings or shops.
 * Create, remove and settings act on the chest the player is looking at, checked against the shop
 * manager, and then either open a GUI or change the shop store directly. Every branch returns
 * true, so the server never prints the command's usage line; a missing or unknown sub-command
 * shows the help list instead.
 */
package com.welrovan.commands;

import com.welrovan.Main;
import com.welrovan.gui.ShopCreationGUI;
import com.welrovan.gui.ShopSettingsGUI;
import com.welrovan.gui.ShopsListGUI;
import com.welrovan.models.Shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Holds only the plugin reference and no per-player state, so one instance serves every player.
 */
public class ItemShopCommand implements CommandExecutor, TabCompleter {
    private final Main plugin;

    public ItemShopCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern variable binds the sender as a player; console and command blocks get the
        // player-only message instead.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getConfigManager().getMessage("player-only"));
            return true;
        }

        if (args.length == 0) {
            sendHelp(player);
            return true;
        }

        // Lower-cased once, so every sub-command match below ignores case; for example, CREATE
        // selects create.
        String subCommand = args[0].toLowerCase();
        player.sendMessage("§cDébug: Commande reçue: " + subCommand);

        if (subCommand.equals("create")) {
            // Check permission
            if (!player.hasPermission("itemshops.create")) {
                player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            // Get the targeted block
            Block targetBlock = player.getTargetBlock(null, 5);
            
            if (targetBlock.getType() != Material.CHEST) {
                player.sendMessage(plugin.getConfigManager().getMessage("not-a-chest"));
                return true;
            }
            
            // Check if it's a normal chest (not double)
            Chest chest = (Chest) targetBlock.getState();
            // A single chest has 27 slots and a double chest 54, so any larger inventory is
            // rejected.
            if (chest.getInventory().getSize() > 27) {
                player.sendMessage(plugin.getConfigManager().getMessage("no-double-chest"));
                return true;
            }
            
            // Check if this chest is already a shop
            if (plugin.getShopManager().isShop(targetBlock.getLocation())) {
                player.sendMessage(plugin.getConfigManager().getMessage("shop-already-exists"));
                return true;
            }
            
            // Open the shop creation GUI
            ShopCreationGUI creationGUI = new ShopCreationGUI(plugin, player, targetBlock.getLocation());
            creationGUI.open();
            
            return true;
        }
        
        if (subCommand.equals("remove")) {
            // Check permission
            if (!player.hasPermission("itemshops.remove")) {
                player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }
            
            // Get the targeted block
            Block targetBlock = player.getTargetBlock(null, 5);
            
            if (targetBlock.getType() != Material.CHEST) {
                player.sendMessage(plugin.getConfigManager().getMessage("not-a-chest"));
                return true;
            }
            
            // Check if this chest is a shop
            if (!plugin.getShopManager().isShop(targetBlock.getLocation())) {
                player.sendMessage(plugin.getConfigManager().getMessage("shop-doesnt-exist"));
                return true;
            }
            
            // Check if player is owner or has admin permission
            if (!plugin.getShopManager().getShop(targetBlock.getLocation()).isOwner(player) && !player.hasPermission("itemshops.admin")) {
                player.sendMessage(plugin.getConfigManager().getMessage("not-owner"));
                return true;
            }
            
            // Remove the shop
            boolean success = plugin.getShopManager().removeShop(targetBlock.getLocation());
            
            if (success) {
                player.sendMessage(plugin.getConfigManager().getMessage("shop-removed"));
            } else {
                player.sendMessage(plugin.getConfigManager().getMessage("shop-remove-failed"));
            }
            
            return true;
        }
        
        // Explicit help gives the same output as running the command with no arguments.
        if (subCommand.equals("help")) {
            sendHelp(player);
            return true;
        }
        
        else if (subCommand.equals("admin")) {
            // Check admin permission
            if (!player.hasPermission("itemshops.admin")) {
                player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            // A bare admin prints the usage line; a second word other than test is ignored without
            // any message.
            if (args.length < 2) {
                player.sendMessage("§cUsage: /itemshop admin test");
                return true;
            }

            if (args[1].equalsIgnoreCase("test")) {
                // Toggles first and then reads the new state back to choose which message to send.
                plugin.getTestModeManager().toggleTestMode(player.getUniqueId());
                if (plugin.getTestModeManager().isInTestMode(player.getUniqueId())) {
                    player.sendMessage("§aTest mode enabled. You can now test your own shops.");
                } else {
                    player.sendMessage("§cTest mode disabled. You can no longer test your own shops.");
                }
            }
            return true;
        }
        
        else if (subCommand.equals("settings")) {
            // Check permission
            if (!player.hasPermission("itemshops.settings")) {
                player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }
            
            // Get the targeted block
            Block targetBlock = player.getTargetBlock(null, 5);
            
            if (targetBlock.getType() != Material.CHEST) {
                player.sendMessage(plugin.getConfigManager().getMessage("not-a-chest"));
                return true;
            }
            
            // Check if this chest is a shop
            if (!plugin.getShopManager().isShop(targetBlock.getLocation())) {
                player.sendMessage(plugin.getConfigManager().getMessage("shop-doesnt-exist"));
                return true;
            }
            
            // Looked up once and reused both for the ownership check and to open the settings GUI.
            Shop shop = plugin.getShopManager().getShop(targetBlock.getLocation());
            
            // Check if player is owner or has admin permission
            if (!shop.isOwner(player) && !player.hasPermission("itemshops.admin")) {
                player.sendMessage(plugin.getConfigManager().getMessage("not-owner"));
                return true;
            }
            
            // Open the shop settings GUI
            ShopSettingsGUI settingsGUI = new ShopSettingsGUI(plugin, player, shop);
            settingsGUI.open();
            
            return true;
        }
        
        else if (subCommand.equals("shops")) {
            // Check permission
            if (!player.hasPermission("itemshops.use")) {
                player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }
            
            // Open the shops list GUI
            ShopsListGUI shopsListGUI = new ShopsListGUI(plugin, player);
            shopsListGUI.open();
            
            return true;
        }
        
        // Unrecognized sub-commands fall through to the help list.
        sendHelp(player);
        return true;
    }

    private void sendHelp(Player player) {
        player.sendMessage("§6§l===== ItemShops Help =====");
        player.sendMessage("§e/itemshop create §7- Create a new shop (look at a chest)");
        player.sendMessage("§e/itemshop remove §7- Remove a shop (look at a chest)");
        player.sendMessage("§e/itemshop help §7- Show this help message");
        player.sendMessage("§e/itemshop admin test §7- Toggle test mode for your own shops");
        player.sendMessage("§e/itemshop settings §7- Modify your shop settings (look at a chest)");
        player.sendMessage("§e/itemshop shops §7- View and manage all your shops");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // For the first argument, offers the sub-commands that start with what was typed, ignoring
        // case; for example, S yields settings and shops.
        if (args.length == 1) {
            List<String> completions = new ArrayList<>(Arrays.asList("create", "remove", "help", "admin", "settings", "shops"));
            return completions.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // The second argument is completed only under admin, where test is the only choice.
        if (args.length == 2 && args[0].equalsIgnoreCase("admin")) {
            List<String> completions = new ArrayList<>(Arrays.asList("test"));
            return completions.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // Returns an empty list rather than null, so Bukkit does not fall back to suggesting
        // online player names.
        return new ArrayList<>();
    }
}
