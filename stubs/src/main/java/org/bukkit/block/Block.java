// Stand-in for the Bukkit API: one block of a world, with its type, facing, chest contents and sign lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.Inventory;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockFace facing;
    private Inventory inventory;
    String[] lines;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        setType(Material.AIR);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        facing = BlockFace.NORTH;
        inventory = type == Material.CHEST ? new Inventory(27) : null;
        lines = new String[] {"", "", "", ""};
    }

    public World getWorld() {
        return world;
    }

    public int getY() {
        return y;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    public BlockData getBlockData() {
        if (type == Material.CHEST) {
            return new org.bukkit.block.data.type.Chest(facing);
        }
        // A bell gets plain data here, though Bukkit's bell data has a facing.
        return type == Material.OAK_WALL_SIGN ? new Directional(facing) : new BlockData();
    }

    public void setBlockData(BlockData data) {
        if (data instanceof Directional directional) {
            facing = directional.getFacing();
        }
    }

    public BlockState getState() {
        if (type == Material.CHEST) {
            return new Chest(this);
        }
        return type == Material.OAK_WALL_SIGN ? new Sign(this) : new BlockState(this);
    }

    // A chest beside another chest shows both halves as one 54-slot inventory.
    Inventory chestInventory() {
        // Pairs with the first chest beside it whatever its facing, while in Minecraft the two
        // halves must face the same way.
        for (BlockFace face : new BlockFace[] {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST}) {
            Block other = getRelative(face);
            if (other.type == Material.CHEST) {
                return new Inventory(inventory, other.inventory);
            }
        }
        return inventory;
    }
}
