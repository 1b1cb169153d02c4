// Stand-in for Minecraft 1.16.5 (not the real game): a family of statistics keyed by a value.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new IdentityHashMap<>();

    public StatType(String name) { this.name = name; }

    /** The stat for a value, created once and cached. */
    public synchronized Stat<T> func_199076_b(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
