// Stand-in for the Paper server API: a kind of potion effect.
package org.bukkit.potion;

public class PotionEffectType {
    private final String name;

    public PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
