/*
 * Declares the common Forge config for rock blocks: hardness, explosion resistance and minimum
 * pickaxe tier for plain stones, their rare rock variants and rare rubble. The static initializer
 * runs the constructor once through Builder.configure, which returns both the populated
 * BlockConfig and the built spec. Entries are grouped under four sections: stone_hardness,
 * harvest_levels, rare_rock_hardness and rare_rubble_hardness. Other code reads live values
 * through the DoubleValue and IntValue handles on COMMON.
 */
package com.zalvano.prospectoroverhaul.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * General block properties: hardness, resistance, and harvest levels.
 */
public class BlockConfig {

    /**
     * Built spec holding every entry's path, default and range, produced only after the
     * constructor has defined all entries.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * Sole instance whose fields are handles into SPEC; read a setting with get() on the field,
     * not by caching it at class load.
     */
    public static final BlockConfig COMMON;

    static {
        // configure hands the builder to BlockConfig::new, then builds the spec, so the left side
        // is the populated instance and the right side is the finished spec.
        final Pair<BlockConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder()
                .configure(BlockConfig::new);
        SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    // Hardness
    public final ForgeConfigSpec.DoubleValue stoneHardness;
    /**
     * Each rock has a hardness/resistance pair, and each field is assigned exactly once in the
     * constructor because all of them are final.
     */
    public final ForgeConfigSpec.DoubleValue stoneResistance;
    public final ForgeConfigSpec.DoubleValue andesiteHardness;
    public final ForgeConfigSpec.DoubleValue andesiteResistance;
    public final ForgeConfigSpec.DoubleValue dioriteHardness;
    public final ForgeConfigSpec.DoubleValue dioriteResistance;
    public final ForgeConfigSpec.DoubleValue graniteHardness;
    public final ForgeConfigSpec.DoubleValue graniteResistance;
    public final ForgeConfigSpec.DoubleValue basaltHardness;
    public final ForgeConfigSpec.DoubleValue basaltResistance;
    public final ForgeConfigSpec.DoubleValue blackstoneHardness;
    public final ForgeConfigSpec.DoubleValue blackstoneResistance;

    // Harvest levels
    public final ForgeConfigSpec.IntValue stoneHarvestLevel;
    public final ForgeConfigSpec.IntValue andesiteHarvestLevel;
    public final ForgeConfigSpec.IntValue dioriteHarvestLevel;
    public final ForgeConfigSpec.IntValue graniteHarvestLevel;
    public final ForgeConfigSpec.IntValue basaltHarvestLevel;
    public final ForgeConfigSpec.IntValue blackstoneHarvestLevel;

    // Rare rock hardness, resistance and harvest levels
    public final ForgeConfigSpec.DoubleValue andesiteRareHardness;
    /**
     * Rare rock entries are separate from the plain rock ones, so changing a plain rock value in
     * the file leaves its rare counterpart unchanged.
     */
    public final ForgeConfigSpec.DoubleValue andesiteRareResistance;
    public final ForgeConfigSpec.DoubleValue dioriteRareHardness;
    public final ForgeConfigSpec.DoubleValue dioriteRareResistance;
    public final ForgeConfigSpec.DoubleValue graniteRareHardness;
    public final ForgeConfigSpec.DoubleValue graniteRareResistance;
    public final ForgeConfigSpec.DoubleValue basaltRareHardness;
    public final ForgeConfigSpec.DoubleValue basaltRareResistance;
    public final ForgeConfigSpec.DoubleValue blackstoneRareHardness;
    public final ForgeConfigSpec.DoubleValue blackstoneRareResistance;
    public final ForgeConfigSpec.IntValue andesiteRareHarvestLevel;
    public final ForgeConfigSpec.IntValue dioriteRareHarvestLevel;
    public final ForgeConfigSpec.IntValue graniteRareHarvestLevel;
    public final ForgeConfigSpec.IntValue basaltRareHarvestLevel;
    public final ForgeConfigSpec.IntValue blackstoneRareHarvestLevel;

    // Rare rubble hardness and resistance
    public final ForgeConfigSpec.DoubleValue andesiteRubbleHardness;
    /**
     * Rubble has no harvest level fields, only hardness and resistance.
     */
    public final ForgeConfigSpec.DoubleValue andesiteRubbleResistance;
    public final ForgeConfigSpec.DoubleValue dioriteRubbleHardness;
    public final ForgeConfigSpec.DoubleValue dioriteRubbleResistance;
    public final ForgeConfigSpec.DoubleValue graniteRubbleHardness;
    public final ForgeConfigSpec.DoubleValue graniteRubbleResistance;
    public final ForgeConfigSpec.DoubleValue basaltRubbleHardness;
    public final ForgeConfigSpec.DoubleValue basaltRubbleResistance;
    public final ForgeConfigSpec.DoubleValue blackstoneRubbleHardness;
    public final ForgeConfigSpec.DoubleValue blackstoneRubbleResistance;

    /**
     * The push/pop calls set each entry's path in the config file, so their order matters. Every
     * push is closed by a pop before the next section opens; dropping a pop would nest the
     * following section inside the previous one and change every later path.
     */
    public BlockConfig(ForgeConfigSpec.Builder builder) {
        // Both strings become the comment shown above the stone_hardness section, and the entries
        // defined next live under that section, for example stone_hardness.stoneHardness.
        builder.comment("Prospector Overhaul — Block Properties",
                        "Hardness affects mining speed. Resistance affects explosion resistance.")
                .push("stone_hardness");

        // defineInRange takes name, default, min and max. Here the default is 3.33 and the range
        // is 0.0 to 100.0, and the spec's range check judges a value in the file against those
        // bounds.
        stoneHardness = builder
                .comment("Stone / Cobblestone hardness")
                .defineInRange("stoneHardness", 3.33, 0.0, 100.0);
        stoneResistance = builder
                .comment("Stone / Cobblestone resistance")
                .defineInRange("stoneResistance", 6.0, 0.0, 100.0);
        andesiteHardness = builder
                .comment("Andesite hardness")
                .defineInRange("andesiteHardness", 6.67, 0.0, 100.0);
        andesiteResistance = builder
                .comment("Andesite resistance")
                .defineInRange("andesiteResistance", 6.0, 0.0, 100.0);
        // Defaults rise by rock, with hardness going from 3.33 for stone through 6.67 and 10.0 to
        // 13.33, and blackstone highest at 15.0.
        dioriteHardness = builder
                .comment("Diorite hardness")
                .defineInRange("dioriteHardness", 10.0, 0.0, 100.0);
        dioriteResistance = builder
                .comment("Diorite resistance")
                .defineInRange("dioriteResistance", 8.0, 0.0, 100.0);
        graniteHardness = builder
                .comment("Granite hardness")
                .defineInRange("graniteHardness", 13.33, 0.0, 100.0);
        graniteResistance = builder
                .comment("Granite resistance")
                .defineInRange("graniteResistance", 10.0, 0.0, 100.0);
        basaltHardness = builder
                .comment("Basalt hardness")
                .defineInRange("basaltHardness", 13.33, 0.0, 100.0);
        basaltResistance = builder
                .comment("Basalt resistance")
                .defineInRange("basaltResistance", 12.0, 0.0, 100.0);
        blackstoneHardness = builder
                .comment("Blackstone hardness")
                .defineInRange("blackstoneHardness", 15.0, 0.0, 100.0);
        blackstoneResistance = builder
                .comment("Blackstone resistance")
                .defineInRange("blackstoneResistance", 15.0, 0.0, 100.0);

        // Closes stone_hardness so that harvest_levels opens as a sibling at the top level.
        builder.pop();

        // The tier legend is only comment text in the file. The range defined below is 0 to 50, so
        // values above 4 are accepted even though the legend stops at netherite.
        builder.comment("Minimum pickaxe tier required to mine each rock block.",
                        "0=wood, 1=stone, 2=iron, 3=diamond, 4=netherite")
                .push("harvest_levels");

        // A default of 0 means the lowest tier in the legend can mine stone; andesite through
        // blackstone step up to 1, 2, 3, 3 and 4.
        stoneHarvestLevel = builder
                .comment("Stone / Cobblestone harvest level")
                .defineInRange("stoneHarvestLevel", 0, 0, 50);
        andesiteHarvestLevel = builder
                .comment("Andesite harvest level")
                .defineInRange("andesiteHarvestLevel", 1, 0, 50);
        dioriteHarvestLevel = builder
                .comment("Diorite harvest level")
                .defineInRange("dioriteHarvestLevel", 2, 0, 50);
        graniteHarvestLevel = builder
                .comment("Granite harvest level")
                .defineInRange("graniteHarvestLevel", 3, 0, 50);
        basaltHarvestLevel = builder
                .comment("Basalt harvest level")
                .defineInRange("basaltHarvestLevel", 3, 0, 50);
        blackstoneHarvestLevel = builder
                .comment("Blackstone harvest level")
                .defineInRange("blackstoneHarvestLevel", 4, 0, 50);
        // Rare rock harvest levels sit in harvest_levels rather than in rare_rock_hardness, so
        // their path is, for example, harvest_levels.andesiteRareHarvestLevel. Their defaults copy
        // the plain rock tiers.
        andesiteRareHarvestLevel = builder
                .comment("Andesite rare rock harvest level")
                .defineInRange("andesiteRareHarvestLevel", 1, 0, 50);
        dioriteRareHarvestLevel = builder
                .comment("Diorite rare rock harvest level")
                .defineInRange("dioriteRareHarvestLevel", 2, 0, 50);
        graniteRareHarvestLevel = builder
                .comment("Granite rare rock harvest level")
                .defineInRange("graniteRareHarvestLevel", 3, 0, 50);
        basaltRareHarvestLevel = builder
                .comment("Basalt rare rock harvest level")
                .defineInRange("basaltRareHarvestLevel", 3, 0, 50);
        blackstoneRareHarvestLevel = builder
                .comment("Blackstone rare rock harvest level")
                .defineInRange("blackstoneRareHarvestLevel", 4, 0, 50);

        // Ends harvest_levels before the rare rock section is pushed.
        builder.pop();

        // Only hardness and resistance are defined in this section; the tiers for these blocks
        // were defined under harvest_levels above.
        builder.comment("Hardness and resistance for each glimmering rare rock block.")
                .push("rare_rock_hardness");

        // The defaults here mirror the plain rock values, for example 6.67 and 6.0 for andesite.
        // Because they are distinct entries, they can be tuned apart from the plain rock settings.
        andesiteRareHardness = builder.comment("Andesite rare rock hardness")
                .defineInRange("andesiteRareHardness", 6.67, 0.0, 100.0);
        andesiteRareResistance = builder.comment("Andesite rare rock resistance")
                .defineInRange("andesiteRareResistance", 6.0, 0.0, 100.0);
        dioriteRareHardness = builder.comment("Diorite rare rock hardness")
                .defineInRange("dioriteRareHardness", 10.0, 0.0, 100.0);
        dioriteRareResistance = builder.comment("Diorite rare rock resistance")
                .defineInRange("dioriteRareResistance", 8.0, 0.0, 100.0);
        graniteRareHardness = builder.comment("Granite rare rock hardness")
                .defineInRange("graniteRareHardness", 13.33, 0.0, 100.0);
        graniteRareResistance = builder.comment("Granite rare rock resistance")
                .defineInRange("graniteRareResistance", 10.0, 0.0, 100.0);
        basaltRareHardness = builder.comment("Basalt rare rock hardness")
                .defineInRange("basaltRareHardness", 13.33, 0.0, 100.0);
        basaltRareResistance = builder.comment("Basalt rare rock resistance")
                .defineInRange("basaltRareResistance", 12.0, 0.0, 100.0);
        blackstoneRareHardness = builder.comment("Blackstone rare rock hardness")
                .defineInRange("blackstoneRareHardness", 15.0, 0.0, 100.0);
        blackstoneRareResistance = builder.comment("Blackstone rare rock resistance")
                .defineInRange("blackstoneRareResistance", 15.0, 0.0, 100.0);

        // Closes rare_rock_hardness so that rare_rubble_hardness is not nested under it.
        builder.pop();

        builder.comment("Hardness and resistance for each glimmering rare rubble block.")
                .push("rare_rubble_hardness");

        // Every rubble entry defaults to 0.5 for both hardness and resistance, far below the rock
        // defaults of 6.0 to 15.0, while keeping the same 0.0 to 100.0 range.
        andesiteRubbleHardness = builder.comment("Andesite rare rubble hardness")
                .defineInRange("andesiteRubbleHardness", 0.5, 0.0, 100.0);
        andesiteRubbleResistance = builder.comment("Andesite rare rubble resistance")
                .defineInRange("andesiteRubbleResistance", 0.5, 0.0, 100.0);
        dioriteRubbleHardness = builder.comment("Diorite rare rubble hardness")
                .defineInRange("dioriteRubbleHardness", 0.5, 0.0, 100.0);
        dioriteRubbleResistance = builder.comment("Diorite rare rubble resistance")
                .defineInRange("dioriteRubbleResistance", 0.5, 0.0, 100.0);
        graniteRubbleHardness = builder.comment("Granite rare rubble hardness")
                .defineInRange("graniteRubbleHardness", 0.5, 0.0, 100.0);
        graniteRubbleResistance = builder.comment("Granite rare rubble resistance")
                .defineInRange("graniteRubbleResistance", 0.5, 0.0, 100.0);
        basaltRubbleHardness = builder.comment("Basalt rare rubble hardness")
                .defineInRange("basaltRubbleHardness", 0.5, 0.0, 100.0);
        basaltRubbleResistance = builder.comment("Basalt rare rubble resistance")
                .defineInRange("basaltRubbleResistance", 0.5, 0.0, 100.0);
        blackstoneRubbleHardness = builder.comment("Blackstone rare rubble hardness")
                .defineInRange("blackstoneRubbleHardness", 0.5, 0.0, 100.0);
        blackstoneRubbleResistance = builder.comment("Blackstone rare rubble resistance")
                .defineInRange("blackstoneRubbleResistance", 0.5, 0.0, 100.0);

        // Balances the last push so the builder is back at the root when configure builds the spec
        // after this constructor returns.
        builder.pop();
    }
}
