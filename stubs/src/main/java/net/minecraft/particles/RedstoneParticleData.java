// Stand-in for Minecraft 1.16.5 (not the real game): coloured dust particle options.
package net.minecraft.particles;

public class RedstoneParticleData implements IParticleData {
    private final float red, green, blue, alpha;

    public RedstoneParticleData(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        // The fourth value is stored as given, whereas Minecraft clamps it to 0.01–4.
        this.alpha = alpha;
    }

    public float getRed() { return red; }
    public float getGreen() { return green; }
    public float getBlue() { return blue; }
    public float getAlpha() { return alpha; }

    @Override public String toString() { return "dust " + red + " " + green + " " + blue + " " + alpha; }
}
