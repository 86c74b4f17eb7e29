package com.example.lavarising;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PluginTest extends LavaRisingTest {

    @Test
    void enableRegistersCommandsAndSavesDefaultConfigAndDisableStopsTheRound() throws Exception {
        // The default config is written to disk on enable, before any setting is changed.
        assertTrue(configFile().contains("start_y: 63") && configFile().contains("freeze_players: true"));
        Player alex = op("Alex");
        // Each of these must be a registered command; dispatch returns false for unknown ones.
        for (String command : List.of("lavarising help", "world", "lavasound")) {
            assertTrue(server.dispatchCommand(alex, command), command);
        }
        server.dispatchCommand(alex, "lavarising start");
        // Stopping the server disables the plug-in, which must end a running round and announce
        // it.
        server.stop();
        assertFalse(plugin.getGameManager().isActive());
        assertTrue(has(alex.received, "Game stopped!"));
    }

    @Test
    void lavarisingRefusesNonOpsListsHelpAndAnswersUnknownSubcommands() {
        Player bob = server.join("Bob");
        server.dispatchCommand(bob, "lavarising start");
        assertTrue(has(bob.received, "You don't have permission"));
        // A refused start must leave the round inactive.
        assertFalse(plugin.getGameManager().isActive());

        console("lavarising help");
        console("lavarising jump");
        List<String> received = server.getConsole().received;
        for (String sub : List.of("settings", "moderation", "start", "stop", "pause", "resume", "set", "reload", "status")) {
            assertTrue(has(received, "/lavarising " + sub), sub);
        }
        assertTrue(has(received, "Unknown subcommand"));
    }

    @Test
    void setSavesNumbersForTheNextStartAndRejectsBadInput() throws Exception {
        // The key is matched without case and saved in lower case.
        console("lavarising set Radius 4");
        assertTrue(configFile().contains("radius: 4"));
        // A missing value prints usage; a value that is not a number is refused.
        console("lavarising set radius");
        console("lavarising set radius wide");
        List<String> received = server.getConsole().received;
        assertTrue(has(received, "Usage: /lavarising set <key> <value>"));
        assertTrue(has(received, "Value must be a number!"));

        console("lavarising start");
        // Border size is twice the radius: radius 4 gives 8.
        assertEquals(8, plugin.getWorldManager().getActiveWorld().getWorldBorder().getSize());
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        java.nio.file.Path file = dir.toPath().resolve("plugins/LavaRising/config.yml");
        // Relies on the saved default radius of 50 being present to replace.
        java.nio.file.Files.writeString(file, configFile().replace("radius: 50", "radius: 3"));
        console("lavarising reload");
        assertEquals(3, plugin.getConfig().getInt("radius", 50));
    }

    @Test
    void statusReportsEachPhase() {
        set("grace_time 20");
        console("lavarising status");
        assertTrue(has(server.getConsole().received, "Active: false"));
        console("lavarising start");
        console("lavarising status");
        assertTrue(has(server.getConsole().received, "Phase: Grace Period"));
        // Grace of 20 ticks ends at tick 20; one tick later 1199 of the default 1200-tick interval
        // remain, and no layer has risen yet.
        server.tick(21);
        server.getConsole().received.clear();
        console("lavarising status");
        assertEquals(List.of("=== Lava Rising Status ===", "Active: true", "Paused: false", "Phase: Lava Rising",
                "Current Y: 63", "Next Rise In: 1199 ticks"), server.getConsole().received);
    }

    @Test
    void tabCompletionFiltersSubcommandsAndSetKeys() {
        Player alex = op("Alex");
        // Results keep the subcommand list order, not alphabetical order.
        assertEquals(List.of("start", "stop", "set", "status", "settings"), server.tabComplete(alex, "lavarising s"));
        assertEquals(List.of("moderation"), server.tabComplete(alex, "lavarising mod"));
        assertEquals(List.of("grace_time"), server.tabComplete(alex, "lavarising set g"));
        // Stop takes no arguments, so nothing is offered after it.
        assertEquals(List.of(), server.tabComplete(alex, "lavarising stop x"));
    }
}
