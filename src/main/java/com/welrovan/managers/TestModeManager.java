package com.welrovan.managers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Players in test mode buy from their own shops instead of opening them. Held in memory only.
 */
public class TestModeManager {
    private final Set<UUID> playersInTestMode = new HashSet<>();

    public void toggleTestMode(UUID playerId) {
        if (!playersInTestMode.remove(playerId)) {
            playersInTestMode.add(playerId);
        }
    }

    public boolean isInTestMode(UUID playerId) {
        return playersInTestMode.contains(playerId);
    }
}
