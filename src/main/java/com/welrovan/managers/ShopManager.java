/*
 * Keeps every shop in memory, keyed by its chest's block location, and mirrors the whole set to
 * shops.yml. The constructor loads the file at once: it rebuilds each shop, finds its sign in
 * front of the chest and spawns its hologram when visible. createShop and removeShop change the
 * map and the world, then rewrite the whole file through saveAllShops. Because the map is a
 * LinkedHashMap, listings and the saved numbering follow insertion order. getShops returns the
 * live map, so callers see later changes.
 */
package com.welrovan.managers;

import com.welrovan.Main;
import com.welrovan.models.Shop;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Every shop by its chest location, kept in plugins/ItemShops/shops.yml.
 */
public class ShopManager {
    private final Main plugin;
    private final File shopsFile;
    /**
     * Location equality compares world, coordinates, yaw and pitch. Lookups therefore need block
     * locations like those stored here.
     */
    private final Map<Location, Shop> shops = new LinkedHashMap<>();

    public ShopManager(Main plugin) {
        this.plugin = plugin;
        this.shopsFile = new File(plugin.getDataFolder(), "shops.yml");
        // Loading runs during construction, so plugin.getConfigManager() must already work: a
        // visible hologram reads its height from it.
        loadShops();
    }

    public boolean isShop(Location location) {
        return shops.containsKey(location);
    }

    public Shop getShop(Location location) {
        return shops.get(location);
    }

    public Map<Location, Shop> getShops() {
        return shops;
    }

    /**
     * False when the location is already a shop or no longer a chest, e.g. broken while the
     * creation menu was open. The sign goes on the block in front of the chest, only if it is air.
     */
    public boolean createShop(Player player, Location location, ItemStack sellingItem, int sellingAmount,
                              ItemStack priceItem, int priceAmount) {
        Block chest = location.getBlock();
        if (isShop(location) || chest.getType() != Material.CHEST) {
            return false;
        }
        Shop shop = new Shop(player.getUniqueId(), player.getName(), location, sellingItem, sellingAmount, priceItem, priceAmount);

        // The sign goes on the block the chest faces. A north-facing chest at 0 64 2 gets its sign
        // at 0 64 1.
        BlockFace facing = ((Chest) chest.getBlockData()).getFacing();
        Block front = chest.getRelative(facing);
        // If the front block is occupied, the shop gets no sign, and updateSign is not called.
        if (front.getType() == Material.AIR) {
            // The wall sign is placed first. Its data is then read back, turned to the chest's
            // facing and written again, so it hangs on the chest's front.
            front.setType(Material.OAK_WALL_SIGN);
            Directional signData = (Directional) front.getBlockData();
            signData.setFacing(facing);
            front.setBlockData(signData);
            shop.setSign((Sign) front.getState());
            shop.updateSign();
        }

        // A new shop's hologram is always spawned, since hologramVisible starts as true.
        shop.createHologram(plugin.getConfigManager().getHologramHeight());
        shops.put(location, shop);
        saveAllShops();
        return true;
    }

    public boolean removeShop(Location location) {
        // remove both looks the shop up and deletes it, so an unknown location returns false
        // without touching the world or the file.
        Shop shop = shops.remove(location);
        if (shop == null) {
            return false;
        }
        if (shop.getSign() != null) {
            // Only a shop that has a sign clears a block. A shop without one leaves its front
            // block alone.
            shop.getSign().getLocation().getBlock().setType(Material.AIR);
        }
        shop.removeHologram();
        saveAllShops();
        return true;
    }

    public boolean isNearShop(Location location, double radius) {
        // The world test comes first because Location.distance throws for locations in different
        // worlds.
        return shops.keySet().stream().anyMatch(shopLocation ->
                shopLocation.getWorld().equals(location.getWorld()) && shopLocation.distance(location) <= radius);
    }

    public void saveAllShops() {
        // A fresh configuration each time means removed shops vanish from the file. Sections are
        // numbered 0, 1, 2… in map order, so a shop's number can change between saves.
        YamlConfiguration config = new YamlConfiguration();
        int index = 0;
        for (Shop shop : shops.values()) {
            String path = String.valueOf(index++);
            Location location = shop.getChestLocation();
            config.set(path + ".owner", shop.getOwner().toString());
            config.set(path + ".owner-name", shop.getOwnerName());
            config.set(path + ".world", location.getWorld().getName());
            config.set(path + ".x", location.getBlockX());
            config.set(path + ".y", location.getBlockY());
            config.set(path + ".z", location.getBlockZ());
            // Item stacks are stored through Bukkit's serialization, so their meta is kept.
            config.set(path + ".selling-item", shop.getSellingItem());
            config.set(path + ".selling-amount", shop.getSellingAmount());
            config.set(path + ".price-item", shop.getPriceItem());
            config.set(path + ".price-amount", shop.getPriceAmount());
            config.set(path + ".hologram-visible", shop.isHologramVisible());
            config.set(path + ".notifications-enabled", shop.isNotificationsEnabled());
            config.set(path + ".sales", shop.getSales());
        }
        try {
            config.save(shopsFile);
        } catch (IOException e) {
            // A failed save is only logged. The shops in memory stay as they are.
            plugin.getLogger().severe("Could not save shops.yml: " + e.getMessage());
        }
    }

    // Les panneaux sont retrouvés devant leur coffre; les hologrammes ne sont pas gardés avec le monde.
    private void loadShops() {
        // A missing file gives an empty configuration, so the first start loads no shops.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(shopsFile);
        // Only top-level keys are read, which are the numbered sections written by saveAllShops.
        for (String path : config.getKeys(false)) {
            Location location = new Location(plugin.getServer().getWorld(config.getString(path + ".world")),
                    config.getInt(path + ".x"), config.getInt(path + ".y"), config.getInt(path + ".z"));
            Block chest = location.getBlock();
            // Comme dans createShop, un emplacement qui n'est plus un coffre n'est plus une boutique.
            if (chest.getType() != Material.CHEST) {
                // The shop is skipped only in memory. The file still lists it until the next save
                // rewrites the list without it.
                plugin.getLogger().warning("No chest at " + location + " any more: shop dropped.");
                continue;
            }
            Shop shop = new Shop(UUID.fromString(config.getString(path + ".owner")), config.getString(path + ".owner-name"),
                    location, config.getItemStack(path + ".selling-item"), config.getInt(path + ".selling-amount"),
                    config.getItemStack(path + ".price-item"), config.getInt(path + ".price-amount"));
            // Restoring sales also restores the level, which Shop computes from them.
            shop.setHologramVisible(config.getBoolean(path + ".hologram-visible"));
            shop.setNotificationsEnabled(config.getBoolean(path + ".notifications-enabled"));
            shop.setSales(config.getInt(path + ".sales"));

            // Any block other than an oak wall sign in front leaves the shop without a sign.
            Block front = chest.getRelative(((Chest) chest.getBlockData()).getFacing());
            if (front.getType() == Material.OAK_WALL_SIGN) {
                shop.setSign((Sign) front.getState());
            }
            // A hidden shop gets no armor stand at load.
            if (shop.isHologramVisible()) {
                shop.createHologram(plugin.getConfigManager().getHologramHeight());
            }
            shops.put(location, shop);
        }
    }
}
