// Stand-in for Minecraft 1.16.5 (not the real game): the particle kinds the mod spawns.
package net.minecraft.particles;

public class ParticleTypes {
    /** End rod sparkle. */
    public static final BasicParticleType field_197624_q = new BasicParticleType("end_rod");
    /** Flash-like burst. */
    public static final BasicParticleType field_218419_B = new BasicParticleType("flash");
}
