/*
 * Checks the owned-shops menu. Two of three shops are owned, so they fill slots 0 and 1 in
 * creation order beside the close button. From 0 64 0, the level-1 shop at 8 64 2 is refused
 * remotely, while the one at 0 64 2 opens its settings.
 */
package com.welrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ShopsListTest extends ServerTest {
    @Test
    void listsOwnShopsAndOpensTheirSettings() throws Exception {
        createShop("alice", 0, 2, "DIAMOND 2", "GOLD_INGOT 3");
        createShop("bob", 4, 2, "COAL 8", "IRON_INGOT 1");
        createShop("alice", 8, 2, "BREAD 5", "EMERALD 1");
        run("alice at 0 64 0", "alice /itemshop shops");
        assertEquals("  0 DIAMOND 2 \n  1 BREAD 5 \n  49 BARRIER 1 §c§lClose\n", run("alice view"));
        assertTrue(run("alice click 1").contains(msg("feature-locked")));
        assertTrue(run("alice click 0", "alice view").contains("  11 ARMOR_STAND 1 §6Toggle Hologram"));
    }
}
