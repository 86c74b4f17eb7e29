// Stand-in for the Paper server API: a sign's state; its lines are written to the world by update().
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public class Sign extends BlockState {
    private final String[] lines;

    public Sign(Block block) {
        super(block);
        String[] stored = block.getWorld().signLines.get(block.key());
        lines = stored != null ? stored.clone() : new String[] {"", "", "", "", "", "", "", ""};
    }

    public SignSide getSide(Side side) {
        return new SignSide(lines, side.ordinal() * 4);
    }

    /**
     * Writes only the lines; Paper's update() also writes the type.
     */
    public boolean update() {
        block.getWorld().signLines.put(block.key(), lines.clone());
        return true;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        return super.update(force, applyPhysics) && update();
    }
}
