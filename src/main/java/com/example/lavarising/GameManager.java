/*
 * Runs one round of the lava-rising game on the active world and handles the damage and respawn
 * events that belong to it. startGame resets state from a reloaded config, clears the barrier box
 * and sets the world border. It then starts a one-off task that floods everything below start_y
 * and a repeating per-tick main loop. The loop counts the grace timer down to zero first, then
 * advances timer and calls riseLava once per interval, which raises currentY and hands block
 * filling to its own batched task. The game's repeating tasks check the shared active and paused
 * flags on each tick, and stopGame cancels only the main loop.
 */
package com.example.lavarising;

import java.util.Random;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class GameManager implements Listener {

    /**
     * Source of the config, the active world and the per-player mute check that is tested before
     * every sound.
     */
    private final LavaRisingPlugin plugin;

    private boolean active = false;
    private boolean paused = false;
    /**
     * Counts lava-phase ticks only; processLavaTick takes timer modulo interval to decide when the
     * next rise happens.
     */
    private int timer = 0;
    /**
     * Remaining grace ticks at 20 ticks per second; the main loop stays in the grace phase while
     * this is above zero.
     */
    private int graceTimer = 0;
    /**
     * Lowest Y that lava has not yet claimed: the next rise starts filling at this layer.
     */
    private int currentY = 0;
    /**
     * Set from outside through setPreGame; while true, onPlayerDamage may cancel player damage,
     * and startGame clears it.
     */
    private boolean preGame = false;

    /**
     * Handle of the repeating main loop, kept so stopGame and startGameLoop can cancel it.
     */
    private BukkitTask gameTask;

    public GameManager(LavaRisingPlugin plugin) {
        this.plugin = plugin;
    }

    public void reloadConfig() {
        plugin.reloadConfig();
    }

    public boolean isPreGame() {
        return preGame;
    }

    public void setPreGame(boolean preGame) {
        this.preGame = preGame;
    }

    public void startGame() {
        // A second call during a running game returns at once, so no second loop or fill task is
        // started.
        if (active)
            return;

        reloadConfig(); // Refresh config for every game

        // Reset pre-game state
        setPreGame(false);

        active = true;
        paused = false;
        timer = 0;
        // Both values come from the just reloaded config; the defaults 6000 and 63 apply when a
        // key is absent, and 6000 ticks is five minutes.
        graceTimer = plugin.getConfig().getInt("grace_time", 6000);
        currentY = plugin.getConfig().getInt("start_y", 63);

        World world = plugin.getWorldManager().getActiveWorld();
        // Turns off fire spread in the game world, so fires started by lava do not spread further.
        world.setGameRule(GameRule.DO_FIRE_TICK, false);

        // Remove pre-game barrier box
        removeBarrierBox(world, new Location(world, 0, 100, 0));

        // Set world border
        int radius = plugin.getConfig().getInt("radius", 50);
        // The border is centred on the origin with a width of twice the radius, so radius 50 gives
        // a 100-block border around the square that the lava fill covers.
        world.getWorldBorder().setCenter(0, 0);
        world.getWorldBorder().setSize(radius * 2);

        // Announce start
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendTitle(
                    ChatColor.GOLD + "" + ChatColor.BOLD + "LAVA RISING",
                    ChatColor.YELLOW + "Survive the rising tide of lava!",
                    10, 60, 20);
            p.sendMessage(ChatColor.GREEN + "[Lava Rising] Game started! Grace period active.");
            // A sound plays only when sound_effects is true (default true) and the plugin does not
            // report the player as muted; the same check guards every sound in this class.
            if (plugin.getConfig().getBoolean("sound_effects", true) && !plugin.isPlayerMuted(p.getUniqueId())) {
                p.playSound(p.getLocation(), Sound.ENTITY_WITHER_SPAWN, 0.5f, 1.2f);
            }
        }

        // Initial Layer Fill
        fillBaseLava();

        // Start the main loop
        startGameLoop();
    }

    /**
     * Clears a 7 by 7 column that runs from one block below the center to five blocks above it.
     * With the center at (0, 100, 0), x and z run from -3 to 3 and y from 99 to 105. Only barrier
     * blocks become air, so any other block in the box stays, and physics updates are skipped.
     */
    public void removeBarrierBox(World world, Location center) {
        int cx = center.getBlockX();
        int cy = center.getBlockY();
        int cz = center.getBlockZ();

        for (int x = cx - 3; x <= cx + 3; x++) {
            for (int y = cy - 1; y <= cy + 5; y++) {
                for (int z = cz - 3; z <= cz + 3; z++) {
                    if (world.getBlockAt(x, y, z).getType() == Material.BARRIER) {
                        world.getBlockAt(x, y, z).setType(Material.AIR, false);
                    }
                }
            }
        }
    }

    public void stopGame() {
        if (!active)
            return;
        active = false;
        paused = false;
        // Only the main loop is cancelled here; the fill tasks see active turn false on their next
        // tick and stop placing lava.
        if (gameTask != null) {
            gameTask.cancel();
            gameTask = null;
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendMessage(ChatColor.RED + "[Lava Rising] Game stopped!");
        }
    }

    public void setPaused(boolean pause) {
        this.paused = pause;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isActive() {
        return active;
    }

    public int getGraceTimer() {
        return graceTimer;
    }

    public int getTimer() {
        return timer;
    }

    public int getCurrentY() {
        return currentY;
    }

    public void skipGracePeriod() {
        if (active && graceTimer > 0) {
            // Setting 1 instead of 0 lets the next loop tick decrement it to zero, so
            // processGraceTick still sends the GRACE OVER title and sound.
            graceTimer = 1;
        }
    }

    /**
     * Floods the square from -radius to radius on x and z, one Y layer per tick, from the world's
     * minimum height up to start_y minus one. With a minimum of -64 and start_y 63 this takes 127
     * ticks. It runs alongside the main loop, and reads its config values once, when it is
     * scheduled.
     */
    private void fillBaseLava() {
        int radius = plugin.getConfig().getInt("radius", 50);
        boolean breakBlocks = plugin.getConfig().getBoolean("break_blocks", false);
        World world = plugin.getWorldManager().getActiveWorld();
        int startY = plugin.getConfig().getInt("start_y", 63);
        int minHeight = world.getMinHeight();

        new BukkitRunnable() {
            int y = minHeight;

            @Override
            public void run() {
                // While the game is inactive or paused, the tick is skipped without advancing y,
                // so the fill later continues from the same layer.
                if (!active || paused) {
                    return;
                }

                if (y >= startY) {
                    cancel();
                    return;
                }

                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        Block b = world.getBlockAt(x, y, z);
                        Material type = b.getType();

                        // Empty space, water and water plants always become lava; with
                        // break_blocks, every other block except bedrock, barrier and existing
                        // lava does too. The false argument skips physics updates for each placed
                        // block.
                        if (type == Material.AIR || type == Material.CAVE_AIR || type == Material.VOID_AIR
                                || type == Material.WATER || type == Material.TALL_SEAGRASS
                                || type == Material.SEAGRASS || type == Material.KELP || type == Material.KELP_PLANT) {
                            b.setType(Material.LAVA, false);
                        } else if (breakBlocks && type != Material.BEDROCK && type != Material.BARRIER
                                && type != Material.LAVA) {
                            b.setType(Material.LAVA, false);
                        }
                    }
                }
                y++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    // ========== Game Loop ==========

    private void startGameLoop() {
        // Cancelling any previous loop keeps at most one main loop running.
        if (gameTask != null)
            gameTask.cancel();

        gameTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (!active || paused) {
                    return;
                }

                // Each tick goes to exactly one phase, so timer does not advance at all until the
                // grace time reaches zero.
                if (graceTimer > 0) {
                    processGraceTick();
                } else {
                    processLavaTick();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    private void processGraceTick() {
        graceTimer--;

        // The time shown is computed after the decrement: 5999 ticks left gives 299 seconds, which
        // displays as 04:59.
        int secondsLeft = graceTimer / 20;
        String timeString = String.format("%02d:%02d", secondsLeft / 60, secondsLeft % 60);

        // ActionBar for players
        String actionbarText = ChatColor.GREEN + "Grace Period: " + ChatColor.WHITE + timeString;
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionbarText));
        }

        // The tick that reaches zero sends the end-of-grace title instead of any countdown
        // message.
        if (graceTimer == 0) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendTitle(
                        ChatColor.RED + "" + ChatColor.BOLD + "GRACE OVER",
                        ChatColor.YELLOW + "The lava is rising!",
                        10, 60, 20);
                if (plugin.getConfig().getBoolean("sound_effects", true) && !plugin.isPlayerMuted(p.getUniqueId())) {
                    p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 1f);
                }
            }
        } else if (graceTimer % 20 == 0) { // Every second
            // On whole-second ticks, chat warnings go out at 60 and 30 seconds and for each of the
            // last ten seconds; for example, graceTimer 1200 gives secondsLeft 60.
            if (secondsLeft == 60 || secondsLeft == 30 || (secondsLeft <= 10 && secondsLeft > 0)) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.sendMessage(
                            ChatColor.YELLOW + "[Lava Rising] Grace period ends in " + secondsLeft + " seconds!");
                    if (plugin.getConfig().getBoolean("sound_effects", true) && !plugin.isPlayerMuted(p.getUniqueId())) {
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
                    }
                }
            }
        }
    }

    private void processLavaTick() {
        timer++;

        int interval = plugin.getConfig().getInt("interval", 1200);
        // With interval 1200, timer 1100 gives cycle 1100 and 100 ticks left, which is the
        // 5-second warning. Timer 1200 gives cycle 0, which triggers a rise while the bar shows a
        // full 01:00 until the next one.
        int currentCycle = timer % interval;
        int ticksLeft = interval - currentCycle;
        int secondsLeft = ticksLeft / 20;

        // ActionBar for lava tick
        String timeString = String.format("%02d:%02d", secondsLeft / 60, secondsLeft % 60);
        String actionbarText = ChatColor.GOLD + "Lava Level: " + ChatColor.RED + currentY + ChatColor.GRAY + " | "
                + ChatColor.YELLOW + "Next Rise: " + ChatColor.WHITE + timeString;
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionbarText));
        }

        // Warning at 5 seconds out (5 * 20 = 100 ticks)
        if (ticksLeft == 100) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendTitle("", ChatColor.RED + "Lava rises in 5 seconds!", 5, 30, 5);
                if (plugin.getConfig().getBoolean("sound_effects", true) && !plugin.isPlayerMuted(p.getUniqueId())) {
                    p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
                }
            }
        }

        // Lava trigger
        if (currentCycle == 0) {
            // Because timer starts at zero and is incremented before this check, the first rise
            // comes after a full interval of lava-phase ticks.
            riseLava();
        }
    }

    private void riseLava() {
        int radius = plugin.getConfig().getInt("radius", 50);
        int layers = plugin.getConfig().getInt("layers", 1);
        boolean breakBlocks = plugin.getConfig().getBoolean("break_blocks", false);
        World world = plugin.getWorldManager().getActiveWorld();

        int startY = currentY;
        // Layers from currentY up to currentY plus layers minus one are filled, so layers 1 fills
        // only currentY.
        int endY = currentY + layers - 1;

        // Use a scheduler to fill layers gradually over time (ticks)
        // To avoid lag, we process a fixed number of blocks per tick
        new BukkitRunnable() {
            int currentX = -radius;
            int layerY = startY;
            // Work is counted in whole rows of 2 * radius + 1 blocks. With radius 50 each row is
            // 101 blocks, so one tick fills 15 rows (1515 blocks) and a full layer needs 7 ticks.
            // The check runs after a full row, so a tick can pass the limit by up to one row.
            int blocksPerTick = 1500;

            @Override
            public void run() {
                // Unlike the base fill, a pause or stop cancels this task, and rows not yet filled
                // are left as they are.
                if (!active || paused) {
                    cancel();
                    return;
                }

                int blocksPlaced = 0;
                while (layerY <= endY) {
                    // currentX and layerY are fields of the task, so a tick that returns early
                    // resumes at the next unfilled row of the same layer.
                    while (currentX <= radius) {
                        for (int z = -radius; z <= radius; z++) {
                            Block b = world.getBlockAt(currentX, layerY, z);
                            Material type = b.getType();

                            if (type == Material.AIR || type == Material.CAVE_AIR || type == Material.VOID_AIR
                                    || type == Material.WATER || type == Material.TALL_SEAGRASS
                                    || type == Material.SEAGRASS || type == Material.KELP
                                    || type == Material.KELP_PLANT) {
                                b.setType(Material.LAVA, false);
                            } else if (breakBlocks && type != Material.BEDROCK && type != Material.BARRIER
                                    && type != Material.LAVA) {
                                b.setType(Material.LAVA, false);
                            }
                        }
                        currentX++;
                        blocksPlaced += (radius * 2 + 1);
                        if (blocksPlaced >= blocksPerTick)
                            return; // Yield to main thread
                    }
                    currentX = -radius;
                    layerY++;
                }
                cancel(); // Done with all layers
            }
        }.runTaskTimer(plugin, 0L, 1L);

        // currentY moves up as soon as the fill is scheduled, not when it finishes, so the message
        // and the next rise already count these layers.
        currentY += layers;

        for (Player p : Bukkit.getOnlinePlayers()) {
            // currentY - 1 is the top layer just claimed: starting from 63 with one layer,
            // currentY becomes 64 and the message says Y=63.
            p.sendMessage(ChatColor.GOLD + "[Lava Rising] " + ChatColor.RED + "Lava has risen to Y=" + (currentY - 1)
                    + "!");
            if (plugin.getConfig().getBoolean("sound_effects", true) && !plugin.isPlayerMuted(p.getUniqueId())) {
                p.playSound(p.getLocation(), Sound.ITEM_BUCKET_EMPTY_LAVA, 0.8f, 0.6f);
                p.playSound(p.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 0.3f, 0.8f);
            }
        }
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        // During pre-game, when freeze_players is true (the default), damage to any non-op player
        // is cancelled; operators and other entities take damage as usual.
        if (preGame && plugin.getConfig().getBoolean("freeze_players", true)) {
            if (event.getEntity() instanceof Player && !event.getEntity().isOp()) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // Outside an active game, the respawn location chosen by Bukkit is left unchanged.
        if (!active)
            return;

        // Find spawn location without lava and not near other players
        Player player = event.getPlayer();
        World world = plugin.getWorldManager().getActiveWorld();
        int radius = plugin.getConfig().getInt("radius", 50);
        Location safeLoc = null;

        Random rand = new Random();
        // Up to 20 random columns inside the square from -radius to radius are tried, and the
        // first one that passes the distance check is used.
        for (int i = 0; i < 20; i++) {
            int x = rand.nextInt(radius * 2 + 1) - radius;
            int z = rand.nextInt(radius * 2 + 1) - radius;
            // getHighestBlockYAt gives the top non-air block of the column, so the distance check
            // and the new footing are measured from that surface.
            int y = world.getHighestBlockYAt(x, z);

            // Check distance to other players
            boolean closeToPlayer = false;
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p == player)
                    continue;
                // Only other survival-mode players in the same world count; a squared distance
                // under 100 means closer than 10 blocks to the candidate's surface block.
                if (p.getGameMode() == GameMode.SURVIVAL) {
                    Location pLoc = p.getLocation();
                    if (pLoc.getWorld().equals(world)) {
                        if (pLoc.distanceSquared(new Location(world, x, y, z)) < 100) { // 10 blocks
                            closeToPlayer = true;
                            break;
                        }
                    }
                }
            }

            if (closeToPlayer)
                continue;

            // Over lava, the spawn point goes five blocks up onto a 3 by 3 glass floor: lava at y
            // 70 puts the glass at 74 and the player at 75. Otherwise the player spawns one block
            // above the ground.
            if (world.getBlockAt(x, y, z).getType() == Material.LAVA) {
                // Build a glass platform above the lava
                y += 5;
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        world.getBlockAt(x + dx, y - 1, z + dz).setType(Material.GLASS, false);
                    }
                }
            } else
                y += 1;

            // The blocks at feet and head height are cleared so the player does not spawn inside a
            // block.
            world.getBlockAt(x, y, z).setType(Material.AIR, false);
            world.getBlockAt(x, y + 1, z).setType(Material.AIR, false);

            // Adding 0.5 places the player in the middle of the block.
            safeLoc = new Location(world, x + 0.5, y, z + 0.5);
            break;
        }

        // If every try was too close to another player, the column at the origin is used, with a
        // single glass block under the spawn instead of a 3 by 3 floor.
        if (safeLoc == null) {
            int y = world.getHighestBlockYAt(0, 0);
            if (world.getBlockAt(0, y, 0).getType() == Material.LAVA) {
                y += 5;
                world.getBlockAt(0, y - 1, 0).setType(Material.GLASS, false);
            } else
                y += 1;
            world.getBlockAt(0, y, 0).setType(Material.AIR, false);
            world.getBlockAt(0, y + 1, 0).setType(Material.AIR, false);
            safeLoc = new Location(world, 0.5, y, 0.5);
        }

        event.setRespawnLocation(safeLoc);

        // Give the starter kit one tick after respawn
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The player may leave during that tick, so the kit is given only to a player who is
            // still online.
            if (!player.isOnline())
                return;
            // The inventory is emptied first, so the kit replaces anything the player was
            // carrying.
            player.getInventory().clear();
            player.getInventory().addItem(new ItemStack(Material.STONE_PICKAXE));
            player.getInventory().addItem(new ItemStack(Material.STONE_AXE));
            player.getInventory().addItem(new ItemStack(Material.STONE_SWORD));
            player.getInventory().addItem(new ItemStack(Material.OAK_LOG, 16));
            player.getInventory().addItem(new ItemStack(Material.COOKED_BEEF, 16));
            player.getInventory().addItem(new ItemStack(Material.WATER_BUCKET));
            player.sendMessage(ChatColor.GOLD + "[Lava Rising] " + ChatColor.GREEN + "You respawned with a starter kit!");
        }, 1L);
    }
}
