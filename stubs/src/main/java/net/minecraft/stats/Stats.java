// Stand-in for Minecraft 1.16.5 (not the real game): the stat types the mod counts.
package net.minecraft.stats;

import net.minecraft.block.Block;

public class Stats {
    /** Blocks mined. */
    public static final StatType<Block> field_188065_ae = new StatType<>("mined");
}
