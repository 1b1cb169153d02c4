// Stand-in for Minecraft 1.16.5 (not the real game): registry keys (used for dimension keys).
package net.minecraft.util;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/** A key naming one entry of a registry, e.g. a dimension. Keys are interned, so == and equals agree. */
public final class RegistryKey<T> {
    private static final Map<String, RegistryKey<?>> KEYS = new ConcurrentHashMap<>();

    private final String registry;
    private final String namespace;
    private final String path;

    private RegistryKey(String registry, String namespace, String path) {
        this.registry = registry;
        this.namespace = namespace;
        this.path = path;
    }

    /** The key for (registry, namespace:path); the same object for the same names. */
    @SuppressWarnings("unchecked")
    public static <T> RegistryKey<T> of(String registry, String namespace, String path) {
        String id = registry + "/" + namespace + ":" + path;
        return (RegistryKey<T>) KEYS.computeIfAbsent(id, k -> new RegistryKey<>(registry, namespace, path));
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public ResourceLocation location() { return new ResourceLocation(namespace, path); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegistryKey<?> k)) return false;
        return registry.equals(k.registry) && namespace.equals(k.namespace) && path.equals(k.path);
    }

    @Override
    public int hashCode() { return Objects.hash(registry, namespace, path); }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + namespace + ":" + path + "]"; }
}
