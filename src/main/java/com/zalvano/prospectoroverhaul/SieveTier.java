/*
 * Lists the three sieve tiers. Process time and mesh durability are read from the common tool
 * config on each call, with nothing cached, so the current config value is always used. The
 * boolean helpers say which tiers have a breakable frame, a repairable mesh or an indestructible
 * frame. In every switch, BASIC falls through to the default branch.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.config.ToolConfig;

public enum SieveTier {
    BASIC, ADVANCED, REINFORCED;

    public int getMaxProgress() {
        switch (this) {
            case ADVANCED:  return ToolConfig.COMMON.sieveAdvancedTicks.get();
            case REINFORCED: return ToolConfig.COMMON.sieveReinforcedTicks.get();
            default:        return ToolConfig.COMMON.sieveBasicTicks.get();
        }
    }

    public int getMeshDurability() {
        switch (this) {
            case ADVANCED:  return ToolConfig.COMMON.sieveAdvancedMeshDurability.get();
            case REINFORCED: return ToolConfig.COMMON.sieveReinforcedMeshDurability.get();
            default:        return ToolConfig.COMMON.sieveBasicDurability.get();
        }
    }

    /**
     * Only ADVANCED, the one tier for which hasFrame is true, gets a configured value. The other
     * tiers get -1.
     */
    public int getFrameDurability() {
        switch (this) {
            case ADVANCED:  return ToolConfig.COMMON.sieveAdvancedFrameDurability.get();
            case REINFORCED: return -1; // handled separately as indestructible
            default:        return -1;
        }
    }

    public boolean hasFrame()           { return this == ADVANCED; }
    public boolean canRepairMesh()      { return this == ADVANCED || this == REINFORCED; }
    public boolean isIndestructibleFrame() { return this == REINFORCED; }
}
