/*
 * Keeps track of the world the game is played in and replaces it on request. The constructor
 * restores the world named by the active_world config key when that world is already loaded.
 * createNewGameWorld builds a fresh world one second after being called, makes it active, moves
 * every online player to its spawn point, records its name in the config and in server.properties,
 * then unloads and deletes older game worlds. onPlayerJoin sends joining players to the same spawn
 * point while a world is active.
 */
package com.example.lavarising;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class WorldManager implements Listener {

    private final LavaRisingPlugin plugin;
    /**
     * Null means no game world is known; getActiveWorld then falls back to the server's first
     * loaded world, and onPlayerJoin does nothing.
     */
    private World activeWorld = null;

    public WorldManager(LavaRisingPlugin plugin) {
        this.plugin = plugin;
        
        // Try to load the active world from config
        String savedWorld = plugin.getConfig().getString("active_world");
        // A saved name is adopted only if that world is already loaded at construction time;
        // otherwise activeWorld stays null.
        if (savedWorld != null && Bukkit.getWorld(savedWorld) != null) {
            this.activeWorld = Bukkit.getWorld(savedWorld);
        }
    }

    public World getActiveWorld() {
        return activeWorld != null ? activeWorld : Bukkit.getWorlds().get(0);
    }

    public void createNewGameWorld(Long seed, boolean generateStructures) {
        // The broadcast goes out immediately; the world itself is created 20 ticks later on the
        // main thread.
        Bukkit.broadcastMessage(ChatColor.GOLD + "[Lava Rising] " + ChatColor.YELLOW + "Generating new game world... Please wait (the server may freeze for a moment).");

        // Create the world on the main thread after a short delay
        new BukkitRunnable() {
            @Override
            public void run() {
                // The lavarising_game_ prefix is what the cleanup below matches on, so every world
                // made here can be deleted once a newer one exists.
                String worldName = "lavarising_game_" + UUID.randomUUID().toString().substring(0, 8);
                
                WorldCreator creator = new WorldCreator(worldName);
                creator.environment(World.Environment.NORMAL);
                creator.type(WorldType.NORMAL);
                creator.generateStructures(generateStructures);
                // A null seed leaves the choice of seed to the server.
                if (seed != null) {
                    creator.seed(seed);
                }

                World newWorld = Bukkit.createWorld(creator);
                // If creation fails, nothing else changes: no teleport, no config write and no
                // cleanup.
                if (newWorld != null) {
                    activeWorld = newWorld;
                    plugin.getGameManager().setPreGame(true); // Ensure pre-game state
                    
                    // Build barrier box if players are set to freeze
                    Location spawnLoc = new Location(newWorld, 0.5, 100, 0.5);
                    if (plugin.getConfig().getBoolean("freeze_players", true)) {
                        buildBarrierBox(newWorld, spawnLoc);
                    }
                    
                    // Teleport players over
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.teleport(spawnLoc);
                        p.sendMessage(ChatColor.GREEN + "Welcome to the new game world!");
                    }

                    // Save config
                    plugin.getConfig().set("active_world", worldName);
                    plugin.saveConfig();

                    // Point level-name in server.properties to the new world
                    try {
                        // Rewriting level-name makes the server load this world as its main world
                        // on its next start; Properties.store rewrites the whole file, so its
                        // comments and key order are not kept. Any failure is only logged.
                        File propsFile = new File(Bukkit.getWorldContainer(), "server.properties");
                        if (propsFile.exists()) {
                            Properties props = new Properties();

                            try (FileInputStream in = new FileInputStream(propsFile)) {
                                props.load(in);
                            }

                            props.setProperty("level-name", worldName);

                            try (FileOutputStream out = new FileOutputStream(propsFile)) {
                                props.store(out, null);
                            }
                        }
                    } catch (Exception e) {
                        plugin.getLogger().warning("Failed to update server.properties: " + e.getMessage());
                    }
                    
                    // Clean up old game worlds after a short delay
                    File worldContainer = Bukkit.getWorldContainer();
                    // Matches every older game folder except the one just created.
                    File[] worldFolders = worldContainer.listFiles((dir, name) -> name.startsWith("lavarising_game_") && !name.equals(worldName));
                    
                    if (worldFolders != null) {
                        for (File oldWorldFolder : worldFolders) {
                            World w = Bukkit.getWorld(oldWorldFolder.getName());
                            if (w != null) {
                                // Teleport any remaining players out before unloading
                                for (Player p : w.getPlayers()) {
                                    p.teleport(spawnLoc);
                                }
                                if (!Bukkit.unloadWorld(w, false)) continue; // still loaded (the main world): keep its folder
                            }
                            
                            // Delete files one second later
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    deleteWorldFolder(oldWorldFolder);
                                }
                            }.runTaskLater(plugin, 20L);
                        }
                    }
                }
            }
        }.runTaskLater(plugin, 20L); // 1 second delay
    }

    /**
     * Builds a 7x7x7 box around center: x and z run from 3 below to 3 above, and y from 1 below to
     * 5 above, so for y 100 the floor is at 99 and the ceiling at 105. Shell blocks become barrier
     * and the 5x5x5 interior becomes air, both without physics.
     */
    public void buildBarrierBox(World world, Location center) {
        int cx = center.getBlockX();
        int cy = center.getBlockY();
        int cz = center.getBlockZ();
        
        // 7x7x7 box
        for (int x = cx - 3; x <= cx + 3; x++) {
            for (int y = cy - 1; y <= cy + 5; y++) {
                for (int z = cz - 3; z <= cz + 3; z++) {
                    if (x == cx - 3 || x == cx + 3 || y == cy - 1 || y == cy + 5 || z == cz - 3 || z == cz + 3) {
                        world.getBlockAt(x, y, z).setType(Material.BARRIER, false);
                    } else {
                        world.getBlockAt(x, y, z).setType(Material.AIR, false);
                    }
                }
            }
        }
    }

    /**
     * Deletes depth first, removing files and subfolders before the folder itself, because
     * File.delete fails on a non-empty directory; failed deletes are ignored.
     */
    private void deleteWorldFolder(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteWorldFolder(file);
                    } else {
                        file.delete();
                    }
                }
            }
            path.delete();
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Ensure new players joining go to the active game world
        if (activeWorld != null) {
            // Only when a world is set; under the fallback in getActiveWorld, joining players stay
            // where the server puts them.
            event.getPlayer().teleport(new Location(activeWorld, 0.5, 100, 0.5));
        }
    }
}
