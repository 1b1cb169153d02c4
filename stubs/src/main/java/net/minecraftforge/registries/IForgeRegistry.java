// Stand-in for Forge 1.16.5 (not the real loader): a registry of named entries.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> extends Iterable<V> {
    ResourceLocation getRegistryName();

    Class<V> getRegistrySuperType();

    /** Registers the entry under its own registry name. */
    void register(V value);

    boolean containsKey(ResourceLocation key);

    /** The entry, or the registry's default (air for blocks and items), or null. */
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
