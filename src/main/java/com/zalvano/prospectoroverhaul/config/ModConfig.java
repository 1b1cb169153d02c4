/*
 * Declares the common world-generation settings as a Forge config spec and exposes each setting as
 * a live value handle. The static block runs the constructor once through Builder.configure, which
 * returns both the populated instance and the built spec, so COMMON and COMMON_SPEC share one set
 * of keys. The constructor groups keys into four sections, worldgen, layers, ores and clusters, by
 * pairing each push with a pop. A key's full path is therefore its section plus its name, such as
 * layers.andesiteMinY.
 */
package com.zalvano.prospectoroverhaul.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfig {

    /**
     * Spec to register with Forge; Forge config values throw if read before their spec has been
     * loaded.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    /**
     * Holds the value handles; read a setting through it, for example COMMON.oreAttempts.get(),
     * once the file is loaded.
     */
    public static final ModConfig COMMON;

    public final ForgeConfigSpec.BooleanValue enableLayeredStone;
    public final ForgeConfigSpec.BooleanValue enableCustomOres;

    public final ForgeConfigSpec.IntValue andesiteMinY;
    public final ForgeConfigSpec.IntValue andesiteMaxY;
    public final ForgeConfigSpec.IntValue dioriteMinY;
    public final ForgeConfigSpec.IntValue dioriteMaxY;
    public final ForgeConfigSpec.IntValue graniteMinY;
    public final ForgeConfigSpec.IntValue graniteMaxY;
    public final ForgeConfigSpec.IntValue basaltMinY;
    public final ForgeConfigSpec.IntValue basaltMaxY;
    public final ForgeConfigSpec.IntValue blackstoneMinY;
    public final ForgeConfigSpec.IntValue blackstoneMaxY;

    public final ForgeConfigSpec.IntValue oreAttempts;

    public final ForgeConfigSpec.IntValue oreVeinSizeMin;
    public final ForgeConfigSpec.IntValue oreVeinSizeMax;
    public final ForgeConfigSpec.DoubleValue oreExposedSkipChance;

    // Maximum cluster size before duplication stops
    public final ForgeConfigSpec.IntValue clusterSizeCap;

    public final ForgeConfigSpec.DoubleValue exposedSingleDeleteChance;
    public final ForgeConfigSpec.DoubleValue buriedSize1DupeChance;
    public final ForgeConfigSpec.DoubleValue buriedSize2DupeChance;
    public final ForgeConfigSpec.DoubleValue buriedSize3DupeChance;
    public final ForgeConfigSpec.DoubleValue buriedSize4DupeChance;

    static {
        // configure calls the constructor with a fresh builder and only then builds, so every
        // define has to happen inside the constructor to become part of the spec.
        final Pair<ModConfig, ForgeConfigSpec> specPair =
                new ForgeConfigSpec.Builder().configure(ModConfig::new);
        COMMON_SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public ModConfig(ForgeConfigSpec.Builder builder) {
        // Each push opens a nested section that the matching pop closes; a missing pop would file
        // every later key under this section.
        builder.comment("Prospector Overhaul — World Generation Settings").push("worldgen");

        enableLayeredStone = builder
                .comment("If true, stone below Y63 generates in depth-based layers.",
                         "Requires new chunks to take effect.")
                .define("enableLayeredStone", true);

        enableCustomOres = builder
                .comment("If true, rare rock blocks are placed in their matching depth layer.",
                         "Requires new chunks to take effect.")
                .define("enableCustomOres", true);

        builder.pop();

        builder.comment("Y range for each stone layer. Requires new chunks to take effect.").push("layers");

        // Each bound is checked against 0..255 on its own, so nothing here keeps min below max or
        // keeps layers apart; the defaults stack the five layers without overlap: blackstone 1-12,
        // basalt 13-25, granite 26-36, diorite 37-47 and andesite 48-58.
        andesiteMinY = builder.comment("Andesite layer minimum Y").defineInRange("andesiteMinY", 48, 0, 255);
        andesiteMaxY = builder.comment("Andesite layer maximum Y").defineInRange("andesiteMaxY", 58, 0, 255);
        dioriteMinY  = builder.comment("Diorite layer minimum Y") .defineInRange("dioriteMinY",  37, 0, 255);
        dioriteMaxY  = builder.comment("Diorite layer maximum Y").defineInRange("dioriteMaxY",  47, 0, 255);
        graniteMinY  = builder.comment("Granite layer minimum Y").defineInRange("graniteMinY",  26, 0, 255);
        graniteMaxY  = builder.comment("Granite layer maximum Y").defineInRange("graniteMaxY",  36, 0, 255);
        basaltMinY   = builder.comment("Basalt layer minimum Y") .defineInRange("basaltMinY",   13, 0, 255);
        basaltMaxY   = builder.comment("Basalt layer maximum Y").defineInRange("basaltMaxY",   25, 0, 255);
        blackstoneMinY = builder.comment("Blackstone layer minimum Y").defineInRange("blackstoneMinY", 1,  0, 255);
        blackstoneMaxY = builder.comment("Blackstone layer maximum Y").defineInRange("blackstoneMaxY", 12, 0, 255);

        builder.pop();

        builder.comment("Controls how rare rock blocks are placed per chunk.").push("ores");

        // Accepted range is 1 to 16, default 4.
        oreAttempts = builder
                .comment("Number of placement attempts per layer per chunk. Higher = more common.")
                .defineInRange("oreAttempts", 4, 1, 16);

        // Both bounds share the range 1..8 and are validated separately, so no check keeps min at
        // or below max; the defaults give sizes 1 to 4.
        oreVeinSizeMin = builder.comment("Minimum vein size.").defineInRange("oreVeinSizeMin", 1, 1, 8);
        oreVeinSizeMax = builder.comment("Maximum vein size.").defineInRange("oreVeinSizeMax", 4, 1, 8);

        // Default 0.0, which by its description means no exposed placement is skipped unless the
        // file raises it.
        oreExposedSkipChance = builder
                .comment("Chance (0.0-1.0) to skip placing a rare block if it would be exposed to air.",
                         "Higher = rarer exposed blocks.")
                .defineInRange("oreExposedSkipChance", 0.00, 0.0, 1.0);

        builder.pop();

        builder.comment("Controls Pass 3 cluster duplication and deletion behavior.").push("clusters");

        // Range 1 to 32, default 8.
        clusterSizeCap = builder
                .comment("Maximum cluster size before duplication stops.")
                .defineInRange("clusterSizeCap", 8, 1, 32);

        // Chances are fractions in 0.0..1.0; the default 0.50 is one in two for each lone exposed
        // block.
        exposedSingleDeleteChance = builder
                .comment("Chance (0.0-1.0) to delete a single exposed rare block.")
                .defineInRange("exposedSingleDeleteChance", 0.50, 0.0, 1.0);

        // The four buried chances fall as size grows, 0.80, 0.80, 0.55 and 0.30 by default. Each
        // size has its own key, so only sizes 1 to 4 have a setting here.
        buriedSize1DupeChance = builder
                .comment("Duplication chance for buried clusters of size 1.")
                .defineInRange("buriedSize1DupeChance", 0.80, 0.0, 1.0);

        buriedSize2DupeChance = builder
                .comment("Duplication chance for buried clusters of size 2.")
                .defineInRange("buriedSize2DupeChance", 0.80, 0.0, 1.0);

        buriedSize3DupeChance = builder
                .comment("Duplication chance for buried clusters of size 3.")
                .defineInRange("buriedSize3DupeChance", 0.55, 0.0, 1.0);

        buriedSize4DupeChance = builder
                .comment("Duplication chance for buried clusters of size 4.")
                .defineInRange("buriedSize4DupeChance", 0.30, 0.0, 1.0);

        builder.pop();
    }
}
