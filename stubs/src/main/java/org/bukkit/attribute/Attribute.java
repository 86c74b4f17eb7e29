// Stand-in for the Paper server API: attributes of a living entity.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
