// Stand-in for the Paper server API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_WITHER_SPAWN, ENTITY_ENDER_DRAGON_GROWL, ENTITY_GENERIC_EXPLODE, BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_BASS,
    ITEM_BUCKET_EMPTY_LAVA, UI_BUTTON_CLICK
}
