// Stand-in for Minecraft 1.16.5 (not the real game): the sounds the mod plays, each a distinct event.
package net.minecraft.util;

public class SoundEvents {
    public static final SoundEvent field_187550_ag = make("field_187550_ag");
    public static final SoundEvent field_187585_bY = make("field_187585_by");
    public static final SoundEvent field_187653_cW = make("field_187653_cw");
    public static final SoundEvent field_187677_b = make("field_187677_b");
    public static final SoundEvent field_187698_i = make("field_187698_i");
    public static final SoundEvent field_187835_fT = make("field_187835_ft");
    public static final SoundEvent field_187889_gU = make("field_187889_gu");
    public static final SoundEvent field_187927_ha = make("field_187927_ha");
    public static final SoundEvent field_219611_bC = make("field_219611_bc");
    public static final SoundEvent field_219616_bH = make("field_219616_bh");

    /**
     * Each id is the field name under minecraft:stand_in., not the sound id the game gives that
     * event.
     */
    private static SoundEvent make(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", "stand_in." + name));
    }
}
