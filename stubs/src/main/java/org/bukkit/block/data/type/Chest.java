// Stand-in for the Bukkit API: the block data of a chest.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;

public class Chest extends Directional {
    public Chest(BlockFace facing) {
        super(facing);
    }
}
