// Stand-in for the Paper server API: a copy of a block's state, written back by update().
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {
    protected final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() {
        return block;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    /**
     * Ignores force and always returns true, unlike Paper.
     */
    public boolean update(boolean force, boolean applyPhysics) {
        block.setType(type, applyPhysics);
        return true;
    }
}
