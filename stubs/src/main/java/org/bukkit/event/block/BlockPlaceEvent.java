// Stand-in for the Bukkit API: a player has placed a block; cancelling undoes it.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
    private final Block placed;
    private final Player player;

    public BlockPlaceEvent(Block placed, Player player) {
        this.placed = placed;
        this.player = player;
    }

    public Block getBlock() {
        return placed;
    }

    public Player getPlayer() {
        return player;
    }
}
