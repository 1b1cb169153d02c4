// Stand-in for Minecraft 1.16.5 (not the real game): an effect with duration and amplifier.
package net.minecraft.potion;

public class EffectInstance {
    private final Effect effect;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public EffectInstance(Effect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        // The duration is fixed here, whereas Minecraft's instance counts it down as it ticks.
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public Effect getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }

    @Override public String toString() { return effect + " x" + (amplifier + 1) + " for " + duration; }
}
