// Stand-in for Forge 1.16.5 (not the real loader): the registry implementation.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

/** Entries keep their registration order. Keys are compared by their "namespace:path" text. */
public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Class<V> superType;
    private final String defaultKey;
    private final Map<String, V> byName = new LinkedHashMap<>();
    private final Map<String, ResourceLocation> keys = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name, Class<V> superType, ResourceLocation defaultKey) {
        this.name = name;
        this.superType = superType;
        this.defaultKey = defaultKey == null ? null : defaultKey.toString();
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return superType;
    }

    @Override
    public synchronized void register(V value) {
        ResourceLocation key = value.getRegistryName();
        if (key == null) throw new IllegalArgumentException("Entry has no registry name: " + value);
        String k = key.toString();
        V old = byName.get(k);
        // Registering the same object under its name again is silently ignored here; Forge logs a
        // warning for it.
        if (old == value) return;
        if (old != null) throw new IllegalStateException("Duplicate registration of " + k + " in " + name);
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Entry already registered as " + byValue.get(value) + ": " + k);
        }
        // Entries get no numeric ids here, unlike Forge, which assigns each one.
        byName.put(k, value);
        keys.put(k, key);
        byValue.put(value, key);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return key != null && byName.containsKey(key.toString());
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        V v = key == null ? null : byName.get(key.toString());
        return v != null || defaultKey == null ? v : byName.get(defaultKey);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        // Gives null for an unregistered entry, where Forge falls back to the registry's default
        // key.
        return byValue.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(keys.values()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableList(new ArrayList<>(byName.values()));
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
