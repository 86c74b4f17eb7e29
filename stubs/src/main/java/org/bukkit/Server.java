// Stand-in for the Paper server API: the server's state, the host's actions (ticks, players, clicks, signs) and a console host.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Whether what players and the console receive is printed, as the console host does. */
    public static boolean echo;

    final File container;
    final List<World> worlds = new ArrayList<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    final List<JavaPlugin> plugins = new ArrayList<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();

    private Server(File container) {
        this.container = container;
    }

    /** Starts a server in the folder: the world that server.properties names, then each jar in plugins/. */
    public static Server start(File container) throws Exception {
        Server server = new Server(container);
        Bukkit.server = server;
        Properties properties = new Properties();
        File propertiesFile = new File(container, "server.properties");
        container.mkdirs();
        if (propertiesFile.exists()) {
            try (InputStream in = new FileInputStream(propertiesFile)) {
                properties.load(in);
            }
        } else {
            properties.setProperty("level-name", "world");
            try (OutputStream out = new FileOutputStream(propertiesFile)) {
                properties.store(out, null);
            }
        }
        server.createWorld(new WorldCreator(properties.getProperty("level-name", "world")));
        File[] jars = new File(container, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            server.load(loader.findResource("plugin.yml"), loader);
        }
        return server;
    }

    /** Loads and enables the plug-in that the plugin.yml describes, its classes from the loader. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(URL pluginYml, ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = pluginYml.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Class<?> main = loader.loadClass((String) description.get("main"));
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin.init(name, new File(container, "plugins/" + name), commands.keySet());
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsole() {
        return console;
    }

    World createWorld(WorldCreator creator) {
        World world = Bukkit.getWorld(creator.name());
        if (world == null) {
            new File(container, creator.name()).mkdirs();
            world = new World(creator.name(), creator.seed(), creator.generateStructures());
            worlds.add(world);
        }
        return world;
    }

    private Location spawn() {
        return new Location(worlds.get(0), 0.5, 61, 0.5);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    public Player join(String name) {
        Player player = player(name);
        player.online = true;
        player.teleport(spawn());
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = player(name);
        player.online = false;
        player.closeInventory();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (words[0].equals("op") && args.length == 1) {
            player(args[0]).setOp(true);
            sender.sendMessage("Made " + args[0] + " a server operator");
            return true;
        }
        PluginCommand command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], args);
    }

    /** What the command's tab completer offers for the line typed so far. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String name) {
        return plugins.stream().map(p -> p.getCommand(name)).filter(c -> c != null).findFirst().orElse(null);
    }

    /** A left click on a slot of the player's open view: swaps that item with the cursor unless cancelled. */
    public void click(Player player, int rawSlot) {
        Inventory top = player.getOpenInventory().getTopInventory();
        ItemStack current = rawSlot < top.getSize() ? top.getItem(rawSlot) : null;
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, current);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && rawSlot < top.getSize()) {
            top.setItem(rawSlot, player.cursor);
            player.cursor = current;
        }
    }

    /** The player finishes the open sign with the text on its second line. */
    public void sign(Player player, String text) {
        Sign sign = player.editingSign;
        player.editingSign = null;
        String[] lines = sign.getSide(Side.FRONT).getLines();
        lines[1] = text;
        pluginManager.callEvent(new SignChangeEvent(sign.getBlock(), player, lines));
    }

    public void respawn(Player player) {
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, spawn());
        pluginManager.callEvent(event);
        player.health = 20;
        player.teleport(event.getRespawnLocation());
    }

    public void damage(Player player, double amount) {
        EntityDamageEvent event = new EntityDamageEvent(player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.health = Math.max(0, player.health - amount);
        }
    }

    /** Prints what a player or the console receives, colour codes removed, when echo is on. */
    public static void deliver(String to, List<String> received, String text) {
        String plain = text.replaceAll("\u00a7.", "");
        received.add(plain);
        if (echo) {
            System.out.println("[" + to + "] " + plain);
        }
    }

    /** One line typed on the console host. */
    public void run(String line) {
        String[] words = line.trim().split(" ", 3);
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(words[1]);
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
            case "sign" -> sign(player(words[1]), words.length > 2 ? words[2] : "");
            case "respawn" -> respawn(player(words[1]));
            case "damage" -> damage(player(words[1]), 1);
            default -> {
                if (words.length > 1 && words[1].startsWith("/")) {
                    dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
                } else {
                    dispatchCommand(console, line);
                }
            }
        }
    }

    /** The console host: starts in the folder given, ticks 20 times a second and runs each typed line between ticks. */
    public static void main(String[] args) throws Exception {
        echo = true;
        Server server = start(new File(args.length > 0 ? args[0] : "."));
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(input::add);
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (long wait = 0; ; Thread.sleep(50)) {
            try {
                server.tick(1);
                if (wait > 0) {
                    wait--;
                    continue;
                }
                for (String line; wait == 0 && (line = input.poll()) != null; ) {
                    if (line.trim().equals("stop")) {
                        server.stop();
                        System.exit(0);
                    } else if (line.startsWith("wait ")) {
                        wait = Long.parseLong(line.substring(5).trim());
                    } else if (!line.isBlank()) {
                        server.run(line);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
    }
}
