/*
 * Checks the /itemshop command and plugin start-up. It covers the default config written on
 * enable, help for no, help or unknown subcommands, refusal from the console, tab completion, and
 * the operator-only test-mode toggle.
 */
package com.welrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
    @Test
    void enablingWritesConfigWithShopUpgraded() throws Exception {
        String config = Files.readString(new File(folder, "plugins/ItemShops/config.yml").toPath());
        assertTrue(config.contains("protection-radius: 3"));
        assertTrue(config.contains("shop-upgraded: '&aVotre boutique a été améliorée au niveau %level%! &6✨'"));
    }

    @Test
    void helpForNoWordHelpAndUnknownWord() throws Exception {
        for (String command : new String[] {"alice /itemshop", "alice /itemshop help", "alice /itemshop nope"}) {
            assertTrue(run(command).contains("[alice] §6§l===== ItemShops Help ====="), command);
        }
    }

    @Test
    void consoleIsRefused() throws Exception {
        assertEquals("[console] §8[§6ItemShops§8] §cCette commande est réservée aux joueurs.\n", run("console /itemshop create"));
    }

    @Test
    void tabCompletion() throws Exception {
        // The prefix RE still completes to remove.
        assertEquals("[remove]\n", run("alice tab itemshop RE"));
        assertEquals("[test]\n", run("alice tab itemshop admin t"));
    }

    @Test
    void adminTestTogglesForOperatorsOnly() throws Exception {
        run("alice op");
        assertTrue(run("alice /itemshop admin test").contains("Test mode enabled"));
        // A second call switches test mode back off.
        assertTrue(run("alice /itemshop admin test").contains("Test mode disabled"));
        // A player without operator status is refused.
        assertTrue(run("bob /itemshop admin test").contains(msg("no-permission")));
    }
}
