// Stand-in for the Paper server API: static access to the running server.
package org.bukkit;

import java.io.File;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static List<Player> getOnlinePlayers() {
        return server.players.values().stream().filter(Player::isOnline).toList();
    }

    public static Player getPlayerExact(String name) {
        Player player = server.players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static List<World> getWorlds() {
        return server.worlds;
    }

    public static World getWorld(String name) {
        return server.worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public static World createWorld(WorldCreator creator) {
        return server.createWorld(creator);
    }

    /**
     * This stub ignores save and unloads a world even with players in it; Bukkit refuses while
     * players remain.
     */
    public static boolean unloadWorld(World world, boolean save) {
        return server.worlds.indexOf(world) > 0 && server.worlds.remove(world); // the main world stays loaded
    }

    public static File getWorldContainer() {
        return server.container;
    }

    public static void broadcastMessage(String message) {
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        server.console.sendMessage(message);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return createInventory(holder, size, LegacyComponentSerializer.legacySection().deserialize(title));
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }
}
