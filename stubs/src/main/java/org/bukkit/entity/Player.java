// Stand-in for the Bukkit API: a player, who looks at the block that the stand-in server sets.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Player extends HumanEntity {
    public Block target;

    public Player(String name, Location location) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
    }

    // The looked-at block, at any distance; without one, the block the player stands in.
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target != null ? target : getLocation().getBlock();
    }
}
