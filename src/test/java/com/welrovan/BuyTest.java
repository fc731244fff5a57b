/*
 * Checks purchases through scripted player actions on a test server. Before each test, the chest
 * at 0 64 2 is made a shop selling 2 diamonds for 3 gold ingots and is stocked with 5 diamonds.
 * The tests check that both stacks move and the owner is told, that nothing moves without payment
 * or stock, and that the owner opens the chest unless in test mode. They also check that
 * notifications can be turned off, and that the tenth sale raises the level, unlocks remote
 * settings and survives a reload.
 */
package com.welrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BuyTest extends ServerTest {
    @BeforeEach
    void shop() throws Exception {
        createShop("alice", 0, 2, "DIAMOND 2", "GOLD_INGOT 3");
        run("alice at 0 64 0", "fill 0 64 2 DIAMOND 5");
    }

    @Test
    void saleMovesBothStacks() throws Exception {
        String out = run("bob give GOLD_INGOT 4", "bob use 0 64 2");
        assertTrue(out.contains("[bob] §8[§6ItemShops§8] §aVous avez acheté 2 x DIAMOND pour 3 x GOLD_INGOT."));
        assertTrue(out.contains("[alice] §8[§6ItemShops§8] §ebob a acheté 2 x DIAMOND dans votre boutique."));
        // The buyer had 4 ingots and paid 3, leaving 1.
        assertEquals("  0 GOLD_INGOT 1 \n  1 DIAMOND 2 \n", run("bob inv"));
        // The chest went from 5 diamonds to 3 and now holds the 3 ingots.
        assertEquals("CHEST\n  0 DIAMOND 3 \n  1 GOLD_INGOT 3 \n", run("show 0 64 2"));
        // Tops the diamond stack up to 64 and fills the other 34 slots with 2176 stones. After
        // paying, the 2 bought diamonds find no room and drop.
        run("bob give DIAMOND 62", "bob give STONE 2176", "bob give GOLD_INGOT 3", "bob use 0 64 2");
        assertEquals("DIAMOND 2\n", run("drops"));
    }

    @Test
    void nothingMovesWithoutPaymentOrStock() throws Exception {
        String out = run("bob give GOLD_INGOT 2", "bob use 0 64 2");
        // With 2 of 3 ingots, the payment check fails and the inventory stays at 2.
        assertTrue(out.contains(msg("not-enough-payment").replace("%price_amount%", "3").replace("%price_item%", "GOLD_INGOT")));
        assertEquals("  0 GOLD_INGOT 2 \n", run("bob inv"));
        // Placing a fresh chest empties it while the location stays a shop, so the next try fails
        // on stock.
        run("bob give GOLD_INGOT 10", "block 0 64 2 CHEST");
        assertTrue(run("bob use 0 64 2").contains(msg("out-of-stock")));
        assertEquals("  0 GOLD_INGOT 12 \n", run("bob inv"));
    }

    @Test
    void ownerOpensTheChestUnlessInTestMode() throws Exception {
        // The owner's click opens the chest itself and shows its 5 diamonds.
        assertEquals("  0 DIAMOND 5 \n", run("alice use 0 64 2", "alice view"));
        run("alice close", "alice op", "alice /itemshop admin test", "alice give GOLD_INGOT 3");
        String out = run("alice use 0 64 2");
        assertTrue(out.contains("[alice] §8[§6ItemShops§8] §aVous avez acheté"));
        // The owner is the buyer here, so no notification is sent.
        assertFalse(out.contains("dans votre boutique"));
    }

    @Test
    void noNotificationWhenTurnedOff() throws Exception {
        plugin().getShopManager().getShop(at(0, 64, 2)).setNotificationsEnabled(false);
        assertFalse(run("bob give GOLD_INGOT 3", "bob use 0 64 2").contains("[alice]"));
    }

    @Test
    void tenthSaleRaisesTheLevel() throws Exception {
        run("fill 0 64 2 DIAMOND 64", "bob give GOLD_INGOT 64");
        // Nine sales keep the shop at level 1 without an upgrade message.
        for (int sale = 1; sale < 10; sale++) {
            assertFalse(run("bob use 0 64 2").contains("niveau"));
        }
        // At 18 blocks from the chest, a level-1 shop refuses remote settings.
        assertTrue(run("alice at 0 64 20", "alice look 0 64 2", "alice /itemshop settings").contains(msg("feature-locked")));
        assertTrue(run("bob use 0 64 2").contains("[alice] §8[§6ItemShops§8] §aVotre boutique a été améliorée au niveau 2! §6✨"));
        // After the tenth sale, the same remote request opens the settings menu.
        assertTrue(run("alice /itemshop settings", "alice view").contains("  40 EMERALD 1 §a§lSave Changes"));
        run("reload");
        // The level comes back from the saved sales count.
        assertEquals(2, plugin().getShopManager().getShop(at(0, 64, 2)).getLevel());
    }
}
