/*
 * Declares the mod's world generation settings as a Forge config spec and exposes one instance
 * whose fields are handles to each value. The static initializer passes the constructor to
 * ForgeConfigSpec.Builder.configure, which runs it against a fresh builder and returns both the
 * filled instance and the built spec. The constructor walks nine top-level sections with push and
 * pop, so each value's TOML path comes from the stack of pushed names at its define call, not from
 * where its field is declared. Generation code reads settings through these handles rather than
 * through copied numbers.
 */
package com.zalvano.prospectoroverhaul.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Every field is final and has no initializer, so each must be assigned exactly once in the
 * constructor or the class fails to compile; adding a field means adding its define call too.
 */
public class WorldgenConfig {

    /**
     * Built schema from the same builder pass that filled COMMON, so its tables and keys mirror
     * the constructor's push, pop and define sequence exactly.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * Sole instance, created once at class initialization together with SPEC.
     */
    public static final WorldgenConfig COMMON;

    static {
        // configure invokes the constructor with the builder, then builds the spec from everything
        // defined during that call, so the instance and the spec always describe the same set of
        // values.
        Pair<WorldgenConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder()
                .configure(WorldgenConfig::new);
        SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    // --- General ---
    public final ForgeConfigSpec.BooleanValue enableDebugLogging;

    // --- World Generation Toggles ---
    public final ForgeConfigSpec.BooleanValue enableLayeredStone;
    /**
     * Layered stone, flattening and custom ores are three independent booleans; no define call
     * here links one to another.
     */
    public final ForgeConfigSpec.BooleanValue enableBedrockFlattening;
    public final ForgeConfigSpec.BooleanValue enableCustomOres;
    /**
     * Default 63 is four above layerStoneThreshold's 59 and five above andesiteMaxY's 58; the spec
     * checks only the 0 to 255 bound.
     */
    public final ForgeConfigSpec.IntValue stoneLayerCutoffY;
    /**
     * Default 59 is one above andesiteMaxY (58), the top of the highest default layer.
     */
    public final ForgeConfigSpec.IntValue layerStoneThreshold;
    /**
     * Range 0 to 8, default 2; the thinnest default layers span 11 blocks (andesite 48–58, diorite
     * 37–47, granite 26–36), half of which is 5.5.
     */
    public final ForgeConfigSpec.IntValue layerBoundaryNoiseMax;
    /**
     * Declared among the toggles but defined inside the richness_tiers section, so its file path
     * is richness_tiers.enableRichnessTiers.
     */
    public final ForgeConfigSpec.BooleanValue enableRichnessTiers;
    /**
     * Defined at the end of the clusters section, so its file path is
     * clusters.exposedDeleteRetryChance.
     */
    public final ForgeConfigSpec.DoubleValue exposedDeleteRetryChance;    // chance deleted exposed block triggers retry

    // --- Layer Y Ranges ---
    public final ForgeConfigSpec.IntValue andesiteMinY;
    /**
     * Each layer has separate min and max values with no cross-check in the spec; the defaults
     * give andesite 48–58, diorite 37–47, granite 26–36, basalt 13–25 and blackstone 1–12, a run
     * from 1 to 58 with no gaps or overlaps.
     */
    public final ForgeConfigSpec.IntValue andesiteMaxY;
    public final ForgeConfigSpec.IntValue dioriteMinY;
    public final ForgeConfigSpec.IntValue dioriteMaxY;
    public final ForgeConfigSpec.IntValue graniteMinY;
    public final ForgeConfigSpec.IntValue graniteMaxY;
    public final ForgeConfigSpec.IntValue basaltMinY;
    public final ForgeConfigSpec.IntValue basaltMaxY;
    public final ForgeConfigSpec.IntValue blackstoneMinY;
    public final ForgeConfigSpec.IntValue blackstoneMaxY;

    // --- Ore Generation ---
    public final ForgeConfigSpec.IntValue oreAttempts;
    /**
     * Min and max are each bounded 1 to 32 but not against each other; the defaults are 1 and 4.
     */
    public final ForgeConfigSpec.IntValue oreVeinSizeMin;
    public final ForgeConfigSpec.IntValue oreVeinSizeMax;
    public final ForgeConfigSpec.DoubleValue oreExposedSkipChance;

    // --- Cluster / Duplication ---
    public final ForgeConfigSpec.IntValue clusterSizeCap;
    /**
     * Defaults 1 to 62 cover every default layer, 1 to 58, with four levels to spare above.
     */
    public final ForgeConfigSpec.IntValue clusterYMin;
    public final ForgeConfigSpec.IntValue clusterYMax;
    public final ForgeConfigSpec.DoubleValue exposedSingleDeleteChance;
    /**
     * Size-indexed chances default to 0.9, 0.7, 0.5 and 0.4 for sizes 1 to 4; each has its own 0
     * to 1 bound, so the falling order holds only for the defaults.
     */
    public final ForgeConfigSpec.DoubleValue buriedSize1DupeChance;
    public final ForgeConfigSpec.DoubleValue buriedSize2DupeChance;
    public final ForgeConfigSpec.DoubleValue buriedSize3DupeChance;
    public final ForgeConfigSpec.DoubleValue buriedSize4DupeChance;

    // --- Legacy Chunk Detection ---
    public final ForgeConfigSpec.IntValue legacyDetectionThreshold;         // checks that must pass
    /**
     * Default 2 against the three default legacyCheckLayers entries, so one failing check still
     * lets a chunk count as processed.
     */
    public final ForgeConfigSpec.IntValue legacyDetectionSampleThreshold;   // blocks out of 9 that must match per check
    /**
     * The default entries put each check inside its default layer: granite 31 in 26–36, basalt 19
     * in 13–25 and blackstone 6 in 1–12.
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> legacyCheckLayers; // "modid:block:y" format

    // --- Richness Tier Chances 
    public final ForgeConfigSpec.DoubleValue tierTraceChance;
    /**
     * Seven tier probabilities whose defaults 0.14, 0.28, 0.24, 0.13, 0.11, 0.08 and 0.02 sum to
     * exactly 1.00; each is bounded 0 to 1 on its own and nothing here enforces the total.
     */
    public final ForgeConfigSpec.DoubleValue tierScantChance;
    public final ForgeConfigSpec.DoubleValue tierSparseChance;
    public final ForgeConfigSpec.DoubleValue tierLeanChance;
    public final ForgeConfigSpec.DoubleValue tierAverageChance;
    public final ForgeConfigSpec.DoubleValue tierRichChance;
    public final ForgeConfigSpec.DoubleValue tierBonanzaChance;

    // --- Duplication / Richness fine-tuning 
    public final ForgeConfigSpec.DoubleValue dupeChanceClampMin;
    /**
     * The four clamp bounds are independent 0 to 1 values; the spec does not check a min against
     * its max.
     */
    public final ForgeConfigSpec.DoubleValue dupeChanceClampMax;
    public final ForgeConfigSpec.DoubleValue deleteChanceClampMin;
    public final ForgeConfigSpec.DoubleValue deleteChanceClampMax;
    public final ForgeConfigSpec.DoubleValue duplicateOreChaosChance;     // chance newly placed ore immediately removed
    /**
     * With the default 0.6 and buriedSize1DupeChance at 0.9, the product passed onward is 0.9 ×
     * 0.6 = 0.54.
     */
    public final ForgeConfigSpec.DoubleValue duplicateOreFirstStepReduction; // falloff multiplier for chained duplication

    // --- Richness Multipliers (Trace / Average default 1.0 / Bonanza) ---

    public final ForgeConfigSpec.DoubleValue attemptsMultTrace;
    /**
     * Six groups of seven multipliers, one per tier, each bounded 0.0 to 10.0; all groups share
     * the defaults 0.25, 0.5, 0.7, 0.85, 1.0, 1.85 and 2.4, with Average at 1.0 leaving the base
     * value unchanged.
     */
    public final ForgeConfigSpec.DoubleValue attemptsMultScant;
    public final ForgeConfigSpec.DoubleValue attemptsMultSparse;
    public final ForgeConfigSpec.DoubleValue attemptsMultLean;
    public final ForgeConfigSpec.DoubleValue attemptsMultAverage;
    public final ForgeConfigSpec.DoubleValue attemptsMultRich;
    public final ForgeConfigSpec.DoubleValue attemptsMultBonanza;

    /**
     * Worked example: base oreVeinSizeMax 4 times Bonanza 2.4 is 9.6 and times Trace 0.25 is 1.0,
     * before any rounding.
     */
    public final ForgeConfigSpec.DoubleValue veinMaxMultTrace;
    public final ForgeConfigSpec.DoubleValue veinMaxMultScant;
    public final ForgeConfigSpec.DoubleValue veinMaxMultSparse;
    public final ForgeConfigSpec.DoubleValue veinMaxMultLean;
    public final ForgeConfigSpec.DoubleValue veinMaxMultAverage;
    public final ForgeConfigSpec.DoubleValue veinMaxMultRich;
    public final ForgeConfigSpec.DoubleValue veinMaxMultBonanza;

    /**
     * Defaults equal the veinMax defaults, so with base min 1 and max 4 the raw Bonanza range is
     * 2.4 to 9.6 and the raw Trace range is 0.25 to 1.0.
     */
    public final ForgeConfigSpec.DoubleValue veinMinMultTrace;
    public final ForgeConfigSpec.DoubleValue veinMinMultScant;
    public final ForgeConfigSpec.DoubleValue veinMinMultSparse;
    public final ForgeConfigSpec.DoubleValue veinMinMultLean;
    public final ForgeConfigSpec.DoubleValue veinMinMultAverage;
    public final ForgeConfigSpec.DoubleValue veinMinMultRich;
    public final ForgeConfigSpec.DoubleValue veinMinMultBonanza;

    /**
     * Worked example: base clusterSizeCap 8 times Bonanza 2.4 is 19.2 and times Trace 0.25 is 2.0.
     */
    public final ForgeConfigSpec.DoubleValue clusterCapMultTrace;
    public final ForgeConfigSpec.DoubleValue clusterCapMultScant;
    public final ForgeConfigSpec.DoubleValue clusterCapMultSparse;
    public final ForgeConfigSpec.DoubleValue clusterCapMultLean;
    public final ForgeConfigSpec.DoubleValue clusterCapMultAverage;
    public final ForgeConfigSpec.DoubleValue clusterCapMultRich;
    public final ForgeConfigSpec.DoubleValue clusterCapMultBonanza;

    /**
     * Worked example: buriedSize1DupeChance 0.9 times Bonanza 2.4 is 2.16, above the 1.0 default
     * dupe clamp max, while times Trace 0.25 it is 0.225.
     */
    public final ForgeConfigSpec.DoubleValue dupeChanceMultTrace;
    public final ForgeConfigSpec.DoubleValue dupeChanceMultScant;
    public final ForgeConfigSpec.DoubleValue dupeChanceMultSparse;
    public final ForgeConfigSpec.DoubleValue dupeChanceMultLean;
    public final ForgeConfigSpec.DoubleValue dupeChanceMultAverage;
    public final ForgeConfigSpec.DoubleValue dupeChanceMultRich;
    public final ForgeConfigSpec.DoubleValue dupeChanceMultBonanza;

    /**
     * Worked example: exposedSingleDeleteChance 0.35 times Bonanza 2.4 is 0.84, above the 0.80
     * default delete clamp max, and times Trace 0.25 is 0.0875, below the 0.10 default clamp min.
     */
    public final ForgeConfigSpec.DoubleValue deleteChanceMultTrace;
    public final ForgeConfigSpec.DoubleValue deleteChanceMultScant;
    public final ForgeConfigSpec.DoubleValue deleteChanceMultSparse;
    public final ForgeConfigSpec.DoubleValue deleteChanceMultLean;
    public final ForgeConfigSpec.DoubleValue deleteChanceMultAverage;
    public final ForgeConfigSpec.DoubleValue deleteChanceMultRich;
    public final ForgeConfigSpec.DoubleValue deleteChanceMultBonanza;

    /**
     * Defines every value in file order. Each push opens a table named by its argument and each
     * pop closes the latest one, so pushes and pops must stay balanced or every later value lands
     * in the wrong table. Text given to comment attaches to the next push or define call and is
     * written into the generated config file.
     */
    public WorldgenConfig(ForgeConfigSpec.Builder builder) {
        // Opens the general table; the comment text becomes the table's header in the file.
        builder.comment("Prospector Overhaul — General Settings")
               .push("general");

        // The key is the string argument, not the field name, so renaming the field leaves the
        // file untouched while changing the string changes the stored key.
        enableDebugLogging = builder
                .comment("If true, enables verbose debug logging on startup.",
                         "Useful for mod developers and diagnosing worldgen issues.")
                .define("enableDebugLogging", false);

        // Closes general before worldgen opens, keeping the two tables siblings rather than
        // nested.
        builder.pop();

        builder.comment("Prospector Overhaul — World Generation Settings")
               .push("worldgen");

        enableLayeredStone = builder
                .comment("If true, stone below stoneLayerCutoffY generates in depth-based layers.",
                         "Requires new chunks to take effect.")
                .define("enableLayeredStone", true);

        enableBedrockFlattening = builder
                .comment("If true, bedrock above Y0 is replaced with the appropriate layer block.",
                         "Requires new chunks to take effect.")
                .define("enableBedrockFlattening", true);

        enableCustomOres = builder
                .comment("If true, rare rock blocks are placed in their matching depth layer.",
                         "Requires new chunks to take effect.")
                .define("enableCustomOres", true);

        // The 0 to 255 bound is all the spec enforces; the relation to the layer ranges is stated
        // only in the comment text.
        stoneLayerCutoffY = builder
                .comment("Y level below which layered stone generation applies. Default is 63 (sea level).",
                         "WARNING: Setting this higher than your top layer's maxY may cause stone to generate",
                         "where layer blocks are expected, or layer blocks to appear above sea level.")
                .defineInRange("stoneLayerCutoffY", 63, 0, 255);

        // Like the cutoff, this number is held independently of the layer bounds it is meant to
        // sit above.
        layerStoneThreshold = builder
                .comment("Y level at or above which the layer system returns plain stone. Default is 59.",
                         "WARNING: Setting this below your top layer's minY means that layer will never",
                         "generate — the system will return stone before reaching it.")
                .defineInRange("layerStoneThreshold", 59, 0, 255);

        // An upper bound of 8 stays below the 11-block default layer thickness.
        layerBoundaryNoiseMax = builder
                .comment("Maximum block offset for layer boundary blending. Default is 2.",
                         "Set to 0 for perfectly flat layer transitions.",
                         "WARNING: Setting this higher than half the thickness of your thinnest layer",
                         "may cause that layer to be skipped entirely in some columns.")
                .defineInRange("layerBoundaryNoiseMax", 2, 0, 8);

        // Closes worldgen; the layer bounds below live under their own layers table.
        builder.pop();

        // These warnings are written into the file only; the spec accepts overlapping or gapped
        // ranges because each bound is validated alone.
        builder.comment("Y range for each stone layer. Requires new chunks to take effect.",
                        "WARNING: Overlapping Y ranges will cause one layer to overwrite the other.",
                        "WARNING: Gaps between layer ranges will leave those Y levels as plain stone.")
               .push("layers");

        // Each key sits under layers, for example layers.andesiteMinY, and every bound is 0 to
        // 255.
        andesiteMinY    = builder.comment("Andesite layer minimum Y").defineInRange("andesiteMinY",  48,  0, 255);
        andesiteMaxY    = builder.comment("Andesite layer maximum Y").defineInRange("andesiteMaxY",  58,  0, 255);
        dioriteMinY     = builder.comment("Diorite layer minimum Y").defineInRange("dioriteMinY",    37,  0, 255);
        dioriteMaxY     = builder.comment("Diorite layer maximum Y").defineInRange("dioriteMaxY",    47,  0, 255);
        graniteMinY     = builder.comment("Granite layer minimum Y").defineInRange("graniteMinY",    26,  0, 255);
        graniteMaxY     = builder.comment("Granite layer maximum Y").defineInRange("graniteMaxY",    36,  0, 255);
        basaltMinY      = builder.comment("Basalt layer minimum Y").defineInRange("basaltMinY",      13,  0, 255);
        basaltMaxY      = builder.comment("Basalt layer maximum Y").defineInRange("basaltMaxY",      25,  0, 255);
        // Blackstone's default minimum of 1 matches clusterYMin's default, so the lowest layer
        // falls inside the cluster band.
        blackstoneMinY  = builder.comment("Blackstone layer minimum Y").defineInRange("blackstoneMinY",  1,  0, 255);
        blackstoneMaxY  = builder.comment("Blackstone layer maximum Y").defineInRange("blackstoneMaxY",  12,  0, 255);

        builder.pop();

        builder.comment("Controls how rare rock blocks are placed per chunk.")
               .push("ores");

        // Bounded 1 to 16, so the configured base never drops to zero attempts; default 3.
        oreAttempts = builder
                .comment("Number of placement attempts per layer per chunk.",
                         "WARNING: Very high values combined with high richness multipliers may cause",
                         "significant chunk generation slowdown.")
                .defineInRange("oreAttempts", 3, 1, 16);

        // The spec allows a min above the max, such as min 10 with max 4; only the comment text
        // describes the clamping.
        oreVeinSizeMin = builder
                .comment("Minimum vein size.",
                         "WARNING: Setting this higher than oreVeinSizeMax causes every vein to be",
                         "exactly veinSizeMax — the minimum is clamped to never exceed the maximum.")
                .defineInRange("oreVeinSizeMin", 1, 1, 32);

        // Range 1 to 32, default 4, which the Bonanza multiplier 2.4 raises to 9.6.
        oreVeinSizeMax = builder
                .comment("Maximum vein size.",
                         "WARNING: Very large values combined with Bonanza multipliers may cause",
                         "unusually large clusters and impact chunk generation performance.")
                .defineInRange("oreVeinSizeMax", 4, 1, 32);

        // Default 0.6 means roughly six in ten exposed placements are skipped.
        oreExposedSkipChance = builder
                .comment("Chance (0.0-1.0) to skip placing a rare block if it would be exposed to air.")
                .defineInRange("oreExposedSkipChance", 0.6,  0.0, 1.0);

        builder.pop();

        // Opens clusters, holding the size cap, Y band, delete chance, four size-based dupe
        // chances and the retry chance.
        builder.comment("Controls Pass 3 cluster duplication and deletion behavior.")
               .push("clusters");

        // Range 1 to 64, default 8; the Bonanza multiplier raises the default to 19.2 before
        // rounding.
        clusterSizeCap = builder
                .comment("Maximum cluster size before duplication stops.",
                         "WARNING: Very high values combined with high Bonanza dupe multipliers may",
                         "produce extremely large clusters and slow chunk generation.")
                .defineInRange("clusterSizeCap", 8, 1, 64);

        clusterYMin = builder
                .comment("Minimum Y level for cluster processing (Pass 3). Default is 1.",
                         "WARNING: Setting this above your lowest layer's minY means ores in that",
                         "layer will not be clustered or cleaned up by Pass 3.")
                .defineInRange("clusterYMin", 1, 0, 255);

        // Default 62 is four above andesiteMaxY's 58, so the top default layer is inside the band.
        clusterYMax = builder
                .comment("Maximum Y level for cluster processing (Pass 3). Default is 62.",
                         "WARNING: Setting this below your highest layer's maxY means ores in that",
                         "layer will not be clustered or cleaned up by Pass 3.")
                .defineInRange("clusterYMax", 62,  0, 255);

        // Default 0.35, bounded 0 to 1 like every chance in this section.
        exposedSingleDeleteChance = builder
                .comment("Chance (0.0-1.0) to delete a single exposed rare block.",
                         "WARNING: Setting to 1.0 removes all single exposed rare blocks entirely.")
                .defineInRange("exposedSingleDeleteChance", 0.35,  0.0, 1.0);

        buriedSize1DupeChance = builder
                .comment("Duplication chance for buried clusters of size 1.")
                .defineInRange("buriedSize1DupeChance", 0.9,  0.0, 1.0);

        buriedSize2DupeChance = builder
                .comment("Duplication chance for buried clusters of size 2.")
                .defineInRange("buriedSize2DupeChance", 0.7,  0.0, 1.0);

        buriedSize3DupeChance = builder
                .comment("Duplication chance for buried clusters of size 3.")
                .defineInRange("buriedSize3DupeChance", 0.5,  0.0, 1.0);

        buriedSize4DupeChance = builder
                .comment("Duplication chance for buried clusters of size 4.")
                .defineInRange("buriedSize4DupeChance", 0.4,  0.0, 1.0);

        // Defined last in clusters, so it follows the size chances in the file even though its
        // field is declared with the worldgen toggles.
        exposedDeleteRetryChance = builder
                .comment("Chance for a deleted exposed block to trigger a bonus buried ore attempt. Default: 0.10")
                .defineInRange("exposedDeleteRetryChance", 0.10, 0.0, 1.0);

        builder.pop();

        // Opens legacy_detection; the warning text names the risk of re-processing, but the spec
        // itself only bounds each value.
        builder.comment("Controls how the mod detects what chunks have been processed by an older version",
                        "WARNING: Misconfiguring these values can cause already-processed chunks to be",
                        "re-processed, which re-strips vanilla ores and re-applies layering on existing terrain.",
                        "This is not reversible without regenerating affected chunks.")
               .push("legacy_detection");

        // The element check accepts only a String whose split on colons yields at least three
        // parts: "minecraft:granite:31" gives three and passes, "granite:31" gives two and fails,
        // and "a:b:" also fails because split drops trailing empty strings. The check counts parts
        // only and does not parse the Y value.
        legacyCheckLayers = builder
                .comment("List of layer checks. Format: \"modid:blockname:Y\"",
                         "Default checks granite at Y31, basalt at Y19, blackstone at Y6.",
                         "WARNING: Invalid block IDs are skipped with a log warning. If all entries are",
                         "invalid, legacy detection will never fire and old chunks may be double-processed.")
                .defineList("legacyCheckLayers",
                        Arrays.asList("minecraft:granite:31", "minecraft:basalt:19", "minecraft:blackstone:6"),
                        s -> s instanceof String str && str.split(":").length >= 3);

        // Bounded 1 to 32 regardless of how many list entries exist; the spec does not compare the
        // two.
        legacyDetectionThreshold = builder
                .comment("Number of layer checks that must pass to consider a chunk already processed. Default: 2.",
                         "WARNING: Setting this higher than the number of valid legacyCheckLayers entries",
                         "means detection will never fire. A log warning is emitted at server start if so.")
                .defineInRange("legacyDetectionThreshold", 2, 1, 32);

        // Default 5 of 9 requires a majority of the 3x3 sample to match.
        legacyDetectionSampleThreshold = builder
                .comment("Blocks out of the 3x3 sample (max 9) that must match for a check to pass. Default: 5.",
                         "Matching blocks: target block, air, cave air, water, lava.",
                         "WARNING: Setting to 1 makes detection extremely lenient and may cause false",
                         "positives in chunks that were never processed by this mod.")
                .defineInRange("legacyDetectionSampleThreshold", 5, 1, 9);

        builder.pop();

        // Opens richness_tiers; the rule that the seven chances sum to 1.0 is stated in text only.
        builder.comment("Controls the probability of each chunk layer richness tier.",
                        "All seven values should add up to 1.0.",
                        "WARNING: If values do not add up to 1.0, the remainder is implicitly treated as Bonanza.",
                        "Setting all values to 0.0 except one makes every chunk that tier.")
               .push("richness_tiers");

        // Defined here rather than in worldgen, so its key sits beside the tier chances.
        enableRichnessTiers = builder
                .comment("If true, each chunk layer rolls a richness tier.",
                         "If false, all chunks use Average (1.0x) multipliers.")
                .define("enableRichnessTiers", true);

        // File key is traceChance, not the field name; the same holds for the six keys below.
        tierTraceChance = builder
            .comment("Chance of rolling Trace tier. (default: 0.14)")
            .defineInRange("traceChance", 0.14, 0.0, 1.0);

        tierScantChance = builder
            .comment("Chance of rolling Scant tier. (default: 0.28)")
            .defineInRange("scantChance", 0.28, 0.0, 1.0);

        tierSparseChance = builder
            .comment("Chance of rolling Sparse tier. (default: 0.24)")
            .defineInRange("sparseChance", 0.24, 0.0, 1.0);

        tierLeanChance = builder
            .comment("Chance of rolling Lean tier. (default: 0.13)")
            .defineInRange("leanChance", 0.13, 0.0, 1.0);

        tierAverageChance = builder
            .comment("Chance of rolling Average tier. (default: 0.11)")
            .defineInRange("averageChance", 0.11, 0.0, 1.0);

        tierRichChance = builder
            .comment("Chance of rolling Rich tier. (default: 0.08)")
            .defineInRange("richChance", 0.08, 0.0, 1.0);

        // Default 0.02, the smallest of the seven chances.
        tierBonanzaChance = builder
            .comment("Chance of rolling Bonanza tier. (default: 0.02)")
            .defineInRange("bonanzaChance", 0.02, 0.0, 1.0);

        builder.pop();

        // Opens duplication_misc for the four clamp bounds, the chaos chance and the chain
        // falloff.
        builder.comment("Fine-tuning values for duplication and deletion behavior.",
                        "Clamps are applied after tier multipliers.",
                        "WARNING: Setting clampMin > clampMax for the same property causes undefined behavior.",
                        "WARNING: duplicateOreChaosChance at 1.0 removes every duplicated ore immediately,",
                        "effectively disabling duplication entirely.",
                        "WARNING: duplicateOreFirstStepReduction at 0.0 limits all clusters to size 2.",
                        "At 1.0 it removes falloff — combined with high dupe chances and clusterSizeCap",
                        "this can produce very large clusters and slow chunk generation.")
               .push("duplication_misc");

        // Default 0.10 against a max default of 1.00.
        dupeChanceClampMin = builder
                .comment("Minimum value applyDupeChance can return. Prevents duplication from being impossible. Default: 0.10")
                .defineInRange("dupeChanceClampMin", 0.10, 0.0, 1.0);

        dupeChanceClampMax = builder
                .comment("Maximum value applyDupeChance can return. Prevents duplication from being guaranteed. Default: 1.0")
                .defineInRange("dupeChanceClampMax", 1.00, 0.0, 1.0);

        // Default 0.10, matching the dupe clamp minimum.
        deleteChanceClampMin = builder
                .comment("Minimum value applyDeleteChance can return. Prevents deletion from never occurring. Default: 0.10")
                .defineInRange("deleteChanceClampMin", 0.10, 0.0, 1.0);

        // Default 0.80, which the Bonanza delete example of 0.84 exceeds.
        deleteChanceClampMax = builder
                .comment("Maximum value applyDeleteChance can return. Default: 0.80",
                         "WARNING: Setting to 1.0 combined with high delete multipliers on lower tiers",
                         "may cause all exposed ores in poor chunks to be removed.")
                .defineInRange("deleteChanceClampMax", 0.80, 0.0, 1.0);

        // Default 0.05, about one in twenty duplicated placements.
        duplicateOreChaosChance = builder
                .comment("Chance a newly placed ore during duplication is immediately removed. Default: 0.05",
                         "Adds natural randomness to cluster shapes.",
                         "WARNING: Setting to 1.0 disables duplication — every placed ore is removed instantly.")
                .defineInRange("duplicateOreChaosChance", 0.05, 0.0, 1.0);

        // Bounded 0 to 1, so the falloff can only hold the chance level or shrink it, never raise
        // it.
        duplicateOreFirstStepReduction = builder
                .comment("Multiplier applied to dupSize1 when passing chance to the next duplication step. Default: 0.6",
                         "Controls how quickly chaining probability falls off.",
                         "WARNING: 0.0 = duplication never chains beyond first step (max cluster size 2).",
                         "1.0 = no falloff; combined with high dupe chances and high clusterSizeCap",
                         "this can produce very large clusters and noticeably slow chunk generation.")
                .defineInRange("duplicateOreFirstStepReduction", 0.60, 0.0, 1.0);

        builder.pop();

        // Opens richness_multipliers; each group below pushes its own subtable, so the repeated
        // keys trace through bonanza stay distinct as paths such as
        // richness_multipliers.attempts.trace.
        builder.comment("Per-tier multipliers for each ore generation property.",
                "1.0 = no change from base config value. <1.0 = reduce. >1.0 = increase.",
                "WARNING: High multipliers on Bonanza combined with high base values may slow",
                "chunk generation. Integer results (attempts, clusterCap) have a minimum of 1.",
                "WARNING: veinMin is always clamped to not exceed the computed veinMax for that tier.")
        .push("richness_multipliers");

        // --- attempts ---
        builder.comment("Multipliers for oreAttempts per richness tier.").push("attempts");
        // Worked example: oreAttempts 3 times Trace 0.25 is 0.75, times Average 1.0 stays 3, and
        // times Bonanza 2.4 is 7.2.
        attemptsMultTrace   = builder.comment("Trace (default: 0.25)")  .defineInRange("trace",   0.25,  0.0, 10.0);
        attemptsMultScant   = builder.comment("Scant (default: 0.5)")   .defineInRange("scant",   0.5,  0.0, 10.0);
        attemptsMultSparse  = builder.comment("Sparse (default: 0.7)")  .defineInRange("sparse",  0.7,  0.0, 10.0);
        attemptsMultLean    = builder.comment("Lean (default: 0.85)")    .defineInRange("lean",    0.85,  0.0, 10.0);
        attemptsMultAverage = builder.comment("Average (default: 1.0)") .defineInRange("average", 1.0,  0.0, 10.0);
        attemptsMultRich    = builder.comment("Rich (default: 1.85)")    .defineInRange("rich",    1.85,  0.0, 10.0);
        attemptsMultBonanza = builder.comment("Bonanza (default: 2.4)") .defineInRange("bonanza", 2.4,  0.0, 10.0);
        // Closes attempts so the next group's keys do not collide with these.
        builder.pop();

        // --- veinMax ---
        builder.comment("Multipliers for oreVeinSizeMax per richness tier.").push("vein_max");
        // Same seven keys as attempts, kept apart by the vein_max table.
        veinMaxMultTrace   = builder.comment("Trace (default: 0.25)") .defineInRange("trace",   0.25,  0.0, 10.0);
        veinMaxMultScant   = builder.comment("Scant (default: 0.5)")  .defineInRange("scant",   0.5,  0.0, 10.0);
        veinMaxMultSparse  = builder.comment("Sparse (default: 0.7)") .defineInRange("sparse",  0.7,  0.0, 10.0);
        veinMaxMultLean    = builder.comment("Lean (default: 0.85)")   .defineInRange("lean",    0.85,  0.0, 10.0);
        veinMaxMultAverage = builder.comment("Average (default: 1.0)") .defineInRange("average", 1.0,  0.0, 10.0);
        veinMaxMultRich    = builder.comment("Rich (default: 1.85)")   .defineInRange("rich",    1.85,  0.0, 10.0);
        veinMaxMultBonanza = builder.comment("Bonanza (default: 2.4)") .defineInRange("bonanza", 2.4,  0.0, 10.0);
        // Closes vein_max before vein_min opens as its sibling.
        builder.pop();

        // --- veinMin ---
        builder.comment("Multipliers for oreVeinSizeMin per richness tier.",
                        "WARNING: veinMin is clamped to never exceed the computed veinMax for that tier.",
                        "Setting veinMin multipliers higher than veinMax multipliers makes every vein",
                        "exactly veinMax size for that tier.").push("vein_min");
        // Equal defaults to veinMax mean both sizes scale together for every tier unless changed.
        veinMinMultTrace   = builder.comment("Trace (default: 0.25)") .defineInRange("trace",   0.25,  0.0, 10.0);
        veinMinMultScant   = builder.comment("Scant (default: 0.5)")  .defineInRange("scant",   0.5,  0.0, 10.0);
        veinMinMultSparse  = builder.comment("Sparse (default: 0.7)") .defineInRange("sparse",  0.7,  0.0, 10.0);
        veinMinMultLean    = builder.comment("Lean (default: 0.85)")   .defineInRange("lean",    0.85,  0.0, 10.0);
        veinMinMultAverage = builder.comment("Average (default: 1.0)") .defineInRange("average", 1.0,  0.0, 10.0);
        veinMinMultRich    = builder.comment("Rich (default: 1.85)")   .defineInRange("rich",    1.85,  0.0, 10.0);
        veinMinMultBonanza = builder.comment("Bonanza (default: 2.4)") .defineInRange("bonanza", 2.4,  0.0, 10.0);
        // Closes vein_min.
        builder.pop();

        // --- clusterCap ---
        builder.comment("Multipliers for clusterSizeCap per richness tier.",
                        "WARNING: High Bonanza multiplier combined with high base clusterSizeCap",
                        "can produce very large clusters. Result rounded to nearest int, min 1.").push("cluster_cap");
        // The comment text speaks of rounding to the nearest integer with a minimum of 1; the spec
        // only bounds the multiplier to 0 to 10.
        clusterCapMultTrace   = builder.comment("Trace (default: 0.25)") .defineInRange("trace",   0.25,  0.0, 10.0);
        clusterCapMultScant   = builder.comment("Scant (default: 0.5)")  .defineInRange("scant",   0.5,  0.0, 10.0);
        clusterCapMultSparse  = builder.comment("Sparse (default: 0.7)") .defineInRange("sparse",  0.7,  0.0, 10.0);
        clusterCapMultLean    = builder.comment("Lean (default: 0.85)")   .defineInRange("lean",    0.85,  0.0, 10.0);
        clusterCapMultAverage = builder.comment("Average (default: 1.0)") .defineInRange("average", 1.0,  0.0, 10.0);
        clusterCapMultRich    = builder.comment("Rich (default: 1.85)")   .defineInRange("rich",    1.85,  0.0, 10.0);
        clusterCapMultBonanza = builder.comment("Bonanza (default: 2.4)") .defineInRange("bonanza", 2.4,  0.0, 10.0);
        // Closes cluster_cap.
        builder.pop();

        // --- dupeChance ---
        builder.comment("Multipliers for duplication chances per richness tier.",
                        "Final value clamped between dupeChanceClampMin and dupeChanceClampMax.").push("dupe_chance");
        // A 0.0 multiplier is allowed here, giving a raw product of 0 for any base chance.
        dupeChanceMultTrace   = builder.comment("Trace (default: 0.25)") .defineInRange("trace",   0.25,  0.0, 10.0);
        dupeChanceMultScant   = builder.comment("Scant (default: 0.5)")  .defineInRange("scant",   0.5,  0.0, 10.0);
        dupeChanceMultSparse  = builder.comment("Sparse (default: 0.7)") .defineInRange("sparse",  0.7,  0.0, 10.0);
        dupeChanceMultLean    = builder.comment("Lean (default: 0.85)")   .defineInRange("lean",    0.85,  0.0, 10.0);
        dupeChanceMultAverage = builder.comment("Average (default: 1.0)") .defineInRange("average", 1.0,  0.0, 10.0);
        dupeChanceMultRich    = builder.comment("Rich (default: 1.85)")   .defineInRange("rich",    1.85,  0.0, 10.0);
        dupeChanceMultBonanza = builder.comment("Bonanza (default: 2.4)") .defineInRange("bonanza", 2.4,  0.0, 10.0);
        // Closes dupe_chance.
        builder.pop();

        // --- deleteChance ---
        builder.comment("Multipliers for deletion chances per richness tier.",
                        "Final value clamped between deleteChanceClampMin and deleteChanceClampMax.",
                        "WARNING: High delete multipliers on lower tiers may cause poor chunks to have",
                        "almost no exposed ores, even after placement.").push("delete_chance");
        // Default Trace 0.25 lowers delete chances in poor tiers rather than raising them.
        deleteChanceMultTrace   = builder.comment("Trace (default: 0.25)") .defineInRange("trace",   0.25,  0.0, 10.0);
        deleteChanceMultScant   = builder.comment("Scant (default: 0.5)")  .defineInRange("scant",   0.5,  0.0, 10.0);
        deleteChanceMultSparse  = builder.comment("Sparse (default: 0.7)") .defineInRange("sparse",  0.7,  0.0, 10.0);
        deleteChanceMultLean    = builder.comment("Lean (default: 0.85)")   .defineInRange("lean",    0.85,  0.0, 10.0);
        deleteChanceMultAverage = builder.comment("Average (default: 1.0)") .defineInRange("average", 1.0,  0.0, 10.0);
        deleteChanceMultRich    = builder.comment("Rich (default: 1.85)")   .defineInRange("rich",    1.85,  0.0, 10.0);
        deleteChanceMultBonanza = builder.comment("Bonanza (default: 2.4)") .defineInRange("bonanza", 2.4,  0.0, 10.0);
        // Closes delete_chance, the last subtable.
        builder.pop();

        // Closes richness_multipliers, bringing the stack back to the root after all nine
        // top-level sections.
        builder.pop();
    }
}
