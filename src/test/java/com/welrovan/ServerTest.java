package com.welrovan;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server, which enables Main from plugin.yml, and plays players' actions on it.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true, UTF_8));
    }

    @AfterEach
    void stop() {
        server.disable();
    }

    /** Plays the actions and returns what they printed. */
    String run(String... actions) throws Exception {
        output.reset();
        for (String action : actions) {
            server.run(action);
        }
        return output.toString(UTF_8);
    }

    Main plugin() {
        return (Main) server.plugin;
    }

    String msg(String key) {
        return plugin().getConfigManager().getMessage(key);
    }

    Location at(int x, int y, int z) {
        return new Location(server.getWorld("world"), x, y, z);
    }

    /** OWNER makes the chest at X 64 Z (facing north) a shop through the creation menu. */
    String createShop(String owner, int x, int z, String selling, String price) throws Exception {
        return run("block " + x + " 64 " + z + " CHEST", owner + " look " + x + " 64 " + z, owner + " /itemshop create",
                owner + " cursor " + selling, owner + " click 20", owner + " cursor " + price, owner + " click 23",
                owner + " click 40");
    }
}
