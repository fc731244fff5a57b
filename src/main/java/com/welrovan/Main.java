/*
 * Starts the shop plugin. On enable it prepares the data folder and the configuration, builds the
 * three managers, and then hooks up the command and the two listeners, which reach the managers
 * through the getters below. On disable it saves every shop through the shop manager.
 */
package com.welrovan;

import com.welrovan.commands.ItemShopCommand;
import com.welrovan.listeners.ChestInteractListener;
import com.welrovan.listeners.ShopProtectionListener;
import com.welrovan.managers.ConfigManager;
import com.welrovan.managers.ShopManager;
import com.welrovan.managers.TestModeManager;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private ConfigManager configManager;
    private ShopManager shopManager;
    private TestModeManager testModeManager;

    /**
     * Order matters here: the managers are built before the command and listeners are registered,
     * because those objects are handed this plugin and look the managers up through it.
     */
    @Override
    public void onEnable() {
        // Create plugin directory if it doesn't exist
        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }

        // Initialize the configuration
        saveDefaultConfig();
        configManager = new ConfigManager(this);
        shopManager = new ShopManager(this);
        testModeManager = new TestModeManager();
        
        // Ensure we have the shop-upgraded message
        if (!getConfig().contains("messages.shop-upgraded")) {
            getConfig().set("messages.shop-upgraded", "&aVotre boutique a été améliorée au niveau %level%! &6✨");
            saveConfig();
        }
        
        // Register commands
        getCommand("itemshop").setExecutor(new ItemShopCommand(this));
        
        // Register event listeners
        getServer().getPluginManager().registerEvents(new ChestInteractListener(this), this);
        getServer().getPluginManager().registerEvents(new ShopProtectionListener(this), this);

        getLogger().info("ItemShops has been enabled!");
    }

    @Override
    public void onDisable() {
        // Save any data that needs to be persisted
        if (shopManager != null) {
            shopManager.saveAllShops();
        }
        getLogger().info("ItemShops has been disabled!");
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public ShopManager getShopManager() {
        return shopManager;
    }
    
    public TestModeManager getTestModeManager() {
        return testModeManager;
    }
}
