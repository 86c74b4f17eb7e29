package com.example.lavarising;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class WorldMenuTest extends LavaRisingTest {

    /**
     * Slot 15 creates the world; 20 ticks are waited for the creation to finish.
     */
    World createWorld(Player admin) {
        server.dispatchCommand(admin, "world");
        server.click(admin, 15);
        server.tick(20);
        return plugin.getWorldManager().getActiveWorld();
    }

    @Test
    void worldMenuCreatesAGameWorldWithTheTypedSeedAndNoStructures() throws Exception {
        Player bob = server.join("Bob");
        server.dispatchCommand(bob, "world");
        assertTrue(has(bob.received, "You don't have permission"));
        console("world");
        assertTrue(has(server.getConsole().received, "Only players can open the World GUI."));

        Player alex = op("Alex");
        server.dispatchCommand(alex, "world");
        assertTrue(has(alex.received, "11 WHEAT_SEEDS World Seed | Current: Random"));
        server.click(alex, 11);
        server.sign(alex, "12345");
        server.tick(2);
        assertTrue(has(alex.received, "11 WHEAT_SEEDS World Seed | Current: 12345"));
        // A value that is not a number keeps the earlier seed, which is why the world below has
        // seed 12345.
        server.click(alex, 11);
        server.sign(alex, "abc");
        assertTrue(has(alex.received, "The seed must be a number!"));
        server.tick(2);
        // Slot 13 switches structures off before the world is made.
        server.click(alex, 13);
        assertTrue(alex.getOpenInventory().getTopInventory().getItem(13).getItemMeta().lore().get(0).toString().contains("Disabled"));
        World world = createWorld(alex);

        assertTrue(world.getName().startsWith("lavarising_game_"));
        assertEquals(12345, world.getSeed());
        assertFalse(world.canGenerateStructures());
        // Players are sent to the block centre at Y 100, above a barrier floor at 99 with barrier
        // walls 3 blocks out at 101.
        assertTrue(has(alex.received, "at " + world.getName() + " 0.5 100.0 0.5"));
        assertEquals(Material.BARRIER, world.getBlockAt(0, 99, 0).getType());
        assertEquals(Material.BARRIER, world.getBlockAt(3, 101, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 101, 0).getType());
        // The new world is recorded both in the plug-in config and as the server's level-name.
        assertTrue(configFile().contains("active_world: " + world.getName()));
        assertTrue(Files.readString(new File(dir, "server.properties").toPath()).contains("level-name=" + world.getName()));

        World next = createWorld(alex);
        assertNotEquals(world, next);
        // The old world's folder still exists right after the next world is made and is deleted 20
        // ticks later, once it has been unloaded.
        assertTrue(new File(dir, world.getName()).isDirectory());
        server.tick(20);
        assertFalse(new File(dir, world.getName()).exists());
        assertEquals(null, Bukkit.getWorld(world.getName()));

        server.dispatchCommand(alex, "world");
        server.click(alex, 11);
        alex.received.clear();
        // An empty sign returns the seed to random.
        server.sign(alex, "");
        server.tick(2);
        assertTrue(has(alex.received, "11 WHEAT_SEEDS World Seed | Current: Random"));
    }

    @Test
    void damageIsCancelledForNonOpsOnlyWhileANewWorldWaits() {
        Player alex = op("Alex");
        Player bob = server.join("Bob");
        server.damage(bob, 2);
        assertEquals(18, bob.getHealth());
        // Damage is cancelled only while a new world waits for its round; here Alex, an operator,
        // still takes damage.
        createWorld(alex);
        server.damage(bob, 2);
        server.damage(alex, 2);
        assertEquals(18, bob.getHealth());
        assertEquals(18, alex.getHealth());

        // With freeze_players off nothing is cancelled; starting the round ends the wait and
        // removes the barrier floor.
        plugin.getConfig().set("freeze_players", false);
        server.damage(bob, 2);
        assertEquals(16, bob.getHealth());
        plugin.getConfig().set("freeze_players", true);
        console("lavarising start");
        server.damage(bob, 2);
        assertEquals(14, bob.getHealth());
        assertEquals(Material.AIR, alex.getWorld().getBlockAt(0, 99, 0).getType());
    }

    @Test
    void theActiveWorldIsUsedAgainAfterARestartAndJoiningPlayersAreSentThere() throws Exception {
        World world = createWorld(op("Alex"));
        // After a restart the saved active world is loaded again, and players who join are placed
        // in it at Y 100.
        server.stop();
        server = Server.start(dir);
        plugin = (LavaRisingPlugin) server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader());
        assertNotNull(Bukkit.getWorld(world.getName()));
        assertEquals(world.getName(), plugin.getWorldManager().getActiveWorld().getName());
        Player bob = server.join("Bob");
        assertEquals(world.getName(), bob.getWorld().getName());
        assertEquals(100, bob.getLocation().getBlockY());

        createWorld(op("Alex"));
        server.tick(20);
        // The world the server started with stays on disk when a newer world replaces it.
        assertTrue(new File(dir, world.getName()).isDirectory());
    }
}
