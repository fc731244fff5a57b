/*
 * Checks shop creation, removal, settings, protection and reloading by driving the creation and
 * settings menus with scripted clicks on a test server. Results are read back from the shop model,
 * world blocks, the hologram list and shops.yml. Every test uses the north-facing chest at 0 64 2,
 * whose sign, when placed, sits at 0 64 1.
 */
package com.welrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrovan.models.Shop;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ShopTest extends ServerTest {
    private Shop shop() {
        return plugin().getShopManager().getShop(at(0, 64, 2));
    }

    @Test
    void createWithChosenAmountsSignAndHologram() throws Exception {
        // Right-clicking slot 21 takes the selling amount from 32 to 31. Shift-clicking slot 24
        // takes the price from 3 to 13.
        String out = run("block 0 64 2 CHEST", "alice look 0 64 2", "alice /itemshop create",
                "alice cursor DIAMOND 32", "alice click 20", "alice click 21 right",
                "alice cursor GOLD_INGOT 3", "alice click 23", "alice click 24 shift", "alice click 40");
        assertTrue(out.contains(msg("shop-created")));
        assertEquals(31, shop().getSellingAmount());
        assertEquals(13, shop().getPriceAmount());
        assertEquals("OAK_WALL_SIGN\n  alice\n  31 x DIAMOND\n  for 13 x GOLD_INGOT\n  \n", run("show 0 64 1"));
        // The hologram height here puts the stand 1.5 above the chest.
        assertEquals("§e31 x DIAMOND §7for §e13 x GOLD_INGOT at 0.5 65.5 2.5\n", run("holograms"));
        // Both stacks placed in the menu come back to the creator whole.
        assertEquals("  0 DIAMOND 32 \n  1 GOLD_INGOT 3 \n", run("alice inv"));
    }

    @Test
    void createRefusals() throws Exception {
        String out = run("block 0 64 2 CHEST", "alice look 0 64 2", "alice /itemshop create",
                "alice cursor DIAMOND 1", "alice click 20", "alice click 40", "alice view");
        // Without a price item, confirm is refused and the menu stays open.
        assertTrue(out.contains(msg("incomplete-shop")) && out.contains("  40 EMERALD 1 §a§lConfirm"));
        assertTrue(run("alice close", "block 5 64 5 STONE", "alice look 5 64 5", "alice /itemshop create").contains(msg("not-a-chest")));
        // Two chests side by side form a double chest, which is refused.
        assertTrue(run("block 5 64 5 CHEST", "block 6 64 5 CHEST", "alice /itemshop create").contains(msg("no-double-chest")));
        createShop("alice", 0, 2, "DIAMOND 1", "GOLD_INGOT 1");
        // Another player cannot create a second shop on the same chest.
        assertTrue(run("bob look 0 64 2", "bob /itemshop create").contains(msg("shop-already-exists")));
    }

    @Test
    void creationMenuKeepsItemsWhole() throws Exception {
        // The diamonds go in by click, shift-click and double-click collecting. On close, all 53
        // (42 + 10 + 1) come back.
        run("block 0 64 2 CHEST", "alice look 0 64 2", "alice /itemshop create", "alice give DIAMOND 42",
                "alice click 54", "alice click 20", "alice give DIAMOND 10", "alice click 54 shift");
        run("alice cursor DIAMOND 1", "alice click 55 double", "alice close");
        assertEquals("  0 DIAMOND 53 \n", run("alice inv"));
        // 2304 stones fill all 36 slots, so the returned 53 diamonds drop instead.
        run("alice /itemshop create", "alice click 54", "alice click 20", "alice give STONE 2304", "alice close");
        assertEquals("DIAMOND 53\n", run("drops"));
    }

    @Test
    void removeByOwnerOnly() throws Exception {
        createShop("alice", 0, 2, "DIAMOND 1", "GOLD_INGOT 1");
        assertTrue(run("bob look 0 64 2", "bob /itemshop remove").contains(msg("not-owner")));
        assertTrue(run("alice /itemshop remove").contains(msg("shop-removed")));
        // Removal clears the sign block.
        assertEquals("AIR\n", run("show 0 64 1"));
        assertEquals("", run("holograms"));
        // Removing again finds no shop.
        assertTrue(run("alice /itemshop remove").contains(msg("shop-doesnt-exist")));
    }

    @Test
    void settingsButtons() throws Exception {
        createShop("alice", 0, 2, "DIAMOND 60", "GOLD_INGOT 5");
        // The selling amount goes from 60 to 64, and the price goes from 5 to 1.
        run("alice /itemshop settings", "alice click 21 shift", "alice click 24 right shift");
        assertEquals(64, shop().getSellingAmount());
        assertEquals(1, shop().getPriceAmount());
        // Slot 11 toggles the hologram; a second click brings it back with the current amount.
        run("alice click 11");
        assertEquals("", run("holograms"));
        run("alice click 11");
        assertTrue(run("holograms").contains("64 x DIAMOND"));
        // Slot 15 toggles notifications, and slot 40 saves, which writes shops.yml.
        run("alice click 15", "alice click 40");
        assertFalse(shop().isNotificationsEnabled());
        assertTrue(Files.readString(new File(folder, "plugins/ItemShops/shops.yml").toPath()).contains("notifications-enabled: false"));
        // A refused remote request must leave no listener registered, so the count before and
        // after must match.
        int listeners = server.getPluginManager().listeners.size();
        assertTrue(run("alice at 0 64 8", "alice /itemshop settings").contains(msg("feature-locked")));
        assertEquals(listeners, server.getPluginManager().listeners.size());
        assertTrue(run("bob look 0 64 2", "bob /itemshop settings").contains(msg("not-owner")));
    }

    @Test
    void protection() throws Exception {
        createShop("alice", 0, 2, "DIAMOND 1", "GOLD_INGOT 1");
        // A stone block beside the chest, for the break test below.
        run("block 1 64 2 STONE");
        // Another player can break neither the chest nor its sign.
        for (String action : new String[] {"bob break 0 64 2", "bob break 0 64 1"}) {
            assertTrue(run(action).contains(msg("not-owner")), action);
        }
        for (String action : new String[] {"bob break 1 64 2", "bob place 2 64 2 STONE", "bob place 0 65 2 STONE"}) {
            assertTrue(run(action).contains(msg("protected-area")), action);
        }
        // Placing under the chest and at 0 64 3 is allowed and prints nothing.
        assertEquals("", run("bob place 0 63 2 STONE", "bob place 0 64 3 STONE"));
        assertEquals("STONE\n", run("show 0 64 3"));
        assertEquals("AIR\n", run("show 2 64 2"));
        // The owner's break removes the shop and its sign.
        assertTrue(run("alice break 0 64 2").contains(msg("shop-removed")));
        assertEquals("AIR\n", run("show 0 64 1"));
    }

    @Test
    void shopsComeBackAfterRestart() throws Exception {
        createShop("alice", 0, 2, "DIAMOND 4", "GOLD_INGOT 2");
        // Notifications are turned off and saved before the reload, so the test sees whether the
        // flag is restored.
        run("alice /itemshop settings", "alice click 15", "alice click 40", "reload");
        assertEquals(4, shop().getSellingAmount());
        assertEquals("GOLD_INGOT", shop().getPriceItem().getType().name());
        assertEquals(2, shop().getPriceAmount());
        assertFalse(shop().isNotificationsEnabled());
        // The sign is found again in front of the chest at load.
        assertNotNull(shop().getSign());
        assertEquals("§e4 x DIAMOND §7for §e2 x GOLD_INGOT at 0.5 65.5 2.5\n", run("holograms"));
    }
}
