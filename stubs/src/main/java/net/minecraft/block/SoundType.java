// Stand-in for Minecraft 1.16.5 (not the real game): block sound types.
package net.minecraft.block;

/** The sound group of a block; only its name is kept. */
public final class SoundType {
    public static final SoundType field_185849_b = new SoundType("ground");
    public static final SoundType field_185851_d = new SoundType("stone");

    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
