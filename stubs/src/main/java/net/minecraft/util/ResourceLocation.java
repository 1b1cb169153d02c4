// Stand-in for Minecraft 1.16.5 (not the real game): namespaced ids ("namespace:path").
package net.minecraft.util;

import java.util.Objects;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    /** "ns:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String id) {
        this(split(id)[0], split(id)[1]);
    }

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace == null || namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
        if (!valid(this.namespace, false) || path == null || !valid(path, true)) {
            // Minecraft's message instead says whether the namespace or the path held the bad
            // character.
            throw new ResourceLocationException("Invalid resource location: " + this.namespace + ":" + path);
        }
    }

    private static String[] split(String id) {
        int i = id.indexOf(':');
        return i >= 0 ? new String[] {id.substring(0, i), id.substring(i + 1)} : new String[] {"minecraft", id};
    }

    private static boolean valid(String s, boolean isPath) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.'
                    || (isPath && c == '/');
            if (!ok) return false;
        }
        return true;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    /**
     * The values differ from Minecraft's 31 * namespace hash + path hash; only equality matches.
     */
    @Override public int hashCode() { return Objects.hash(namespace, path); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
