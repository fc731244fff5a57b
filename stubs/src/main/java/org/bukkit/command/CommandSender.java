// Stand-in for the Bukkit API: who runs a command and reads messages.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
