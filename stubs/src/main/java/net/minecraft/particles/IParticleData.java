// Stand-in for Minecraft 1.16.5 (not the real game): particle options passed to the world.
package net.minecraft.particles;

public interface IParticleData {
}
