package com.example.lavarising;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RoundTest extends LavaRisingTest {

    @Test
    void roundFillsTheBaseThenRisesLayersEveryInterval() {
        Player alex = op("Alex");
        set("radius 5, grace_time 40, interval 120, layers 2");
        World world = alex.getWorld();
        server.dispatchCommand(alex, "lavarising start");
        assertEquals(10, world.getWorldBorder().getSize());
        assertEquals(false, world.getGameRuleValue(GameRule.DO_FIRE_TICK));
        assertTrue(has(alex.received, "title: LAVA RISING / Survive the rising tide of lava!"));

        // At tick 130 grace is over but no rise yet; the base below start_y 63 is already lava.
        server.tick(130);
        // Corners such as (5, -5) are filled, so the area is a square, not a circle.
        assertEquals(Material.LAVA, world.getBlockAt(5, 62, -5).getType());
        assertEquals(Material.LAVA, world.getBlockAt(-5, 61, 5).getType());
        // x = 6 lies outside radius 5.
        assertEquals(Material.AIR, world.getBlockAt(6, 61, 0).getType());
        // Without break_blocks existing solid blocks stay in place.
        assertEquals(Material.GRASS_BLOCK, world.getBlockAt(0, 60, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 63, 0).getType());
        assertTrue(has(alex.received, "actionbar: Grace Period: 00:01"));
        assertTrue(has(alex.received, "title: GRACE OVER / The lava is rising!"));
        // The warning title comes before the rise, which has not happened at tick 130.
        assertTrue(has(alex.received, "title:  / Lava rises in 5 seconds!"));
        assertFalse(has(alex.received, "Lava has risen"));

        server.tick(40);
        // At tick 160 two layers, 63 and 64, are filled; the message names the top one and
        // getCurrentY then gives 65, the next layer.
        assertTrue(has(alex.received, "Lava has risen to Y=64!"));
        assertEquals(Material.LAVA, world.getBlockAt(0, 64, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
        assertEquals(65, plugin.getGameManager().getCurrentY());
    }

    @Test
    void breakBlocksReplacesSolidBlocksButNotBedrockOrBarrier() {
        set("radius 2, grace_time 1000");
        // Set on the config directly because the set command accepts only numbers.
        plugin.getConfig().set("break_blocks", true);
        plugin.saveConfig();
        World world = plugin.getWorldManager().getActiveWorld();
        world.getBlockAt(1, 30, 1).setType(Material.BARRIER);
        console("lavarising start");
        server.tick(130);
        // With break_blocks solid blocks become lava all the way down to Y = -63; bedrock and
        // barrier are kept, and x = 3 lies outside radius 2.
        assertEquals(Material.LAVA, world.getBlockAt(2, 60, 2).getType());
        assertEquals(Material.LAVA, world.getBlockAt(0, -63, 0).getType());
        assertEquals(Material.BEDROCK, world.getBlockAt(0, -64, 0).getType());
        assertEquals(Material.BARRIER, world.getBlockAt(1, 30, 1).getType());
        assertEquals(Material.STONE, world.getBlockAt(3, 30, 0).getType());
    }

    @Test
    void wrongStatesAreRefusedAndPauseHoldsTheTimers() {
        List<String> received = server.getConsole().received;
        for (String sub : List.of("stop", "pause", "resume")) {
            console("lavarising " + sub);
        }
        // Each refusal must be sent exactly once, as its own line.
        assertEquals(3, received.stream().filter(line -> line.equals("Game is not active!")).count());
        console("lavarising start");
        console("lavarising start");
        console("lavarising resume");
        console("lavarising pause");
        console("lavarising pause");
        assertTrue(has(received, "Game is already active!"));
        assertTrue(has(received, "Game is not paused!"));
        assertTrue(has(received, "Game is already paused!"));

        server.tick(100);
        // While paused the grace timer stays at 6000, the default 5 minutes at 20 ticks per
        // second; after resuming, 100 ticks take off 100.
        assertEquals(6000, plugin.getGameManager().getGraceTimer());
        console("lavarising resume");
        server.tick(100);
        assertEquals(5900, plugin.getGameManager().getGraceTimer());
    }

    @Test
    void respawnFindsASpotAwayFromPlayersWithAGlassPlatformOverLavaAndAKit() {
        Player alex = op("Alex");
        Player bob = server.join("Bob");
        set("radius 20, grace_time 1000");
        console("lavarising start");
        server.tick(130);

        server.respawn(bob);
        Location spot = bob.getLocation();
        assertTrue(Math.abs(spot.getBlockX()) <= 20 && Math.abs(spot.getBlockZ()) <= 20);
        // At least 10 blocks from Alex, because 10 squared is 100.
        assertTrue(spot.distanceSquared(alex.getLocation()) >= 100);
        assertEquals(67, spot.getBlockY());
        // The respawn spot stands on glass.
        assertEquals(Material.GLASS, spot.clone().add(0, -1, 0).getBlock().getType());
        // The kit is given one tick after respawn, not at once.
        assertEquals(null, bob.getInventory().getItem(0));
        server.tick(1);
        assertEquals(Material.STONE_PICKAXE, bob.getInventory().getItem(0).getType());
        assertEquals(16, bob.getInventory().getItem(4).getAmount());
        assertTrue(has(bob.received, "You respawned with a starter kit!"));
    }
}
