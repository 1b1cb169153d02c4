// Stand-in for Minecraft 1.16.5 (not the real game): render types (a name and maybe a texture).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.ResourceLocation;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType LIGHTNING = new RenderType("lightning", null);
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT = new ConcurrentHashMap<>();

    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** Entity cutout of a texture (one instance per texture). */
    public static RenderType func_228638_b_(ResourceLocation texture) {
        return ENTITY_CUTOUT.computeIfAbsent(texture, t -> new RenderType("entity_cutout", t));
    }

    /** Block cutout. */
    public static RenderType func_228643_e_() {
        return CUTOUT;
    }

    /** Lightning: untextured coloured quads. */
    public static RenderType func_228657_l_() {
        return LIGHTNING;
    }

    public String name() {
        return name;
    }

    /** The texture, or null for types without one. */
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "(" + texture + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }
}
