// Stand-in for the Paper server API: a human entity, the one who clicks in an inventory.
package org.bukkit.entity;

public class HumanEntity extends Entity {
}
