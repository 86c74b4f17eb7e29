package com.example.lavarising;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LavaSoundCommandTest extends LavaRisingTest {

    @Test
    void mutedPlayersHearNoRoundSoundsUntilTheyUnmute() {
        Player alex = op("Alex");
        Player bob = server.join("Bob");
        set("grace_time 40, interval 40");
        server.dispatchCommand(bob, "lavasound");
        assertTrue(has(bob.received, "[Lava Rising] Sounds are now off."));
        server.dispatchCommand(alex, "lavarising start");
        // 80 ticks are the 40-tick grace plus one 40-tick interval, so exactly one rise has
        // happened.
        server.tick(80);
        for (String sound : List.of("ENTITY_WITHER_SPAWN", "BLOCK_NOTE_BLOCK_PLING", "ENTITY_ENDER_DRAGON_GROWL", "ITEM_BUCKET_EMPTY_LAVA")) {
            assertTrue(has(alex.received, "sound: " + sound), sound);
        }
        assertFalse(has(bob.received, "sound: "));
        // Muting stops sounds only; chat announcements still arrive.
        assertTrue(has(bob.received, "Lava has risen to Y=63!"));

        server.dispatchCommand(bob, "lavasound");
        // One more interval brings the next rise, and its sound reaches Bob again.
        server.tick(40);
        assertTrue(has(bob.received, "sound: ITEM_BUCKET_EMPTY_LAVA"));
    }

    @Test
    void onOffUsageConsoleAndTabCompletion() {
        Player bob = server.join("Bob");
        server.dispatchCommand(bob, "lavasound off");
        // Turning sounds off twice leaves them off rather than toggling.
        server.dispatchCommand(bob, "lavasound off");
        assertTrue(plugin.isPlayerMuted(bob.getUniqueId()));
        // The argument is read without regard to case.
        server.dispatchCommand(bob, "lavasound ON");
        assertFalse(plugin.isPlayerMuted(bob.getUniqueId()));
        server.dispatchCommand(bob, "lavasound loud");
        assertTrue(has(bob.received, "Usage: /lavasound [on|off]"));
        // An unknown argument prints usage and leaves the setting as it was.
        assertFalse(plugin.isPlayerMuted(bob.getUniqueId()));
        console("lavasound");
        assertTrue(has(server.getConsole().received, "Only players can use this command."));
        assertEquals(List.of("on", "off"), server.tabComplete(bob, "lavasound "));
        // Completion also ignores case in the typed prefix.
        assertEquals(List.of("off"), server.tabComplete(bob, "lavasound OF"));
    }
}
