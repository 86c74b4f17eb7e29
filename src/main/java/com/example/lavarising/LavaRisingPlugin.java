package com.example.lavarising;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class LavaRisingPlugin extends JavaPlugin {

    private GameManager gameManager;
    private LavaCommand lavaCommand;
    private SettingsMenu settingsMenu;
    private WorldManager worldManager;
    private WorldMenu worldMenu;

    /**
     * Plugin enable lifecycle method.
     * Initializes configuration, managers, event listeners, and commands.
     */
    @Override
    public void onEnable() {
        // Save default configuration file if it doesn't exist
        saveDefaultConfig();

        // Initialize the main game manager
        gameManager = new GameManager(this);

        // Register event listeners
        getServer().getPluginManager().registerEvents(gameManager, this);
        
        // Initialize and register SettingsMenu
        settingsMenu = new SettingsMenu(this);
        getServer().getPluginManager().registerEvents(settingsMenu, this);
        
        // Initialize and register WorldManager
        worldManager = new WorldManager(this);
        getServer().getPluginManager().registerEvents(worldManager, this);
        
        // Initialize and register WorldMenu
        worldMenu = new WorldMenu(this);
        getServer().getPluginManager().registerEvents(worldMenu, this);

        // Initialize and register ModerationListener
        getServer().getPluginManager().registerEvents(new ModerationListener(this), this);

        // Register main game commands
        lavaCommand = new LavaCommand(this, gameManager, settingsMenu);
        getCommand("lavarising").setExecutor(lavaCommand);
        getCommand("lavarising").setTabCompleter(lavaCommand);
        
        // Register world command
        getCommand("world").setExecutor(new WorldCommand(worldMenu));

        // Register lavasound command
        LavaSoundCommand lavasoundCmd = new LavaSoundCommand(this);
        getCommand("lavasound").setExecutor(lavasoundCmd);
        getCommand("lavasound").setTabCompleter(lavasoundCmd);

        getLogger().info("LavaRising plugin has been enabled!");
    }

    private final Set<UUID> mutedPlayers = new HashSet<>();

    public boolean isPlayerMuted(UUID uuid) {
        return mutedPlayers.contains(uuid);
    }

    public void setPlayerMuted(UUID uuid, boolean muted) {
        if (muted) {
            mutedPlayers.add(uuid);
        } else {
            mutedPlayers.remove(uuid);
        }
    }

    /**
     * Plugin disable lifecycle method.
     * Performs cleanup by stopping any active game.
     */
    @Override
    public void onDisable() {
        // Stop any active game
        if (gameManager != null) {
            gameManager.stopGame();
        }
        getLogger().info("LavaRising plugin has been disabled!");
    }

    /**
     * Gets the game manager instance.
     *
     * @return The GameManager instance for this plugin
     */
    public GameManager getGameManager() {
        return gameManager;
    }
    
    /**
     * Gets the world manager instance.
     *
     * @return The WorldManager instance for this plugin
     */
    public WorldManager getWorldManager() {
        return worldManager;
    }
}
