// Stand-in for Minecraft 1.16.5 (not the real game): creative tabs.
package net.minecraft.item;

/**
 * Label only; the game's tabs also have an index and an icon.
 */
public class ItemGroup {
    public static final ItemGroup field_78030_b = new ItemGroup("buildingBlocks");
    public static final ItemGroup field_78031_c = new ItemGroup("decorations");
    public static final ItemGroup field_78026_f = new ItemGroup("misc");
    public static final ItemGroup field_78040_i = new ItemGroup("tools");
    public static final ItemGroup field_78035_l = new ItemGroup("materials");

    private final String label;

    private ItemGroup(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
