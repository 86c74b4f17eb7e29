// Stand-in for the Paper server API: a plug-in's main class, with its data folder, config.yml and declared commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private File configFile;
    private FileConfiguration config;

    /** Called by the server that loads the plug-in, before onEnable. */
    public void init(String name, File dataFolder, Collection<String> commandNames) {
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
        commandNames.forEach(command -> commands.put(command, new PluginCommand()));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Copies config.yml from the plug-in's jar into its data folder when it is not there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Reads only the file; Paper also sets the jar's config.yml as defaults.
        config = FileConfiguration.load(configFile);
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }
}
