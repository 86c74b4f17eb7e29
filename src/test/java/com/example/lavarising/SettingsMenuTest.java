package com.example.lavarising;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsMenuTest extends LavaRisingTest {
    Player alex;

    @BeforeEach
    void openSettings() {
        alex = op("Alex");
        server.dispatchCommand(alex, "lavarising");
    }

    /**
     * Clicking a setting closes the menu for the sign; the menu reopens within the two ticks
     * waited here.
     */
    void type(int slot, String text) {
        server.click(alex, slot);
        assertNull(alex.getOpenInventory());
        server.sign(alex, text);
        server.tick(2);
    }

    @Test
    void itemsShowTheConfigAndTogglesFlipTheirKeys() throws Exception {
        // The default grace time of 6000 ticks is shown as 5 Minutes.
        assertTrue(has(alex.received, "12 SHIELD Grace Period (grace_time) | Current: 5 Minutes"));
        assertTrue(has(alex.received, "10 MAGMA_BLOCK Start Height (start_y) | Current: 63"));
        // Slots 15, 16 and 17 flip sound_effects, break_blocks and freeze_players from their
        // defaults of true, false and true.
        server.click(alex, 15);
        server.click(alex, 16);
        server.click(alex, 17);
        assertTrue(configFile().contains("sound_effects: false") && configFile().contains("break_blocks: true")
                && configFile().contains("freeze_players: false"));
        assertTrue(alex.getOpenInventory().getTopInventory().getItem(16).getItemMeta().lore().get(0).toString().contains("Enabled"));
        // Slot 4 is filler and stays a pane after a click.
        server.click(alex, 4);
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, alex.getOpenInventory().getTopInventory().getItem(4).getType());
    }

    @Test
    void controlButtonsStartSkipGraceAndStop() {
        // Skipping grace is refused while no round is running; the menu is reopened before each
        // button.
        server.click(alex, 22);
        assertTrue(has(alex.received, "Grace period is not active!"));
        server.dispatchCommand(alex, "lavarising");
        server.click(alex, 20);
        assertTrue(plugin.getGameManager().isActive());
        server.dispatchCommand(alex, "lavarising");
        server.click(alex, 22);
        // The skip takes effect on the next tick.
        server.tick(1);
        assertTrue(has(alex.received, "title: GRACE OVER"));
        server.dispatchCommand(alex, "lavarising");
        server.click(alex, 24);
        assertFalse(plugin.getGameManager().isActive());
    }

    @Test
    void signPromptsStoreTypedValuesAndRefuseBadOnes() throws Exception {
        // "5m" is stored as 6000 ticks and "2h" as 144000 (2 times 3600 times 20); a plain number
        // is stored as typed.
        type(11, "5m");
        // The sign's fourth line names the key being edited.
        assertTrue(has(alex.received, "sign: vvv Type Below vvv |  | ^^^ Type Above ^^^ | [interval]"));
        type(12, "2h");
        type(10, "80");
        assertTrue(configFile().contains("interval: 6000") && configFile().contains("grace_time: 144000")
                && configFile().contains("start_y: 80"));
        // The prompt sign three blocks above the player is removed once the value is read.
        assertEquals(Material.AIR, alex.getLocation().add(0, 3, 0).getBlock().getType());
        assertTrue(has(alex.received, "12 SHIELD Grace Period (grace_time) | Current: 2 Hours"));

        alex.getLocation().add(0, 3, 0).getBlock().setType(Material.CHEST);
        // A blank entry cancels, and the block that was there before, here a chest, is put back.
        type(13, " ");
        assertTrue(has(alex.received, "Change cancelled."));
        assertEquals(Material.CHEST, alex.getLocation().add(0, 3, 0).getBlock().getType());
        type(13, "abc");
        assertTrue(has(alex.received, "Invalid format! Example: 10, 5m, 1h. Change cancelled."));
        // A rejected value leaves radius at its default of 50, and the settings menu still
        // reopens.
        assertTrue(configFile().contains("radius: 50"));
        assertTrue(alex.getOpenInventory().getTitle().endsWith("Lava Rising Settings"));
    }
}
