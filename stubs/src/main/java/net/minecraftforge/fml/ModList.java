// Stand-in for Forge 1.16.5 (not the real loader): which mods are present.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> modIds = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    /** Loader side: records mods as present. */
    public void addMods(Collection<String> ids) {
        modIds.addAll(ids);
    }
}
