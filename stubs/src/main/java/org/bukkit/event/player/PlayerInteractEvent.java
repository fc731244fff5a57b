// Stand-in for the Bukkit API: a player clicks a block with a hand.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Unlike Bukkit's interact event, this stub has no cancel or use-denial methods.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final Block block;
    private final EquipmentSlot hand;

    public PlayerInteractEvent(Player player, Action action, Block block, EquipmentSlot hand) {
        this.player = player;
        this.action = action;
        this.block = block;
        this.hand = hand;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return block;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
