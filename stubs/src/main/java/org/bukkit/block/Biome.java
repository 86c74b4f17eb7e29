// Stand-in for the Paper server API: biomes; the flat world is all plains.
package org.bukkit.block;

public enum Biome {
    PLAINS
}
