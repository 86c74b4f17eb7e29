// Stand-in for the Paper server API: world types.
package org.bukkit;

public enum WorldType {
    /**
     * Only NORMAL exists here; Bukkit also has FLAT, LARGE_BIOMES and AMPLIFIED.
     */
    NORMAL
}
