// Stand-in for Minecraft 1.16.5 (not the real game): block materials.
package net.minecraft.block.material;

/** A block's material; only its name is kept. */
public final class Material {
    public static final Material field_151573_f = new Material("iron");
    public static final Material field_151575_d = new Material("wood");
    public static final Material field_151576_e = new Material("rock");
    public static final Material field_151595_p = new Material("sand");
    public static final Material EARTH = new Material("earth");
    public static final Material AIR = new Material("air");
    public static final Material WATER = new Material("water");
    public static final Material LAVA = new Material("lava");

    private final String name;

    private Material(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
