/*
 * Presents a 27-slot chest menu for editing the game's config and driving the game, and handles
 * clicks on it. openMenu fills every slot with gray glass, then draws five numeric settings
 * showing current config values, three boolean toggles and three game controls. onInventoryClick
 * recognises the menu by its title and acts on the raw slot. Toggles flip and save the config in
 * place, controls call the GameManager, and numeric settings close the menu and place a temporary
 * sign for text entry. The two UUID-keyed maps carry that pending entry to onSignChange, which
 * restores the replaced block, parses and saves the value, then reopens the menu.
 */
package com.example.lavarising;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsMenu implements Listener {

    private final LavaRisingPlugin plugin;
    /**
     * Doubles as the menu's identity: onInventoryClick only handles views whose title equals this
     * string exactly, colour code included.
     */
    private final String menuTitle = ChatColor.DARK_RED + "Lava Rising Settings";

    public SettingsMenu(LavaRisingPlugin plugin) {
        this.plugin = plugin;
    }

    public void openMenu(Player player) {
        // A null holder gives an inventory owned by no block or entity; 27 slots make three rows,
        // indexed 0 to 26.
        Inventory inv = Bukkit.createInventory(null, 27, menuTitle);

        // Glass fills every slot first, so the setting and control items below overwrite only
        // their own slots; clicks on glass are ignored in onInventoryClick.
        ItemStack glass = createItem(Material.GRAY_STAINED_GLASS_PANE, " ", "");
        for (int i = 0; i < 27; i++) {
            inv.setItem(i, glass);
        }

        // General Settings
        inv.setItem(10, createItem(Material.MAGMA_BLOCK, ChatColor.GOLD + "Start Height (start_y)", String.valueOf(plugin.getConfig().getInt("start_y", 63))));
        // Interval and grace time are stored as ticks and shown through formatTime, so the default
        // 1200 reads "1 Minutes" and 6000 reads "5 Minutes".
        inv.setItem(11, createItem(Material.CLOCK, ChatColor.GOLD + "Rise Interval (interval)", formatTime(plugin.getConfig().getInt("interval", 1200))));
        inv.setItem(12, createItem(Material.SHIELD, ChatColor.GOLD + "Grace Period (grace_time)", formatTime(plugin.getConfig().getInt("grace_time", 6000))));
        inv.setItem(13, createItem(Material.MAGMA_CREAM, ChatColor.GOLD + "Lava Radius & Worldborder (radius)", String.valueOf(plugin.getConfig().getInt("radius", 50))));
        inv.setItem(14, createItem(Material.LAVA_BUCKET, ChatColor.GOLD + "Rise Amount (layers)", String.valueOf(plugin.getConfig().getInt("layers", 1))));
        
        // Toggles
        
        // Sound Effects Toggle (Item 15)
        boolean sounds = plugin.getConfig().getBoolean("sound_effects", true);
        // Each toggle's default here must match the one used when the same toggle is flipped in
        // onInventoryClick, or an unset key would show one state and flip to that same state.
        inv.setItem(15, createItem(Material.NOTE_BLOCK, ChatColor.GOLD + "Sound Effects", 
            sounds ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));

        // Break Blocks Toggle (Item 16)
        boolean breakBlocks = plugin.getConfig().getBoolean("break_blocks", false);
        inv.setItem(16, createItem(Material.IRON_PICKAXE, ChatColor.GOLD + "Replace Blocks Mode", 
            breakBlocks ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));

        // Freeze Players Toggle (Item 17)
        boolean freezePlayers = plugin.getConfig().getBoolean("freeze_players", true);
        inv.setItem(17, createItem(Material.BARRIER, ChatColor.GOLD + "Lobby Barrier Box", 
            freezePlayers ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));

        // --- CONTROLS ---
        
        // Start Game (Item 20)
        inv.setItem(20, createControlItem(Material.EMERALD_BLOCK, ChatColor.GREEN + "Start Game", ChatColor.GRAY + "Click to start Lava Rising!"));
        
        // Skip Grace (Item 22)
        inv.setItem(22, createControlItem(Material.FEATHER, ChatColor.AQUA + "Skip Grace Period", ChatColor.GRAY + "Click to end grace period"));
        
        // Stop Game (Item 24)
        inv.setItem(24, createControlItem(Material.REDSTONE_BLOCK, ChatColor.RED + "Stop Game", ChatColor.GRAY + "Click to end the game."));

        player.openInventory(inv);
    }

    /**
     * Converts ticks (20 per second) to the largest unit that divides evenly: 72000 ticks is 3600
     * seconds, "1 Hours"; 6000 is 300 seconds, "5 Minutes"; 1800 is 90 seconds, not a whole number
     * of minutes, so "90 Seconds". Fewer than 20 ticks rounds down to "0 Seconds".
     */
    private String formatTime(int ticks) {
        int seconds = ticks / 20;
        if (seconds >= 3600 && seconds % 3600 == 0) return (seconds / 3600) + " Hours";
        if (seconds >= 60 && seconds % 60 == 0) return (seconds / 60) + " Minutes";
        return seconds + " Seconds";
    }

    /**
     * Builds a setting button whose lore shows the current value, a blank line and a click hint;
     * if the item has no meta, the bare item is returned without a name.
     */
    static ItemStack createItem(Material mat, String name, String value) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(Arrays.asList(ChatColor.GRAY + "Current: " + ChatColor.WHITE + value, "", ChatColor.YELLOW + "Click to change!"));
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Like createItem, but for control buttons: the lore is only the given description line.
     */
    static ItemStack createControlItem(Material mat, String name, String desc) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(Arrays.asList(desc));
            item.setItemMeta(meta);
        }
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Every click in a view with this title is cancelled, including clicks in the player's own
        // inventory below, so no item can be taken from or put into the menu.
        if (!event.getView().getTitle().equals(menuTitle)) return;
        event.setCancelled(true);
        
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        // Null, air and the glass filler carry no action.
        if (clicked == null || clicked.getType() == Material.AIR || clicked.getType() == Material.GRAY_STAINED_GLASS_PANE) return;

        String key = null;
        GameManager gm = plugin.getGameManager();

        // Raw slots 0 to 26 belong to the menu itself; clicks in the player's inventory have
        // higher raw slots, match no case and leave key null, so nothing happens.
        switch (event.getRawSlot()) {
            // Config Settings
            case 10: key = "start_y"; break;
            // The five numeric settings only choose a config key here; the sign prompt is opened
            // after the switch.
            case 11: key = "interval"; break;
            case 12: key = "grace_time"; break;
            case 13: key = "radius"; break;
            case 14: key = "layers"; break;
            
            // Toggles
            case 15: // Sound Effects
                // Reads with the same default as openMenu, writes the negation and saves at once,
                // then redraws just this slot with the new state so the menu stays open.
                boolean soundsCurrent = plugin.getConfig().getBoolean("sound_effects", true);
                plugin.getConfig().set("sound_effects", !soundsCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(15, createItem(Material.NOTE_BLOCK, ChatColor.GOLD + "Sound Effects", 
                    !soundsCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));
                return;

            case 16: // Break Blocks
                boolean breakCurrent = plugin.getConfig().getBoolean("break_blocks", false);
                plugin.getConfig().set("break_blocks", !breakCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(16, createItem(Material.IRON_PICKAXE, ChatColor.GOLD + "Replace Blocks Mode", 
                    !breakCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));
                return;

            case 17: // Freeze Players Toggle
                boolean freezeCurrent = plugin.getConfig().getBoolean("freeze_players", true);
                plugin.getConfig().set("freeze_players", !freezeCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(17, createItem(Material.BARRIER, ChatColor.GOLD + "Lobby Barrier Box", 
                    !freezeCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));
                return;

            // Controls
            case 20: // Start Game
                // The menu is closed before the state check, so it is gone whatever the outcome;
                // the message then reports why nothing happened.
                player.closeInventory();
                if (gm.isActive()) {
                    player.sendMessage(ChatColor.RED + "Game is already active!");
                } else {
                    gm.startGame();
                }
                return;
                
            case 22: // Skip Grace Period
                player.closeInventory();
                // Skipping is allowed only when the game is active and the grace timer is still
                // positive.
                if (gm.isActive() && gm.getGraceTimer() > 0) {
                    gm.skipGracePeriod();
                    player.sendMessage(ChatColor.GREEN + "Grace period skipped!");
                } else {
                    player.sendMessage(ChatColor.RED + "Grace period is not active!");
                }
                return;

            case 24: // Stop Game
                player.closeInventory();
                if (!gm.isActive()) {
                    player.sendMessage(ChatColor.RED + "Game is not active!");
                } else {
                    gm.stopGame();
                }
                return;
        }

        // Only reached for slots 10 to 14; the menu is closed before the sign editor opens.
        if (key != null) {
            player.closeInventory();
            promptSignInput(player, key);
        }
    }

    /**
     * Both maps are keyed by player UUID and are filled and cleared together: one holds the config
     * key being edited, the other the block state the sign overwrote, which also gives the sign's
     * position.
     */
    private final Map<UUID, String> pendingSignInput = new HashMap<>();
    private final Map<UUID, BlockState> replacedBlocks = new HashMap<>();

    /**
     * Nothing is recorded when the sign could not be created, so a later sign edit by that player
     * is ignored.
     */
    private void promptSignInput(Player player, String settingKey) {
        BlockState replaced = openSignPrompt(player, settingKey);
        if (replaced != null) {
            pendingSignInput.put(player.getUniqueId(), settingKey);
            replacedBlocks.put(player.getUniqueId(), replaced);
        }
    }

    // Places a sign above the player and opens its editor; returns the block it replaced, or null
    static BlockState openSignPrompt(Player player, String settingKey) {
        // Three blocks above the player's feet, capped at the world's top buildable block so
        // setType stays in range.
        Location loc = player.getLocation().clone().add(0, 3, 0);
        loc.setY(Math.min(loc.getWorld().getMaxHeight() - 1, loc.getY()));
        // Captured before setType so the original block can be put back once input arrives.
        BlockState replaced = loc.getBlock().getState();
        loc.getBlock().setType(Material.OAK_SIGN);
        
        BlockState state = loc.getBlock().getState();
        if (state instanceof Sign sign) {
            sign.getSide(Side.FRONT).setLine(0, "vvv Type Below vvv");
            sign.getSide(Side.FRONT).setLine(1, "");
            sign.getSide(Side.FRONT).setLine(2, "^^^ Type Above ^^^");
            sign.getSide(Side.FRONT).setLine(3, "[" + settingKey + "]");
            sign.update();
            
            // onSignChange fires when the player finishes editing this sign.
            player.openSign(sign);
            return replaced;
        } else {
            player.sendMessage(ChatColor.RED + "Could not create sign prompt.");
            return null;
        }
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        Player player = event.getPlayer();
        // Only players with a pending prompt are handled, and only for the block at the recorded
        // position; other sign edits pass through untouched.
        if (pendingSignInput.containsKey(player.getUniqueId())) {
            String settingKey = pendingSignInput.get(player.getUniqueId());
            BlockState replaced = replacedBlocks.get(player.getUniqueId());
            Location loc = replaced.getLocation();

            Location blockLoc = event.getBlock().getLocation();
            if (blockLoc.getBlockX() == loc.getBlockX() && 
                blockLoc.getBlockY() == loc.getBlockY() && 
                blockLoc.getBlockZ() == loc.getBlockZ()) {

                String input = event.getLine(1);
                if (input == null || input.trim().isEmpty()) {
                    input = event.getLine(0);
                    if (input != null && input.equals("vvv Type Below vvv")) input = "";
                }

                // Restores the original block with force and without physics, and the pending
                // entries are removed before parsing, so even an invalid value ends the prompt.
                replaced.update(true, false);
                pendingSignInput.remove(player.getUniqueId());
                replacedBlocks.remove(player.getUniqueId());

                // Lower-casing lets suffixes such as "5M" match the checks below.
                if (input != null) input = input.trim().toLowerCase();
                else input = "";
                
                if (input.isEmpty()) {
                    player.sendMessage(ChatColor.RED + "Change cancelled.");
                } else {
                    try {
                        int finalTicksOrValue = 0;
                        
                        // Time settings accept a unit suffix and are stored in ticks: "5m" becomes
                        // 5 × 1200 = 6000, "1h" 72000, and "30s" or plain "30" 600. Other settings
                        // take a plain integer.
                        if (settingKey.equals("interval") || settingKey.equals("grace_time")) {
                            int multiplier = 20; 
                            if (input.endsWith("h")) { multiplier = 72000; input = input.replace("h", ""); }
                            else if (input.endsWith("m")) { multiplier = 1200; input = input.replace("m", ""); }
                            else if (input.endsWith("s")) { multiplier = 20; input = input.replace("s", ""); }
                            
                            finalTicksOrValue = Integer.parseInt(input) * multiplier;
                        } else {
                            finalTicksOrValue = Integer.parseInt(input);
                        }

                        plugin.getConfig().set(settingKey, finalTicksOrValue);
                        plugin.saveConfig();
                        
                        player.sendMessage(ChatColor.GREEN + "Set " + settingKey + " to " + finalTicksOrValue + " (internal value).");
                    } catch (NumberFormatException e) {
                        // Unparsable input such as "abc" or "5x" lands here and leaves the config
                        // unchanged.
                        player.sendMessage(ChatColor.RED + "Invalid format! Example: 10, 5m, 1h. Change cancelled.");
                    }
                }

                // Reopened two ticks later rather than inside the event, so the menu appears after
                // the sign editor has closed; this runs after success, failure and cancellation
                // alike.
                Bukkit.getScheduler().runTaskLater(plugin, () -> openMenu(player), 2L);
            }
        }
    }
}
