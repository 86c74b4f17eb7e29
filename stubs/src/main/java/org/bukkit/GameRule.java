// Stand-in for the Paper server API: a world's game rule.
package org.bukkit;

public final class GameRule<T> {
    /**
     * Only this rule exists here, unlike Bukkit's full list.
     */
    public static final GameRule<Boolean> DO_FIRE_TICK = new GameRule<>();
}
