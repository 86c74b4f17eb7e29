// Stand-in for the Paper server API: a flat world (bedrock, stone, grass at y 60) that stores only the blocks that change.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class World {
    public enum Environment {
        NORMAL
    }

    private final String name;
    private final long seed;
    private final boolean generateStructures;
    private final Map<Long, Material> blocks = new HashMap<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    public final Map<Long, String[]> signLines = new HashMap<>();

    public World(String name, long seed, boolean generateStructures) {
        this.name = name;
        this.seed = seed;
        this.generateStructures = generateStructures;
    }

    public static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public String getName() {
        return name;
    }

    public long getSeed() {
        return seed;
    }

    public boolean canGenerateStructures() {
        return generateStructures;
    }

    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        Material changed = blocks.get(key(x, y, z));
        if (changed != null) {
            return changed;
        }
        if (y < getMinHeight() || y > 60) {
            return Material.AIR;
        }
        return y == getMinHeight() ? Material.BEDROCK : y == 60 ? Material.GRASS_BLOCK : Material.STONE;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(key(x, y, z), type);
    }

    public int getHighestBlockYAt(int x, int z) {
        int y = getMaxHeight() - 1;
        while (y > getMinHeight() && getType(x, y, z) == Material.AIR) {
            y--;
        }
        return y;
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) gameRules.get(rule);
    }
}
