// Stand-in for Forge 1.16.5 (not the real loader): a kind of tool, one instance per name.
package net.minecraftforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ToolType {
    private static final Map<String, ToolType> VALUES = new ConcurrentHashMap<>();

    private final String name;

    private ToolType(String name) {
        this.name = name;
    }

    public static ToolType get(String name) {
        return VALUES.computeIfAbsent(name, ToolType::new);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ToolType[" + name + "]";
    }
}
