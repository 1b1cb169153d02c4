// Stand-in for Forge 1.16.5 (not the real loader): base of blocks, items, tile entity types and enchantments.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public abstract class ForgeRegistryEntry<V extends IForgeRegistryEntry<V>> implements IForgeRegistryEntry<V> {
    private ResourceLocation registryName;

    /** The name can be set once. */
    @Override
    @SuppressWarnings("unchecked")
    public final V setRegistryName(ResourceLocation name) {
        if (registryName != null) {
            throw new IllegalStateException("Registry name already set: " + registryName + " (tried " + name + ")");
        }
        registryName = name;
        return (V) this;
    }

    /** "namespace:path"; a name without ':' goes under minecraft. */
    public final V setRegistryName(String name) {
        return setRegistryName(new ResourceLocation(name));
    }

    public final V setRegistryName(String namespace, String path) {
        return setRegistryName(new ResourceLocation(namespace, path));
    }

    @Override
    public final ResourceLocation getRegistryName() {
        return registryName;
    }
}
