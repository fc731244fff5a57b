package com.welrovan.managers;

import com.welrovan.Main;

import org.bukkit.ChatColor;

/**
 * Reads the plugin's config.yml each time, so a value set at runtime is seen at once.
 */
public class ConfigManager {
    private final Main plugin;

    public ConfigManager(Main plugin) {
        this.plugin = plugin;
    }

    public String getPrefix() {
        return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix", ""));
    }

    // A missing message shows its key.
    public String getMessage(String key) {
        return getPrefix() + " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages." + key, key));
    }

    public double getHologramHeight() {
        return plugin.getConfig().getDouble("hologram-height");
    }

    public int getProtectionRadius() {
        return plugin.getConfig().getInt("protection-radius");
    }
}
