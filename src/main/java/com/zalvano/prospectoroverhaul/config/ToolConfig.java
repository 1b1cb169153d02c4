/*
 * Declares tool and sieve tuning as a Forge config spec: hammer tier limits, sieve processing
 * times, sieve durability pools, the reinforced sieve's passive processing and the XRF Analyzer's
 * reading tiers. The static block calls Builder.configure, which runs the constructor and then
 * builds, so SPEC and COMMON share one set of keys. Sections open with push and close with pop in
 * the same order as the field groups. The one exception is reinforcedAutoProgressStrength, which
 * is declared with the sieve times but defined in auto_sieve. Every handle is read through COMMON
 * with get once Forge has loaded the file.
 */
package com.zalvano.prospectoroverhaul.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * All tool properties live here — hammer tiers, sieve processing times,
 * sieve durability, and reinforced auto-sieve settings.
 */
public class ToolConfig {

    /**
     * Spec to register with Forge; COMMON below holds the handles for its keys.
     */
    public static final ForgeConfigSpec SPEC;
    public static final ToolConfig COMMON;

    // ── Hammer tiers: what layer number each tier can process ────────
    public final ForgeConfigSpec.IntValue hammerWoodMaxLayer;
    public final ForgeConfigSpec.IntValue hammerStoneMaxLayer;
    public final ForgeConfigSpec.IntValue hammerIronMaxLayer;
    public final ForgeConfigSpec.IntValue hammerFoldedMaxLayer;
    public final ForgeConfigSpec.IntValue hammerReinforcedMaxLayer;
    public final ForgeConfigSpec.IntValue hammerEnderMaxLayer;

    // ── Sieve processing times (ticks) ───────────────────────────────
    public final ForgeConfigSpec.IntValue sieveBasicTicks;
    public final ForgeConfigSpec.IntValue sieveAdvancedTicks;
    public final ForgeConfigSpec.IntValue sieveReinforcedTicks;
    /**
     * Declared among the timing fields, but its key is defined inside the auto_sieve section, so
     * its path is auto_sieve.reinforcedAutoProgressStrength.
     */
    public final ForgeConfigSpec.IntValue reinforcedAutoProgressStrength;

    // ── Sieve durability ─────────────────────────────────────────────
    // Basic sieve: single durability pool, breaks permanently at 0.
    public final ForgeConfigSpec.IntValue sieveBasicDurability;

    // Advanced and Reinforced sieves: meshDurability replenishes on string repair.
    // Frame durability (advanced only) is shared across mesh repairs and breaks the
    // sieve permanently when it hits 0.
    public final ForgeConfigSpec.IntValue sieveAdvancedMeshDurability;
    public final ForgeConfigSpec.IntValue sieveAdvancedFrameDurability;
    public final ForgeConfigSpec.IntValue sieveAdvancedRepairAmount;

    public final ForgeConfigSpec.IntValue sieveReinforcedMeshDurability;
    public final ForgeConfigSpec.IntValue sieveReinforcedRepairAmount;

    // ── Reinforced auto-sieve ────────────────────────────────────────
    public final ForgeConfigSpec.BooleanValue enableReinforcedAutoSieve;
    public final ForgeConfigSpec.IntValue    reinforcedAutoTickInterval;

    /**
     * Thresholds pair by index with the three tier message keys below, and the no-deposit message
     * covers counts under the first threshold.
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends Integer>> xrfThresholds;
    public final ForgeConfigSpec.ConfigValue<String> xrfNoDepositMessage;
    public final ForgeConfigSpec.ConfigValue<String> xrfTier1Message;
    public final ForgeConfigSpec.ConfigValue<String> xrfTier2Message;
    public final ForgeConfigSpec.ConfigValue<String> xrfTier3Message;

    static {
        final Pair<ToolConfig, ForgeConfigSpec> specPair =
                new ForgeConfigSpec.Builder().configure(ToolConfig::new);
        SPEC   = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public ToolConfig(ForgeConfigSpec.Builder builder) {
        builder.comment(
                "Prospector Overhaul — Tool Properties",
                "Max layer controls which stone layers each hammer tier can process.",
                "1=stone/cobble, 2=andesite, 3=diorite, 4=granite, 5=basalt, 6=blackstone"
        ).push("hammer_tiers");

        // Each tier is a separate key with range 1..50, and no check orders one tier against
        // another. Using the numbering in the section comment, the defaults give wood 1
        // (stone/cobble), stone 2, iron 3, reinforced 4, folded 5 and ender 6 (blackstone).
        hammerWoodMaxLayer       = builder.comment("Wood hammer max layer").defineInRange("hammerWoodMaxLayer",       1, 1, 50);
        hammerStoneMaxLayer      = builder.comment("Stone hammer max layer").defineInRange("hammerStoneMaxLayer",     2, 1, 50);
        hammerIronMaxLayer       = builder.comment("Iron hammer max layer").defineInRange("hammerIronMaxLayer",       3, 1, 50);
        hammerFoldedMaxLayer     = builder.comment("Folded hammer max layer").defineInRange("hammerFoldedMaxLayer",   5, 1, 50);
        hammerReinforcedMaxLayer = builder.comment("Reinforced hammer max layer").defineInRange("hammerReinforcedMaxLayer", 4, 1, 50);
        hammerEnderMaxLayer      = builder.comment("Ender hammer max layer").defineInRange("hammerEnderMaxLayer",     6, 1, 50);

        builder.pop();

        builder.comment("Processing time in ticks for each sieve tier. 20 ticks = 1 second.")
               .push("sieve_processing");

        // At 20 ticks per second, the defaults are 4 s for basic, 2 s for advanced and 1.5 s for
        // reinforced; the lower bound of 1 keeps every time positive.
        sieveBasicTicks      = builder.comment("Basic sieve processing time in ticks").defineInRange("sieveBasicTicks",      80,  1, 1200);
        sieveAdvancedTicks   = builder.comment("Advanced sieve processing time in ticks").defineInRange("sieveAdvancedTicks",   40,  1, 1200);
        sieveReinforcedTicks = builder.comment("Reinforced sieve processing time in ticks").defineInRange("sieveReinforcedTicks", 30, 1, 1200);

        builder.pop();

        builder.comment("Durability values for each sieve tier.")
               .push("sieve_durability");

        // Basic: single pool, permanent destruction when it hits 0.
        sieveBasicDurability = builder
                .comment("Basic sieve durability. Breaks permanently at 0.")
                .defineInRange("sieveBasicDurability", 100, 1, 10000);

        // Advanced: mesh is repairable with string and replenishes to this value.
        // Frame durability is NOT replenished by string — it slowly degrades over
        // many mesh cycles and breaks the sieve permanently at 0.
        sieveAdvancedMeshDurability = builder
                .comment("Advanced sieve mesh durability per repair cycle. Repairable with string.")
                .defineInRange("sieveAdvancedMeshDurability", 250, 1, 10000);

        // The default of 750 equals three full 250-point meshes; per its description, string
        // repairs do not restore it.
        sieveAdvancedFrameDurability = builder
                .comment("Advanced sieve frame durability. Shared across repairs. Breaks permanently at 0.")
                .defineInRange("sieveAdvancedFrameDurability", 750, 1, 10000);

        // One string repair restores this many mesh durability points (default: half of mesh max).
        sieveAdvancedRepairAmount = builder
                .comment("Durability restored when repairing advanced sieve with string. (default: 125)")
                .defineInRange("sieveAdvancedRepairAmount", 125, 1, 10000);

        // Reinforced: mesh only, repairable with string.
        sieveReinforcedMeshDurability = builder
                .comment("Reinforced sieve mesh durability per repair cycle. Repairable with string.")
                .defineInRange("sieveReinforcedMeshDurability", 500, 1, 10000);

        // The default of 250 is half of the 500-point reinforced mesh, the same ratio as the
        // advanced sieve's 125 to 250, so two repairs restore a full mesh's worth.
        sieveReinforcedRepairAmount = builder
                .comment("Durability restored when repairing reinforced sieve with string. (default: 250)")
                .defineInRange("sieveReinforcedRepairAmount", 250, 1, 10000);

        builder.pop();

        builder.comment("Controls the reinforced sieve's passive automation.")
               .push("auto_sieve");

        enableReinforcedAutoSieve = builder
                .comment("If true, reinforced sieves passively process rubble.")
                .define("enableReinforcedAutoSieve", true);
        // At 20 ticks per second, the default of 15 gives one step every 0.75 s; the range 1..6000
        // allows anything from one step per tick to one every 5 minutes.
        reinforcedAutoTickInterval = builder
                .comment("Ticks between each automatic progress step. Lower = faster.")
                .defineInRange("reinforcedAutoTickInterval", 15, 1, 6000);

        // Range 1..100, default 3; together with the interval above, the defaults give 3 progress
        // every 15 ticks.
        reinforcedAutoProgressStrength = builder
                .comment(
                        "How much progress each automatic tick adds on reinforced sieves.",
                        "Higher = faster passive processing. Default: 3."
                )
                .defineInRange("reinforcedAutoProgressStrength", 3, 1, 100);

        builder.pop();
        // The pop just above closes auto_sieve before this section opens, so xrf_analyzer sits at
        // the top level beside the other sections.
        builder.comment(
                        "Settings for the XRF Analyzer item.",
                        "xrfThresholds defines the minimum block count for each tier.",
                        "Each threshold pairs with the matching tier message by index (1, 2, 3).",
                        "Counts below threshold 1 show xrfNoDepositMessage.",
                        "Counts at or above each threshold show the matching tier message.",
                        "If count exceeds all thresholds, the highest tier message is shown.",
                        "Thresholds must be in ascending order."
                ).push("xrf_analyzer");

        // The predicate checks each element on its own and accepts only Integer values of 0 or
        // more, so keeping the list in ascending order is left to whoever edits the file. By the
        // rule stated above, a count of 10 with the default [4, 9, 16] is at or above 9 but below
        // 16 and shows the tier 2 message. A count of 3 shows the no-deposit message, and 20 shows
        // the tier 3 message.
        xrfThresholds = builder
                .comment(
                        "Minimum rare block counts for each tier. Default: [4, 9, 16]",
                        "Add or remove values to add or remove tiers.",
                        "Must be in ascending order."
                )
                .defineList("xrfThresholds", Arrays.asList(4, 9, 16), e -> e instanceof Integer && (Integer) e >= 0);

        // The messages are plain string keys with no validator, so any text the file holds is
        // accepted.
        xrfNoDepositMessage = builder
                .comment("Message shown when count is below the first threshold (0 to threshold1-1).")
                .define("xrfNoDepositMessage", "No noticeable rare deposits.");

        xrfTier1Message = builder
                .comment("Message shown when count meets threshold 1 (default: 4-8).")
                .define("xrfTier1Message", "Faint rare deposits detected.");

        xrfTier2Message = builder
                .comment("Message shown when count meets threshold 2 (default: 9-15).")
                .define("xrfTier2Message", "Notable rare deposits detected.");

        xrfTier3Message = builder
                .comment("Message shown when count meets threshold 3 (default: 16+).")
                .define("xrfTier3Message", "abundant rare deposits detected.");

        builder.pop();
    }
}
