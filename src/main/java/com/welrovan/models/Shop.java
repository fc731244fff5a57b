/*
 * Holds one shop's offer, owner, counters and the two world objects tied to it: the sign and the
 * floating name. The owner, location and item templates are fixed at construction; only the two
 * amounts, the two flags and the sales count change. The level is not stored but computed from
 * sales, and remote management depends on it. The shop manager sets the sign and spawns the
 * hologram. updateSign and createHologram draw the current offer, so a changed amount shows only
 * after they are called again.
 */
package com.welrovan.models;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One shop chest: it sells sellingAmount x sellingItem for priceAmount x priceItem. The level
 * follows the sales: one level every 10 sales, from level 1.
 */
public class Shop {
    private final UUID owner;
    private final String ownerName;
    private final Location chestLocation;
    /**
     * The given ItemStack object is kept as is. The buy code clones it before setting a lot size.
     */
    private final ItemStack sellingItem;
    private int sellingAmount;
    private final ItemStack priceItem;
    private int priceAmount;
    /**
     * New shops start visible and notifying. Loading overwrites both flags from the file.
     */
    private boolean hologramVisible = true;
    private boolean notificationsEnabled = true;
    private int sales = 0;
    /**
     * Null when no sign could be placed or found. updateSign then does nothing.
     */
    private Sign sign;
    /**
     * Null before createHologram and after removeHologram.
     */
    private ArmorStand hologram;

    public Shop(UUID owner, String ownerName, Location chestLocation, ItemStack sellingItem, int sellingAmount,
                ItemStack priceItem, int priceAmount) {
        this.owner = owner;
        this.ownerName = ownerName;
        this.chestLocation = chestLocation;
        this.sellingItem = sellingItem;
        this.sellingAmount = sellingAmount;
        this.priceItem = priceItem;
        this.priceAmount = priceAmount;
    }

    public boolean isOwner(Player player) {
        // Ownership compares UUIDs, so a renamed owner still owns the shop. ownerName is only
        // shown.
        return owner.equals(player.getUniqueId());
    }

    public UUID getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public Location getChestLocation() {
        return chestLocation;
    }

    public ItemStack getSellingItem() {
        return sellingItem;
    }

    public int getSellingAmount() {
        return sellingAmount;
    }

    public void setSellingAmount(int sellingAmount) {
        this.sellingAmount = sellingAmount;
    }

    public ItemStack getPriceItem() {
        return priceItem;
    }

    public int getPriceAmount() {
        return priceAmount;
    }

    public void setPriceAmount(int priceAmount) {
        this.priceAmount = priceAmount;
    }

    public boolean isHologramVisible() {
        return hologramVisible;
    }

    public void setHologramVisible(boolean hologramVisible) {
        this.hologramVisible = hologramVisible;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    /**
     * Counts one sale; true when it raised the shop to the next level.
     */
    public boolean addSale() {
        sales++;
        // Returns true only on multiples of 10. The 10th sale returns true and takes getLevel from
        // 1 to 2, while sales 11 to 19 return false.
        return sales % 10 == 0;
    }

    public int getLevel() {
        // Integer division: 0 to 9 sales give level 1, 10 to 19 give level 2, and 25 sales give
        // level 3.
        return 1 + sales / 10;
    }

    // La gestion à distance s'obtient au niveau 2.
    public boolean canRemoteManage() {
        // Remote management therefore needs at least 10 sales.
        return getLevel() >= 2;
    }

    public Sign getSign() {
        return sign;
    }

    public void setSign(Sign sign) {
        this.sign = sign;
    }

    public void updateSign() {
        if (sign == null) {
            return;
        }
        // Only the first three rows are written. The fourth row keeps whatever it held.
        sign.setLine(0, ownerName);
        sign.setLine(1, sellingAmount + " x " + sellingItem.getType());
        sign.setLine(2, "for " + priceAmount + " x " + priceItem.getType());
        // The Sign is a block-state snapshot. update() writes the text to the block in the world;
        // without it, the edits stay in the snapshot.
        sign.update();
    }

    /**
     * An invisible armor stand whose name shows the offer. It is not saved with the world: the
     * shop manager shows it again at each start.
     */
    public void createHologram(double height) {
        // The chest location is the block's corner, so 0.5 on x and z centres the stand. A chest
        // at 0 64 2 with height 1.5 puts it at 0.5 65.5 2.5.
        hologram = chestLocation.getWorld().spawn(chestLocation.clone().add(0.5, height, 0.5), ArmorStand.class);
        // Invisible and without gravity, so only the name shows and it stays at its height.
        hologram.setVisible(false);
        hologram.setGravity(false);
        hologram.setPersistent(false);
        // The text is fixed at spawn. Later amount changes need a new hologram to show.
        hologram.setCustomName("§e" + sellingAmount + " x " + sellingItem.getType() + " §7for §e" + priceAmount + " x " + priceItem.getType());
        hologram.setCustomNameVisible(true);
    }

    public void removeHologram() {
        // The null check makes repeated calls harmless.
        if (hologram != null) {
            hologram.remove();
            hologram = null;
        }
    }
}
