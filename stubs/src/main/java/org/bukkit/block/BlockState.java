// Stand-in for the Paper server API: a copy of a block's state.
package org.bukkit.block;

public class BlockState {
    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
