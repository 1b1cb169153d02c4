// Stand-in for Minecraft 1.16.5 (not the real game): equipment slots.
package net.minecraft.inventory;

public enum EquipmentSlotType {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
