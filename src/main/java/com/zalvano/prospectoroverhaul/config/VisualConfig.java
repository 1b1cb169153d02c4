/*
 * Declares one boolean setting, the default visibility of chunk boundary lines while the XRF
 * Analyzer is held, in its own Forge config spec. The static block runs the constructor through
 * Builder.configure, so SPEC and INSTANCE are created together, and the key's path is
 * chunk_boundaries.enableChunkBoundaryLines.
 */
package com.zalvano.prospectoroverhaul.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Client-side visual settings for the mod.
 */
public class VisualConfig {

    public static final ForgeConfigSpec SPEC;
    public static final VisualConfig INSTANCE;

    public final ForgeConfigSpec.BooleanValue enableChunkBoundaryLines;

    static {
        final Pair<VisualConfig, ForgeConfigSpec> specPair =
                new ForgeConfigSpec.Builder().configure(VisualConfig::new);
        SPEC     = specPair.getRight();
        INSTANCE = specPair.getLeft();
    }

    public VisualConfig(ForgeConfigSpec.Builder builder) {
        builder.comment(
                "Prospector Overhaul — Visual Settings",
                "Controls client-side visual features."
        ).push("chunk_boundaries");

        // Sets only the starting state; its description leaves per-session toggling to the player.
        enableChunkBoundaryLines = builder
                .comment(
                        "If true, chunk boundary lines are shown by default when holding the XRF Analyzer.",
                        "Players can toggle this per-session with Shift + Right Click."
                )
                .define("enableChunkBoundaryLines", true);

        builder.pop();
    }
}
