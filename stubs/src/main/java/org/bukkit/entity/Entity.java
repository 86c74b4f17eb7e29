// Stand-in for the Paper server API: an entity of a world.
package org.bukkit.entity;

public class Entity {
    private boolean op;

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
