// Stand-in for the Bukkit API: the hand that a player uses.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
