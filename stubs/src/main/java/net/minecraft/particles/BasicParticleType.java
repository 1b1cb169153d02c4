// Stand-in for Minecraft 1.16.5 (not the real game): a particle kind with no options.
package net.minecraft.particles;

public class BasicParticleType implements IParticleData {
    private final String name;

    public BasicParticleType(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
