// Stand-in for the Minecraft server: loads the plug-in that plugin.yml on the class path names, then plays
// players' actions, one a line, as the README lists them. No game, no network, no rendering.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Directional;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final File folder;
    public final PrintStream out;
    public final String pluginName;
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final Map<String, Object> permissionDefaults = new HashMap<>();
    public JavaPlugin plugin;
    private final String mainClass;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public String getName() {
            return "console";
        }
    };

    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws Exception {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        pluginName = (String) description.get("name");
        mainClass = (String) description.get("main");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(name -> commands.put(name, new PluginCommand(name)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((name, permission) -> permissionDefaults.put(name, permission.getOrDefault("default", "op")));
        enable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.run(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.disable();
    }

    private void enable() throws ReflectiveOperationException {
        plugin = (JavaPlugin) Class.forName(mainClass).getDeclaredConstructor().newInstance();
        // onLoad is never called here, while Bukkit calls it before onEnable.
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
        pluginManager.listeners.clear();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public void run(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) {
            return;
        }
        switch (a[0]) {
            case "block" -> {
                Block block = block(a, 1);
                block.setType(Material.valueOf(a[4]));
                if (a.length > 5) {
                    Directional data = (Directional) block.getBlockData();
                    data.setFacing(BlockFace.valueOf(a[5]));
                    block.setBlockData(data);
                }
            }
            case "fill" -> ((Chest) block(a, 1).getState()).getInventory().addItem(stack(a, 4));
            case "show" -> {
                BlockState state = block(a, 1).getState();
                out.println(block(a, 1).getType());
                if (state instanceof Chest chest) {
                    print(chest.getInventory());
                } else if (state instanceof Sign sign) {
                    for (int i = 0; i < 4; i++) {
                        out.println("  " + sign.getLine(i));
                    }
                }
            }
            case "holograms" -> world.getEntities().stream().filter(e -> e instanceof ArmorStand)
                    .forEach(e -> out.println(e.getCustomName() + " at " + e.getLocation()));
            case "drops" -> world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack())
                    .forEach(item -> out.println(item.getType() + " " + item.getAmount()));
            case "reload" -> {
                disable();
                // As after a restart: the world stays, but entities that are not persistent are gone.
                world.getEntities().removeIf(e -> !e.isPersistent());
                enable();
            }
            default -> act(a);
        }
    }

    private void act(String[] a) {
        CommandSender sender = a[0].equals("console") ? console
                : players.computeIfAbsent(a[0], name -> new Player(name, new Location(world, 0, 64, 0)));
        if (a[1].startsWith("/") || a[1].equals("tab")) {
            boolean tab = a[1].equals("tab");
            String label = tab ? a[2] : a[1].substring(1);
            String[] args = Arrays.stream(a, tab ? 3 : 2, a.length).map(s -> s.equals("\"\"") ? "" : s).toArray(String[]::new);
            PluginCommand command = commands.get(label);
            if (command == null) {
                out.println("Unknown command: " + label);
            } else if (!tab) {
                // An executor that was never set throws NullPointerException here, while Bukkit's
                // PluginCommand falls back to its own plug-in.
                command.getExecutor().onCommand(sender, command, label, args);
            } else if (command.getExecutor() instanceof TabCompleter completer) {
                out.println(completer.onTabComplete(sender, command, label, args));
            }
            return;
        }
        Player player = (Player) sender;
        switch (a[1]) {
            case "op" -> player.setOp(true);
            case "at" -> player.teleport(block(a, 2).getLocation());
            case "look" -> player.target = block(a, 2);
            case "give" -> player.getInventory().addItem(stack(a, 2));
            case "cursor" -> player.setItemOnCursor(stack(a, 2));
            case "click" -> {
                // With no inventory open, a click lands in the player's own. Slots past the open
                // inventory's are the player's own, as in a real inventory view.
                Inventory view = player.open == null ? player.getInventory() : player.open;
                int raw = Integer.parseInt(a[2]);
                Inventory clicked = raw < view.getSize() ? view : player.getInventory();
                int slot = raw < view.getSize() ? raw : raw - view.getSize();
                List<String> flags = Arrays.asList(a).subList(3, a.length);
                ClickType click = flags.contains("double") ? ClickType.DOUBLE_CLICK
                        : ClickType.valueOf((flags.contains("shift") ? "SHIFT_" : "") + (flags.contains("right") ? "RIGHT" : "LEFT"));
                InventoryClickEvent event = new InventoryClickEvent(player, view, clicked, slot, click);
                pluginManager.callEvent(event);
                ItemStack cursor = player.getItemOnCursor();
                if (event.isCancelled()) {
                    return;
                } else if (click == ClickType.DOUBLE_CLICK && cursor != null) {
                    // Gathers stacks like the cursor's, from the open inventory first, up to 64.
                    for (Inventory from : List.of(view, player.getInventory())) {
                        ItemStack wanted = cursor.clone();
                        // Gathers up to 64 for every material, while Minecraft stops at the item's
                        // own maximum stack size.
                        wanted.setAmount(64 - cursor.getAmount());
                        ItemStack missing = from.removeItem(wanted).get(0);
                        cursor.setAmount(64 - (missing == null ? 0 : missing.getAmount()));
                    }
                } else if (event.isShiftClick()) {
                    // Moves the clicked stack to the other side of the view; what doesn't fit stays.
                    Inventory other = clicked == view ? player.getInventory() : view;
                    if (other != clicked && clicked.getItem(slot) != null) {
                        clicked.setItem(slot, other.addItem(clicked.getItem(slot)).get(0));
                    }
                } else {
                    player.setItemOnCursor(clicked.getItem(slot));
                    clicked.setItem(slot, cursor);
                }
            }
            case "close" -> player.closeInventory();
            case "use" -> {
                Block block = block(a, 2);
                PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND);
                pluginManager.callEvent(event);
                if (!event.isCancelled() && block.getState() instanceof Chest chest) {
                    player.openInventory(chest.getInventory());
                }
            }
            case "break" -> {
                Block block = block(a, 2);
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // Only turns the block to air and nothing drops, while Minecraft drops the
                    // block and a chest's contents as items.
                    block.setType(Material.AIR);
                }
            }
            case "place" -> {
                Block block = block(a, 2);
                Material was = block.getType();
                block.setType(Material.valueOf(a[5]));
                BlockPlaceEvent event = new BlockPlaceEvent(block, player);
                pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    block.setType(was);
                }
            }
            case "inv" -> print(player.getInventory());
            case "view" -> print(player.open == null ? player.getInventory() : player.open);
            default -> out.println("Unknown action: " + a[1]);
        }
    }

    private Block block(String[] a, int i) {
        return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private ItemStack stack(String[] a, int i) {
        return new ItemStack(Material.valueOf(a[i]), Integer.parseInt(a[i + 1]));
    }

    private void print(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                out.println("  " + i + " " + item.getType() + " " + item.getAmount() + " " + Objects.toString(item.getItemMeta().getDisplayName(), ""));
            }
        }
    }
}
