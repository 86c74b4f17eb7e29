// Stand-in for the Paper server API: what a new world is made with; every world here is flat.
package org.bukkit;

import java.util.Random;

public class WorldCreator {
    private final String name;
    private long seed = new Random().nextLong();
    private boolean generateStructures = true;

    public WorldCreator(String name) {
        this.name = name;
    }

    public WorldCreator environment(World.Environment environment) {
        return this;
    }

    public WorldCreator type(WorldType type) {
        return this;
    }

    public WorldCreator generateStructures(boolean generateStructures) {
        this.generateStructures = generateStructures;
        return this;
    }

    public WorldCreator seed(long seed) {
        this.seed = seed;
        return this;
    }

    public String name() {
        return name;
    }

    public long seed() {
        return seed;
    }

    public boolean generateStructures() {
        return generateStructures;
    }
}
