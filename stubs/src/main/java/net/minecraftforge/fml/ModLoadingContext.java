// Stand-in for Forge 1.16.5 (not the real loader): what the mod being constructed registers with the loader.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }

    /** Loader side: the mod whose constructor is running. */
    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    public String getActiveModId() {
        return activeModId;
    }

    /** Loader side: every config registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }
}
