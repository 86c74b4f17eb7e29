package com.example.lavarising;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Seed and structure settings live on this one listener, so every player who opens the menu edits
 * and sees the same values.
 */
public class WorldMenu implements Listener {

    private final LavaRisingPlugin plugin;
    /**
     * Clicks are matched to this menu by title alone, so any other inventory with exactly this
     * title is handled as this menu.
     */
    private final String menuTitle = ChatColor.DARK_GREEN + "Lava Rising World";

    // Settings for the next world; a null seed means a random one
    private Long seed = null;
    private boolean generateStructures = true;

    public WorldMenu(LavaRisingPlugin plugin) {
        this.plugin = plugin;
    }

    public void openMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, menuTitle);

        ItemStack glass = SettingsMenu.createItem(Material.GRAY_STAINED_GLASS_PANE, " ", "");
        for (int i = 0; i < 27; i++) {
            inv.setItem(i, glass);
        }

        // Seed (Item 11)
        inv.setItem(11, SettingsMenu.createItem(Material.WHEAT_SEEDS, ChatColor.GOLD + "World Seed", seed == null ? "Random" : String.valueOf(seed)));

        // Structures Toggle (Item 13)
        inv.setItem(13, createStructuresItem());

        // Create World (Item 15)
        inv.setItem(15, SettingsMenu.createControlItem(Material.GRASS_BLOCK, ChatColor.GREEN + "Create New World", ChatColor.GRAY + "Click to generate a new game world!"));

        player.openInventory(inv);
    }

    private ItemStack createStructuresItem() {
        return SettingsMenu.createItem(Material.MAP, ChatColor.GOLD + "Generate Structures",
            generateStructures ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled");
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(menuTitle)) return;
        // Cancelled before any other check, so nothing can be moved while the menu is open,
        // including in the player's own inventory below it.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR || clicked.getType() == Material.GRAY_STAINED_GLASS_PANE) return;

        // Raw slots 0 to 26 are the menu; clicks in the player's own inventory have higher raw
        // slots and match no case.
        switch (event.getRawSlot()) {
            case 11: // Seed
                player.closeInventory();
                // The returned state is restored in onSignChange; when it is null nothing is
                // stored, and the typed value is then ignored.
                BlockState replaced = SettingsMenu.openSignPrompt(player, "seed");
                if (replaced != null) replacedBlocks.put(player.getUniqueId(), replaced);
                return;

            case 13: // Structures Toggle
                generateStructures = !generateStructures;
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(13, createStructuresItem());
                return;

            case 15: // Create World
                player.closeInventory();
                // Passes the shared settings as they are now; a null seed goes through unchanged.
                plugin.getWorldManager().createNewGameWorld(seed, generateStructures);
                return;
        }
    }

    /**
     * One pending prompt per player; opening a second prompt before answering the first overwrites
     * the stored state.
     */
    private final Map<UUID, BlockState> replacedBlocks = new HashMap<>();

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        Player player = event.getPlayer();
        BlockState replaced = replacedBlocks.get(player.getUniqueId());
        Location loc = replaced == null ? null : replaced.getLocation();
        Location blockLoc = event.getBlock().getLocation();
        // Only the sign at the stored block counts; edits of any other sign are left alone.
        if (loc == null || blockLoc.getBlockX() != loc.getBlockX() || blockLoc.getBlockY() != loc.getBlockY()
                || blockLoc.getBlockZ() != loc.getBlockZ()) return;

        // Forced restore without physics, done before parsing, so the old block returns even when
        // the input is rejected.
        replaced.update(true, false);
        replacedBlocks.remove(player.getUniqueId());

        // The typed text is on the second line; a blank line means a random seed.
        String input = event.getLine(1) == null ? "" : event.getLine(1).trim();
        if (input.isEmpty()) {
            seed = null;
            player.sendMessage(ChatColor.GREEN + "[Lava Rising] The next world gets a random seed.");
        } else {
            try {
                seed = Long.parseLong(input);
                player.sendMessage(ChatColor.GREEN + "[Lava Rising] Seed set to " + seed + ".");
            } catch (NumberFormatException e) {
                player.sendMessage(ChatColor.RED + "[Lava Rising] The seed must be a number!");
            }
        }

        // The menu comes back two ticks later, showing the new seed.
        Bukkit.getScheduler().runTaskLater(plugin, () -> openMenu(player), 2L);
    }
}
