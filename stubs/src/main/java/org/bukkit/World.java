// Stand-in for the Bukkit API: a world of blocks and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    public List<Entity> getEntities() {
        return entities;
    }

    // Only armor stands are spawned by the plug-in.
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // Any other class throws ClassCastException, while Bukkit spawns the requested type.
        T entity = clazz.cast(new ArmorStand(location));
        entities.add(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // Drops at the exact location, without Bukkit's random offset.
        Item drop = new Item(location, item);
        entities.add(drop);
        return drop;
    }
}
