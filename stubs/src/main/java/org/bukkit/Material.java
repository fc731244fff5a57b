// Stand-in for the Bukkit API: the block and item types that the plug-in and its examples use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, COBBLESTONE, OAK_PLANKS, CHEST, OAK_WALL_SIGN, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT,
    COAL, BREAD, PAPER, BARRIER, BLACK_STAINED_GLASS_PANE, ARMOR_STAND, BELL
}
