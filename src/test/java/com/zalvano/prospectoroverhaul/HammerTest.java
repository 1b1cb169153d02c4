/*
 * Checks hammers in the hosted overworld: crushing a block into its result and wearing the hammer,
 * which hammer reaches which block layer, harvest levels for pickaxes and hammers, hammer damage
 * and attack speed, Prosperity's extra drops and Excavation's break patterns. It also holds the
 * static helpers that EnchantmentTest imports (world, player, stack, takeDrops, clearEntities). A
 * typical test places a block, breaks it through BlockBreaking as a player standing at offset (-1,
 * -1, 0), and reads the drops back with takeDrops. takeDrops also removes them, so the next break
 * at the same spot starts empty. Each test uses its own x within 1000..1200, and clearArea empties
 * that area after every test.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import host.BlockBreaking;
import host.Combat;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J3, J4, J5, J7, J8: hammers crushing, the harvest rules, the hammer as a weapon, Prosperity, Excavation. */
class HammerTest {
    @BeforeAll
    static void loadMod() {
        TestHost.host();
    }

    // ─── shared helpers (also used by EnchantmentTest); area x/z 1000..1200, y 100..140 ───

    static ServerWorld world() {
        // Fetches the overworld from the server on every call instead of caching it.
        return TestHost.server().overworld();
    }

    /** A player in the overworld at pos, holding stack in the main hand. */
    static PlayerEntity player(String name, BlockPos pos, ItemStack stack) {
        PlayerEntity player = new ServerPlayerEntity(world(), name);
        // The player is centred on the block in x and z but stands at the block's own y.
        player.setPosition(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        player.setHeldItem(Hand.MAIN_HAND, stack);
        world().func_217376_c(player);
        return player;
    }

    /** A stack of item with enchantments given as (enchantment supplier, level) pairs. */
    @SuppressWarnings("unchecked")
    static ItemStack stack(Supplier<? extends Item> item, Object... enchantments) {
        ItemStack stack = new ItemStack(item.get());
        for (int i = 0; i < enchantments.length; i += 2) {
            stack.func_77966_a(((Supplier<Enchantment>) enchantments[i]).get(), (Integer) enchantments[i + 1]);
        }
        return stack;
    }

    /** Items dropped at the centre of pos, taken out of the world. */
    static List<Item> takeDrops(BlockPos pos) {
        List<Item> items = new ArrayList<>();
        // Iterates over a copy because removeEntity changes the world's list during the loop.
        for (Entity e : new ArrayList<>(world().entities)) {
            // Only item entities whose block position equals pos exactly are taken; drops that
            // landed elsewhere stay in the world.
            if (e instanceof ItemEntity item && e.func_233580_cy_().equals(pos)) {
                items.add(item.getItem().func_77973_b());
                world().removeEntity(e);
            }
        }
        return items;
    }

    /** Removes the entities a test left in the area. */
    static void clearEntities() {
        // The x and z bounds are inclusive and y is not checked, so anything in the column is
        // removed.
        for (Entity e : new ArrayList<>(world().entities)) {
            if (e.func_226277_ct_() >= 1000 && e.func_226277_ct_() <= 1200
                    && e.func_226281_cx_() >= 1000 && e.func_226281_cx_() <= 1200) world().removeEntity(e);
        }
    }

    @AfterEach
    void clearArea() {
        clearEntities();
    }

    /**
     * A block still standing after the break fails the test, so an empty result always means
     * "broken, nothing dropped".
     */
    private static List<Item> breakAndTake(PlayerEntity player, BlockPos pos, Block block) {
        world().func_175656_a(pos, block.func_176223_P());
        BlockBreaking.breakBlock(player, pos);
        assertTrue(world().func_180495_p(pos).func_196958_f(), block + " left in place");
        return takeDrops(pos);
    }

    /**
     * Converts a mod block to its func_199767_j item, which is what drop lists are compared
     * against.
     */
    private static Item item(Supplier<? extends Block> block) {
        return block.get().func_199767_j();
    }

    // ─── J3 ───

    /** J3: breaking stone with an iron hammer drops stone rubble, plays the sound and wears the hammer. */
    @Test
    void hammerCrushesBlockIntoItsResult() {
        BlockPos pos = new BlockPos(1000, 101, 1000);
        PlayerEntity player = player("crusher", pos.func_177982_a(-1, -1, 0), stack(ModItems.HAMMER_IRON));
        world().func_175656_a(pos, Blocks.field_196654_e.func_176223_P());
        // The same iron hammer needs 50 ticks at equal tiers but only 16 when it is two tiers
        // over.
        assertEquals(50, BlockBreaking.breakTicks(player, pos)); // iron (3) on diorite (3): equal tiers
        world().func_175656_a(pos, Blocks.field_150348_b.func_176223_P());
        assertEquals(16, BlockBreaking.breakTicks(player, pos)); // on stone (1): two tiers over
        BlockBreaking.breakBlock(player, pos);

        assertTrue(world().func_180495_p(pos).func_196958_f());
        assertEquals(List.of(item(ModBlocks.STONE_RUBBLE)), takeDrops(pos));
        // The last recorded sound is read, so the break has to be the latest thing that made a
        // sound.
        World.SoundRecord sound = world().sounds.get(world().sounds.size() - 1);
        assertEquals(pos, sound.pos());
        assertEquals(SoundEvents.field_187835_fT, sound.sound());
        // One crushed block costs exactly one point of durability.
        assertEquals(1, player.func_184614_ca().getDamageValue());
    }

    @Test
    void eachHammerCrushesItsLastLayerButNotTheNext() {
        // Layers and hammers are parallel: layers[i] is the hardest block hammer i crushes, and
        // layers[i + 1] is the first one it cannot.
        Block[] layers = {Blocks.field_150348_b, Blocks.field_196656_g, Blocks.field_196654_e,
                Blocks.field_196650_c, Blocks.field_235337_cO_, Blocks.field_235406_np_};
        List<Supplier<Item>> hammers = List.of(ModItems.HAMMER_WOOD, ModItems.HAMMER_STONE, ModItems.HAMMER_IRON,
                ModItems.HAMMER_REINFORCED, ModItems.HAMMER_FOLDED, ModItems.HAMMER_ENDER);
        BlockPos pos = new BlockPos(1010, 101, 1000);
        for (int layer = 1; layer <= 6; layer++) {
            // Each layer gets a new player with an unworn hammer, so the damage check below counts
            // only this layer's breaks.
            PlayerEntity player = player("layers" + layer, pos.func_177982_a(-1, -1, 0), stack(hammers.get(layer - 1)));
            Block reached = layers[layer - 1];
            assertEquals(List.of(HammerItem.getDropForBlock(reached).get().func_77973_b()),
                    breakAndTake(player, pos, reached), "hammer of layer " + layer);
            if (layer < 6) {
                Block above = layers[layer];
                // On the next layer up the hammer gets no speed bonus and nothing drops.
                assertEquals(1.0f, BlockBreaking.digSpeed(player, above.func_176223_P()));
                assertEquals(List.of(), breakAndTake(player, pos, above), "hammer of layer " + layer);
                // Damage stays at 1 after both breaks, so the failed crush cost no durability.
                assertEquals(1, player.func_184614_ca().getDamageValue());
            }
        }
    }

    @Test
    void crushResults() {
        BlockPos pos = new BlockPos(1020, 101, 1000);
        PlayerEntity player = player("results", pos.func_177982_a(-1, -1, 0), stack(ModItems.HAMMER_ENDER));
        assertEquals(List.of(item(ModBlocks.STONE_RUBBLE)), breakAndTake(player, pos, Blocks.field_150348_b));
        assertEquals(List.of(Items.GRAVEL), breakAndTake(player, pos, Blocks.field_150347_e));
        assertEquals(List.of(Items.field_151145_ak), breakAndTake(player, pos, Blocks.field_150351_n));
        assertEquals(List.of(item(ModBlocks.DIORITE_RUBBLE)), breakAndTake(player, pos, Blocks.field_196655_f));
        assertEquals(List.of(item(ModBlocks.GRANITE_RARE)),
                breakAndTake(player, pos, ModBlocks.GRANITE_ROCK_RARE.get()));
        // Five crushes, one point each.
        assertEquals(5, player.func_184614_ca().getDamageValue());
    }

    @Test
    void blockNoHammerCrushesBreaksNormally() {
        BlockPos pos = new BlockPos(1030, 101, 1000);
        PlayerEntity player = player("normal", pos.func_177982_a(-1, -1, 0), stack(ModItems.HAMMER_ENDER));
        // No hammer crushes rubble: it digs at the plain speed of 1.0, drops its own item and
        // costs no durability.
        Block rubble = ModBlocks.STONE_RUBBLE.get();
        assertEquals(1.0f, BlockBreaking.digSpeed(player, rubble.func_176223_P()));
        assertEquals(List.of(item(ModBlocks.STONE_RUBBLE)), breakAndTake(player, pos, rubble)); // its own item
        assertEquals(0, player.func_184614_ca().getDamageValue());
    }

    // ─── J4 ───

    /** J4: andesite drops for a stone pickaxe, not for a wooden one. */
    @Test
    void pickaxeLevelDecidesHarvest() {
        BlockPos pos = new BlockPos(1040, 101, 1000);
        // stack() takes a supplier, so a lambda wraps the vanilla item.
        PlayerEntity player = player("harvester", pos.func_177982_a(-1, -1, 0), stack(() -> Items.WOODEN_PICKAXE));
        assertEquals(List.of(), breakAndTake(player, pos, Blocks.field_196656_g));
        player.setHeldItem(Hand.MAIN_HAND, new ItemStack(Items.STONE_PICKAXE));
        assertEquals(List.of(Items.ANDESITE), breakAndTake(player, pos, Blocks.field_196656_g));
    }

    @Test
    void harvestRules() {
        BlockPos pos = new BlockPos(1050, 101, 1000);
        // The hand starts empty; each row puts a pickaxe in it before breaking.
        PlayerEntity player = player("rules", pos.func_177982_a(-1, -1, 0), ItemStack.field_190927_a);
        Item[] pickaxes = {Items.WOODEN_PICKAXE, Items.STONE_PICKAXE, Items.IRON_PICKAXE, Items.DIAMOND_PICKAXE,
                Items.NETHERITE_PICKAXE};
        // Rows give each block's required level. pickaxes[level - 1] is one level short and must
        // drop nothing, while pickaxes[level] must drop the block's own item. For example, a
        // level-2 row gets nothing with the stone pickaxe but drops with the iron one.
        Object[][] levels = {{Blocks.field_196657_h, 1}, {ModBlocks.ANDESITE_ROCK_RARE.get(), 1},
                {Blocks.field_196654_e, 2}, {ModBlocks.DIORITE_ROCK_RARE.get(), 2}, {Blocks.field_196650_c, 3},
                {Blocks.field_235338_cP_, 3}, {ModBlocks.BASALT_ROCK_RARE.get(), 3}, {Blocks.field_235406_np_, 4},
                {ModBlocks.BLACKSTONE_ROCK_RARE.get(), 4}, {Blocks.field_150366_p, 1}}; // iron ore: host's own rule
        for (Object[] row : levels) {
            Block block = (Block) row[0];
            int level = (Integer) row[1];
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(pickaxes[level - 1]));
            assertEquals(List.of(), breakAndTake(player, pos, block), block + " at level " + (level - 1));
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(pickaxes[level]));
            assertEquals(List.of(block.func_199767_j()), breakAndTake(player, pos, block), block + " at " + level);
        }
        // The mod's rule holds where the host would say otherwise: andesite lowered to level 0.
        Block andesite = Blocks.field_196656_g;
        // harvestLevel is a mutable field on the block itself and is shared by every later test,
        // so the finally restores it even if the assertion fails.
        int oldLevel = andesite.harvestLevel;
        andesite.harvestLevel = 0;
        try {
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(Items.WOODEN_PICKAXE));
            // Even at host level 0, the wooden pickaxe still gets no drops.
            assertEquals(List.of(), breakAndTake(player, pos, andesite));
        } finally {
            andesite.harvestLevel = oldLevel;
        }

        // Hammers: the layer decides (stone needs a pickaxe for the host, a hammer harvests it at
        // full speed); an unlisted block keeps the host's answer (no drops without a pickaxe).
        player.setHeldItem(Hand.MAIN_HAND, new ItemStack(ModItems.HAMMER_WOOD.get()));
        world().func_175656_a(pos, Blocks.field_150348_b.func_176223_P());
        // The wood hammer's layer contains this block, so it needs 50 ticks.
        assertEquals(50, BlockBreaking.breakTicks(player, pos));
        world().func_175656_a(pos, Blocks.field_196656_g.func_176223_P());
        assertEquals(667, BlockBreaking.breakTicks(player, pos)); // 6.67 hardness, no bonus, not harvestable
        player.setHeldItem(Hand.MAIN_HAND, new ItemStack(ModItems.HAMMER_STONE.get()));
        // The stone hammer's layer reaches andesite, so the 667 ticks drop to 50.
        assertEquals(50, BlockBreaking.breakTicks(player, pos));
        assertEquals(List.of(), breakAndTake(player, pos, Blocks.field_150365_q));
    }

    // ─── J5 ───

    /** J5: damage = wood tier 6 + 2 + the player's 1; speed 4 - 3.4 (+0.1 per Lightweight level); 1 wear per hit. */
    @Test
    void hammerAsWeapon() {
        BlockPos pos = new BlockPos(1060, 101, 1000);
        // The player stands at pos itself, and the zombie is placed one block east of the player's
        // centre.
        PlayerEntity player = player("fighter", pos, stack(ModItems.HAMMER_WOOD));
        ZombieEntity zombie = new ZombieEntity(world());
        zombie.setPosition(1061.5, 101, 1000.5);
        world().func_217376_c(zombie);
        assertTrue(Combat.attack(player, zombie));
        // 20 - 9 = 11.
        assertEquals(11f, zombie.getHealth(), 1e-4);
        assertEquals(1, player.func_184614_ca().getDamageValue());
        assertEquals(0.6, player.func_233637_b_(Attributes.field_233825_h_), 1e-6);
        player.setHeldItem(Hand.MAIN_HAND, stack(ModItems.HAMMER_WOOD, ModEnchantments.LIGHTWEIGHT, 2));
        // Lightweight II: 0.6 + 2 × 0.1 = 0.8.
        assertEquals(0.8, player.func_233637_b_(Attributes.field_233825_h_), 1e-6);
    }

    // ─── J7 ───

    private static int extraDrops(PlayerEntity player, BlockPos pos, Block block, int breaks) {
        int extra = 0;
        for (int i = 0; i < breaks; i++) {
            // Damage is reset before each break so wear never builds up over thousands of breaks.
            player.func_184614_ca().setDamageValue(0);
            // Counts drops beyond the first of each break; a break that dropped nothing would
            // subtract one.
            extra += breakAndTake(player, pos, block).size() - 1;
        }
        return extra;
    }

    /** J7: Prosperity I drops an extra crush result 15% of the time, II 25% (bounds of ±5 sd over 4000 breaks, seeded world random). */
    @Test
    void prosperityDropsExtraResults() {
        world().field_73012_v.setSeed(7);
        BlockPos pos = new BlockPos(1070, 101, 1000);
        PlayerEntity player = player("prosperous", pos.func_177982_a(-1, -1, 0),
                stack(ModItems.HAMMER_IRON, ModEnchantments.PROSPERITY, 1));
        int one = extraDrops(player, pos, Blocks.field_150348_b, 4000);
        assertTrue(one > 480 && one < 720, "level I extras " + one);
        player.setHeldItem(Hand.MAIN_HAND, stack(ModItems.HAMMER_IRON, ModEnchantments.PROSPERITY, 2));
        int two = extraDrops(player, pos, Blocks.field_150348_b, 4000);
        assertTrue(two > 860 && two < 1140, "level II extras " + two);
    }

    @Test
    void prosperityNeverRollsWithoutEnchantmentOrCrush() {
        BlockPos pos = new BlockPos(1080, 101, 1000);
        PlayerEntity player = player("plain", pos.func_177982_a(-1, -1, 0), stack(ModItems.HAMMER_IRON));
        // Without Prosperity there are no extras over 300 breaks.
        assertEquals(0, extraDrops(player, pos, Blocks.field_150348_b, 300));
        player.setHeldItem(Hand.MAIN_HAND, stack(ModItems.HAMMER_IRON, ModEnchantments.PROSPERITY, 2));
        // Rubble is broken normally, so even Prosperity II never rolls on it.
        assertEquals(0, extraDrops(player, pos, ModBlocks.STONE_RUBBLE.get(), 300)); // broken normally
    }

    // ─── J8 ───

    /** Fills a 5×5×5 stone cube around centre, breaks centre, returns the offsets that became air. */
    private static Set<BlockPos> excavate(PlayerEntity player, BlockPos centre) {
        // Fills all 125 positions of the cube, then breaks only the centre.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -2; dz <= 2; dz++)
                    world().func_175656_a(centre.func_177982_a(dx, dy, dz), Blocks.field_150348_b.func_176223_P());
        BlockBreaking.breakBlock(player, centre);
        Set<BlockPos> gone = new HashSet<>();
        int drops = 0;
        // Records each air position as an offset from the centre, resets the position and collects
        // its drops, so the next call starts from an empty cube.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos p = centre.func_177982_a(dx, dy, dz);
                    if (world().func_180495_p(p).func_196958_f()) gone.add(new BlockPos(dx, dy, dz));
                    world().func_217377_a(p, false);
                    drops += takeDrops(p).size();
                }
        // Each crushed block must drop exactly one item, the centre included.
        assertEquals(gone.size(), drops, "one rubble per crushed block");
        return gone;
    }

    /**
     * Always includes BlockPos.ZERO for the centre. The ints are read as (x, y, z) triples; for
     * example offsets(0, -1, 0, 1, 0, 0, 1, -1, 0) is the 2×2 of centre, below, east and
     * east-below.
     */
    private static Set<BlockPos> offsets(int... xyz) {
        Set<BlockPos> set = new HashSet<>();
        set.add(BlockPos.ZERO);
        for (int i = 0; i < xyz.length; i += 3) set.add(new BlockPos(xyz[i], xyz[i + 1], xyz[i + 2]));
        return set;
    }

    /**
     * Returns the 8 neighbours of a 3×3 square without its middle. Vertical squares span x and y
     * at fixed z, and horizontal ones span x and z at fixed y. For example, ring(true, 0, 0, -1)
     * is the ring one block north of the centre.
     */
    private static Set<BlockPos> ring(boolean vertical, int depthX, int depthY, int depthZ) {
        Set<BlockPos> set = new HashSet<>();
        for (int a = -1; a <= 1; a++)
            for (int b = -1; b <= 1; b++)
                if (a != 0 || b != 0) set.add(vertical ? new BlockPos(a + depthX, b + depthY, depthZ)
                        : new BlockPos(a + depthX, depthY, b + depthZ));
        return set;
    }

    /** J8: Excavation II facing north crushes the vertical 3×3 ring too, 1 + 6 durability. */
    @Test
    void excavationCrushesThePattern() {
        BlockPos centre = new BlockPos(1090, 110, 1000);
        // The player stands 3 blocks south of the centre and one block lower.
        PlayerEntity player = player("digger", centre.func_177982_a(0, -1, 3),
                stack(ModItems.HAMMER_ENDER, ModEnchantments.EXCAVATION, 2));
        player.setLookVector(0, 0, -1);
        // Ring plus centre: the full vertical 3×3 of 9 blocks.
        Set<BlockPos> expected = ring(true, 0, 0, 0);
        expected.add(BlockPos.ZERO);
        assertEquals(expected, excavate(player, centre));
        assertEquals(7, player.func_184614_ca().getDamageValue());
    }

    /** Levels I-III facing north (but II, the job test's) and down, their durability costs and dig speeds. */
    @Test
    void excavationPatternsCostsAndSpeed() {
        BlockPos centre = new BlockPos(1100, 110, 1000);
        for (int level = 1; level <= 3; level++) {
            PlayerEntity player = player("ex" + level, centre.func_177982_a(0, -1, 3),
                    stack(ModItems.HAMMER_ENDER, ModEnchantments.EXCAVATION, level));
            // Facing north: right is east, down is down; facing down: right is east, "down" is north.
            if (level != 2) {
                player.setLookVector(0, 0, -1);
                Set<BlockPos> north = level == 1 ? offsets(0, -1, 0, 1, 0, 0, 1, -1, 0) : ring(true, 0, 0, 0);
                if (level == 3) {
                    north.addAll(ring(true, 0, 0, -1));
                    north.addAll(offsets(0, 0, -1));
                }
                assertEquals(north, excavate(player, centre), "level " + level + " facing north");
                assertEquals(level == 1 ? 3 : 14, player.func_184614_ca().getDamageValue());
            }

            player.setLookVector(0, -1, 0);
            Set<BlockPos> down = level == 1 ? offsets(0, 0, -1, 1, 0, 0, 1, 0, -1) : ring(false, 0, 0, 0);
            if (level == 3) down.addAll(ring(false, 0, -1, 0));
            if (level > 1) down.addAll(offsets(level == 3 ? new int[] {0, -1, 0} : new int[0]));
            assertEquals(down, excavate(player, centre), "level " + level + " facing down");

            // Ender (6) on stone (1): 3.33 * 30 / 8, halved per level.
            assertEquals(3.33f * 30f / 8f / (1 << level),
                    BlockBreaking.digSpeed(player, Blocks.field_150348_b.func_176223_P()), 1e-4);
        }
    }
}
