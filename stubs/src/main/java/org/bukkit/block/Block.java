// Stand-in for the Paper server API: one block of a world, read and written through it.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    long key() {
        return World.key(x, y, z);
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    public void setType(Material type) {
        setType(type, true);
    }

    public void setType(Material type, boolean applyPhysics) {
        world.setType(x, y, z, type);
    }

    public BlockState getState() {
        return getType().name().endsWith("_SIGN") ? new Sign(this) : new BlockState(this);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Biome getBiome() {
        return Biome.PLAINS;
    }
}
