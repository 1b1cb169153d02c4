/*
 * Checks the mod's six hammer enchantments: their registered level counts, enchantability ranges
 * and which items accept them, which pairs exclude each other, and what Bone Cracking, Shattering
 * and Judgement do when a player lands a hit. Each test builds a player holding a wood hammer with
 * HammerTest's player and stack helpers, spawns mobs at its own x column inside the 1000..1200
 * area, and measures one attack as health lost. After each test clearArea removes every entity in
 * that area. Game time and blocks are shared between tests: judge only ever moves time forward,
 * and the roof test removes its block in a finally.
 */
package com.zalvano.prospectoroverhaul;

import static com.zalvano.prospectoroverhaul.HammerTest.player;
import static com.zalvano.prospectoroverhaul.HammerTest.stack;
import static com.zalvano.prospectoroverhaul.HammerTest.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Combat;
import net.minecraft.block.Blocks;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.monster.ShulkerEntity;
import net.minecraft.entity.monster.SkeletonEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.passive.IronGolemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J6, J9, J10, J11: the six enchantments, Bone Cracking, Shattering and Judgement, hit by a player. */
class EnchantmentTest {
    @BeforeAll
    static void loadMod() {
        // The host has to be running before any registry lookup or world access, and every helper
        // here reaches the world through it.
        TestHost.host();
    }

    /**
     * ARMOUR and ARMOUR_ITEMS are parallel arrays, head to feet: the item at index i goes into the
     * slot at index i.
     */
    private static final EquipmentSlotType[] ARMOUR = {EquipmentSlotType.HEAD, EquipmentSlotType.CHEST,
            EquipmentSlotType.LEGS, EquipmentSlotType.FEET};
    private static final Item[] ARMOUR_ITEMS = {Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS,
            Items.IRON_BOOTS};

    @AfterEach
    void clearArea() {
        HammerTest.clearEntities();
    }

    /**
     * Sets the position before passing the mob to the world's func_217376_c, then returns the same
     * mob so a test can spawn and keep it in one line.
     */
    private static <T extends LivingEntity> T spawn(T mob, double x, double y, double z) {
        mob.setPosition(x, y, z);
        world().func_217376_c(mob);
        return mob;
    }

    /**
     * Looks the enchantment up under the mod's namespace; the id doubles as the failure message,
     * so a mistyped or unregistered id names itself.
     */
    private static Enchantment ench(String id) {
        Enchantment e = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(ProspectorOverhaul.MOD_ID, id));
        assertNotNull(e, id);
        return e;
    }

    /** Damage the target took from one wood-hammer hit (9) by the player. */
    private static float hit(PlayerEntity player, LivingEntity target) {
        // The assertTrue makes an attack that doesn't land fail the test instead of reporting 0
        // damage. Health cannot drop below zero, so expected totals must stay under the target's
        // health, as Judgement's 19.8 does on a 20-health zombie.
        float before = target.getHealth();
        assertTrue(Combat.attack(player, target));
        return before - target.getHealth();
    }

    // ─── J6 ───

    /** J6: max level, enchantability range per level, and only hammers take them. */
    @Test
    void enchantmentsRegisteredForHammersOnly() {
        // Each row holds the id, the spread between min and max, and the minimum per level. The
        // number of minimums is the max level. For example, excavation level 2 must report min 20
        // and max 20 + 20 = 40.
        Object[][] table = { // id, then min enchantability per level; max = min + spread
                {"excavation", 20, new int[] {5, 20, 35}}, {"prosperity", 50, new int[] {24, 33}},
                {"lightweight", 30, new int[] {10, 20}}, {"bone_cracking", 20, new int[] {6, 15, 24, 33}},
                {"shattering", 30, new int[] {20}}, {"judgement", 15, new int[] {30, 45, 60}}};
        ItemStack hammer = new ItemStack(ModItems.HAMMER_STONE.get());
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        for (Object[] row : table) {
            Enchantment e = ench((String) row[0]);
            int[] mins = (int[]) row[2];
            assertEquals(mins.length, e.func_77325_b(), (String) row[0]);
            for (int level = 1; level <= mins.length; level++) {
                assertEquals(mins[level - 1], e.func_77321_a(level), row[0] + " min " + level);
                assertEquals(mins[level - 1] + (Integer) row[1], e.func_223551_b(level), row[0] + " max " + level);
            }
            // Both checks must accept the hammer, and both must reject the pickaxe, so an
            // enchantment that only one path allows still fails.
            assertTrue(e.func_92089_a(hammer) && e.canApplyAtEnchantingTable(hammer), (String) row[0]);
            assertFalse(e.func_92089_a(pickaxe) || e.canApplyAtEnchantingTable(pickaxe), (String) row[0]);
        }
    }

    @Test
    void exclusionsHoldBothWays() {
        Enchantment ex = ench("excavation"), pr = ench("prosperity"), lw = ench("lightweight"),
                bc = ench("bone_cracking"), sh = ench("shattering"), ju = ench("judgement");
        // Every pair is checked from both sides, so a rule declared on only one of the two
        // enchantments still fails the test.
        Enchantment[][] excluded = {{ex, pr}, {ex, Enchantments.field_185305_q}, {ex, Enchantments.field_185296_A},
                {pr, Enchantments.field_185296_A}, {pr, Enchantments.field_185308_t}, {pr, Enchantments.field_185304_p},
                {lw, sh}, {lw, ju}, {lw, bc}, {lw, Enchantments.field_185305_q}, {lw, Enchantments.field_180313_o},
                {bc, sh}, {bc, ju}, {bc, Enchantments.field_185307_s}, {sh, ju}, {ju, Enchantments.field_185304_p}};
        for (Enchantment[] pair : excluded) {
            assertFalse(pair[0].func_191560_c(pair[1]) || pair[1].func_191560_c(pair[0]), pair[0] + " + " + pair[1]);
        }
        // Allowed pairs must be accepted from both sides; this includes two vanilla combinations
        // that the exclusion list does not cover.
        Enchantment[][] allowed = {{ex, lw}, {ex, sh}, {ex, ju}, {ex, bc}, {pr, lw}, {pr, bc}, {pr, sh}, {pr, ju},
                {ex, Enchantments.field_185307_s}, {sh, Enchantments.field_185307_s}};
        for (Enchantment[] pair : allowed) {
            assertTrue(pair[0].func_191560_c(pair[1]) && pair[1].func_191560_c(pair[0]), pair[0] + " + " + pair[1]);
        }
    }

    // ─── J9 ───

    /** J9: Bone Cracking IV on an iron golem (knockback resistance 1): ×1.5, slowness II and weakness for 5 s. */
    @Test
    void boneCrackingSlowsAndHitsHarderByKnockbackResistance() {
        PlayerEntity player = player("cracker", new BlockPos(1000, 101, 1100),
                stack(ModItems.HAMMER_WOOD, ModEnchantments.BONE_CRACKING, 4));
        IronGolemEntity golem = spawn(new IronGolemEntity(world()), 1002, 101, 1100);
        assertEquals(13.5f, hit(player, golem), 1e-4);
        // Durations are in ticks, so 5 s is 100 ticks at 20 ticks per second. Amplifier 1 is level
        // II.
        assertEffects(golem, 100, 1, 100);
    }

    /**
     * Reads target.effects by position, so the effects must be applied in a fixed order: the
     * slowing one at index 0 and the weakening one at index 1. A weakTicks of 0 means there should
     * be no second effect, and then exactly one entry is required.
     */
    private static void assertEffects(LivingEntity target, int slowTicks, int slowAmp, int weakTicks) {
        EffectInstance slow = target.effects.get(0);
        assertEquals(Effects.field_76421_d, slow.getEffect());
        assertEquals(List.of(slowTicks, slowAmp), List.of(slow.getDuration(), slow.getAmplifier()));
        if (weakTicks == 0) {
            assertEquals(1, target.effects.size());
        } else {
            EffectInstance weak = target.effects.get(1);
            assertEquals(List.of(Effects.field_76437_t, weakTicks, 0),
                    List.of(weak.getEffect(), weak.getDuration(), weak.getAmplifier()));
        }
    }

    @Test
    void boneCrackingEffectsByLevelAndNoBonusWithoutResistance() {
        int[][] effects = {{40, 0, 0}, {80, 0, 0}, {100, 0, 100}};
        for (int level = 1; level <= 3; level++) {
            PlayerEntity player = player("cracker" + level, new BlockPos(1010, 101, 1100),
                    stack(ModItems.HAMMER_WOOD, ModEnchantments.BONE_CRACKING, level));
            ZombieEntity zombie = spawn(new ZombieEntity(world()), 1012, 101, 1100);
            // 9 is a plain wood-hammer hit, so no damage bonus applies to this target.
            assertEquals(9f, hit(player, zombie), 1e-4);
            assertEffects(zombie, effects[level - 1][0], effects[level - 1][1], effects[level - 1][2]);
            // Each level's zombie is removed so the next one spawns alone at the same spot; the
            // players stay until clearArea.
            world().removeEntity(zombie);
        }
    }

    // ─── J10 ───

    /** J10: Shattering against a zombie in full armour: ×1.30, each piece loses 15 durability. */
    @Test
    void shatteringHitsArmourHarderAndWearsIt() {
        PlayerEntity player = player("shatterer", new BlockPos(1020, 101, 1100),
                stack(ModItems.HAMMER_WOOD, ModEnchantments.SHATTERING, 1));
        ZombieEntity zombie = spawn(new ZombieEntity(world()), 1022, 101, 1100);
        for (int i = 0; i < 4; i++) zombie.setItemSlot(ARMOUR[i], new ItemStack(ARMOUR_ITEMS[i]));
        // Four pieces give ×1.30, so 9 × 1.30 = 11.7.
        assertEquals(9f * 1.30f, hit(player, zombie), 1e-4);
        for (EquipmentSlotType slot : ARMOUR) assertEquals(15, zombie.func_184582_a(slot).getDamageValue());
    }

    @Test
    void shatteringArmourCountAndHardTargets() {
        PlayerEntity player = player("shatterer2", new BlockPos(1030, 101, 1100),
                stack(ModItems.HAMMER_WOOD, ModEnchantments.SHATTERING, 1));
        // The multiplier for 0 to 3 armour pieces. The steps are +0.10, +0.08 and +0.06, and the
        // four-piece test adds another +0.06 to reach 1.30.
        float[] bonus = {1.0f, 1.10f, 1.18f, 1.24f};
        for (int pieces = 0; pieces < 4; pieces++) {
            ZombieEntity zombie = spawn(new ZombieEntity(world()), 1032, 101, 1100);
            // Slots are filled from index 1, so one piece is the chest, two add the legs and three
            // add the feet; the head slot is never filled here.
            for (int i = 0; i < pieces; i++) zombie.setItemSlot(ARMOUR[i + 1], new ItemStack(ARMOUR_ITEMS[i + 1]));
            assertEquals(9f * bonus[pieces], hit(player, zombie), 1e-4, pieces + " pieces");
            world().removeEntity(zombie);
        }
        // These three targets take 18 = 9 × 2 while wearing no armour at all, so their bonus does
        // not depend on the armour count.
        for (LivingEntity hard : new LivingEntity[] {new IronGolemEntity(world()), new ShulkerEntity(world()),
                new SkeletonEntity(world())}) {
            spawn(hard, 1032, 101, 1100);
            assertEquals(18f, hit(player, hard), 1e-4, hard.getType().getId());
            world().removeEntity(hard);
        }
    }

    // ─── J11 ───

    private static PlayerEntity judge(String name, BlockPos pos, int level) {
        World world = world();
        // The check only ever moves time forward, so it never undoes a time a previous test set.
        // 1000 is above every cooldown that judgementCooldownByLevel expects, the largest being
        // 400.
        if (world.func_82737_E() < 1000) world.setGameTime(1000); // past the cooldown of a fresh world
        return player(name, pos, stack(ModItems.HAMMER_WOOD, ModEnchantments.JUDGEMENT, level));
    }

    /** J11: Judgement I strikes everything near the target but the attacker for 9 × 1.2, with a visual bolt. */
    @Test
    void judgementStrikesAroundTheTarget() {
        PlayerEntity player = judge("judge", new BlockPos(1040, 101, 1100), 1);
        // The player stands at x 1040.5. The target is 1 block east of the player, near is 1.2
        // blocks past the target and far is 5 blocks past it, so only near is struck.
        ZombieEntity target = spawn(new ZombieEntity(world()), 1041.5, 101, 1100.5);
        ZombieEntity near = spawn(new ZombieEntity(world()), 1042.7, 101, 1100.5);
        ZombieEntity far = spawn(new ZombieEntity(world()), 1046.5, 101, 1100.5);
        // The particle count is taken before the hit, so the burst this hit adds is found at
        // exactly this index.
        int particles = world().particles.size();

        // 10.8 is 9 × 1.2. The target takes both the hit and the strike: 19.8 of its 20 health.
        assertEquals(9f + 10.8f, hit(player, target), 1e-4); // the target is in its own box
        assertEquals(20f - 10.8f, near.getHealth(), 1e-4);
        assertEquals(20f, far.getHealth());
        // The attacker is only 1 block from the target yet loses nothing.
        assertEquals(20f, player.getHealth());
        // Finds the bolt by its func_233580_cy_ block matching the target's; orElseThrow fails the
        // test if there is no bolt.
        LightningBoltEntity bolt = (LightningBoltEntity) world().entities.stream()
                .filter(e -> e instanceof LightningBoltEntity && e.func_233580_cy_().equals(target.func_233580_cy_()))
                .findFirst().orElseThrow();
        assertTrue(bolt.isVisualOnly());
        World.ParticleRecord burst = world().particles.get(particles);
        assertEquals(ParticleTypes.field_218419_B, burst.type());
        // The burst sits at y 101.5, half a block above the target's feet at y 101.
        assertEquals(101.5, burst.y(), 1e-9);
    }

    @Test
    void judgementCooldownByLevel() {
        int[] cooldown = {0, 400, 360, 300};
        for (int level = 1; level <= 3; level++) {
            // Each level gets its own player at x 1060, 1070 and 1080, so the levels never share
            // mobs.
            PlayerEntity player = judge("cooldown" + level, new BlockPos(1050 + 10 * level, 101, 1100), level);
            double x = player.func_226277_ct_();
            // Target and near sit 1 and 2.2 blocks east of the player's own x, matching the
            // spacing in judgementStrikesAroundTheTarget.
            ZombieEntity target = spawn(new ZombieEntity(world()), x + 1, 101, 1100.5);
            ZombieEntity near = spawn(new ZombieEntity(world()), x + 2.2, 101, 1100.5);
            long start = world().func_82737_E();
            hit(player, target);
            float afterFirst = near.getHealth();
            assertTrue(afterFirst < 20f, "level " + level + " strikes");
            // One tick before the cooldown ends, for example start + 359 at level II, a hit must
            // not strike near.
            world().setGameTime(start + cooldown[level] - 1);
            // The target's health is reset before each further hit; otherwise a second 19.8 of
            // damage would kill it.
            target.setHealth(20f);
            hit(player, target);
            // Exact equality holds because near has not been touched since the first strike.
            assertEquals(afterFirst, near.getHealth(), "level " + level + " on cooldown");
            world().setGameTime(start + cooldown[level]);
            target.setHealth(20f);
            hit(player, target);
            assertTrue(near.getHealth() < afterFirst, "level " + level + " ready again");
        }
    }

    @Test
    void judgementLightningOnlyUnderOpenSky() {
        BlockPos pos = new BlockPos(1100, 101, 1100);
        // The block goes 10 above the spot one east of the player's block, which is straight over
        // the target at x 1101.5.
        world().func_175656_a(pos.func_177982_a(1, 10, 0), Blocks.field_150348_b.func_176223_P()); // a roof
        // The finally removes the roof even when an assertion fails, so later tests in the shared
        // world don't run under it.
        try {
            PlayerEntity player = judge("roofed", pos, 3);
            ZombieEntity target = spawn(new ZombieEntity(world()), 1101.5, 101, 1100.5);
            int entities = world().entities.size();
            int particles = world().particles.size();
            hit(player, target);
            // Comparing entity counts assumes the hit adds no entity other than a bolt.
            assertEquals(entities, world().entities.size(), "no bolt under a roof");
            // The particle burst still appears under the roof, with a count of 3 at level III.
            assertEquals(ParticleTypes.field_218419_B, world().particles.get(particles).type());
            assertEquals(3, world().particles.get(particles).count());
        } finally {
            world().func_217377_a(pos.func_177982_a(1, 10, 0), false);
        }
    }
}
