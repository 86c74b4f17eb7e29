package com.example.lavarising;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModerationTest extends LavaRisingTest {
    Player admin;
    Player bob;

    @BeforeEach
    void openBobsActionMenu() {
        admin = op("Admin");
        bob = server.join("Bob");
        server.dispatchCommand(admin, "lavarising moderation");
        // Bob's head sits in slot 1 of the moderation list; clicking it opens his action menu.
        assertTrue(has(admin.received, "1 PLAYER_HEAD Bob"));
        server.click(admin, 1);
    }

    @Test
    void actionMenuShowsBobAndActsOnHim() {
        assertTrue(has(admin.received, "opened: Action Menu: Bob"));
        assertTrue(has(admin.received, "12 MAP Location | World: world | X: 0 | Y: 61 | Z: 0 | Biome: PLAINS"));
        assertTrue(has(admin.received, "14 REDSTONE Player Stats | HP: 20.0 / 20.0 | Food: 20 | Active Potion Effects: | None"));
        // Slot 26 cycles creative, adventure, survival; after survival its icon is a grass block.
        for (GameMode mode : new GameMode[] {GameMode.CREATIVE, GameMode.ADVENTURE, GameMode.SURVIVAL}) {
            server.click(admin, 26);
            assertEquals(mode, bob.getGameMode());
        }
        assertEquals(Material.GRASS_BLOCK, admin.getOpenInventory().getTopInventory().getItem(26).getType());
        server.click(admin, 15);
        assertTrue(bob.isOp());

        server.click(admin, 11);
        assertEquals(bob.getEnderChest(), admin.getOpenInventory().getTopInventory());
    }

    @Test
    void liveSyncInventoryMovesItemsInBobsInventory() {
        // Starting the round and respawning hands Bob a kit one tick later, hence the single tick
        // before opening the sync view.
        console("lavarising start");
        server.respawn(bob);
        server.tick(1);
        server.click(admin, 13);
        assertTrue(has(admin.received, "opened: Sync: Bob"));
        assertTrue(has(admin.received, "9 STONE_PICKAXE"));
        server.click(admin, 9);
        // Moving from view slot 9 to 20 shows in Bob's inventory only after the next tick, landing
        // in his slot 11.
        server.click(admin, 20);
        assertEquals(Material.STONE_PICKAXE, bob.getInventory().getItem(0).getType());
        server.tick(1);
        assertNull(bob.getInventory().getItem(0));
        assertEquals(Material.STONE_PICKAXE, bob.getInventory().getItem(11).getType());
        // Slot 6 of the sync view is filler; clicking it changes nothing.
        server.click(admin, 6);
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, admin.getOpenInventory().getTopInventory().getItem(6).getType());
    }

    @Test
    void dragsInMenusAreCancelledAndOfflineTargetsRefused() {
        InventoryDragEvent drag = new InventoryDragEvent(admin.getOpenInventory(), Set.of(3));
        server.getPluginManager().callEvent(drag);
        assertTrue(drag.isCancelled());
        server.quit("Bob");
        // Once Bob is offline, any action closes the menu and leaves his game mode untouched.
        server.click(admin, 26);
        assertTrue(has(admin.received, "Player is no longer online."));
        assertNull(admin.getOpenInventory());
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
    }
}
