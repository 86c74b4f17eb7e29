package com.example.lavarising;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts a stand-in server in a scratch folder and loads the plug-in by its plugin.yml, as the server does. */
abstract class LavaRisingTest {
    /**
     * Each test gets a fresh folder, so config and world files never carry over between tests.
     */
    @TempDir
    File dir;
    Server server;
    LavaRisingPlugin plugin;

    @BeforeEach
    void startServer() throws Exception {
        server = Server.start(dir);
        plugin = (LavaRisingPlugin) server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader());
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /**
     * Made operator through the console command, the same path a server admin would use.
     */
    Player op(String name) {
        Player player = server.join(name);
        console("op " + name);
        return player;
    }

    void console(String line) {
        server.dispatchCommand(server.getConsole(), line);
    }

    /** Runs /lavarising set for each "key value" of a comma-separated list. */
    void set(String settings) {
        // Splits on comma plus space only; "a 1,b 2" is passed as one setting.
        for (String setting : settings.split(", ")) {
            console("lavarising set " + setting);
        }
    }

    String configFile() throws IOException {
        return Files.readString(new File(dir, "plugins/LavaRising/config.yml").toPath());
    }

    /**
     * Matches substrings, so a message only has to contain the text.
     */
    static boolean has(List<String> received, String text) {
        return received.stream().anyMatch(line -> line.contains(text));
    }
}
