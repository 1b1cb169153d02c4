/*
 * Integration tests for the mod's sieves and sieve frames, run in the shared overworld with one
 * server player who joins once before all tests. Each test places blocks through that player at
 * its own offset from a fixed origin. It then drives them with clicks and world ticks, and checks
 * dropped items, orbs, chat messages, particles, blocks and tile-entity state. Config overrides go
 * through withConfig, which takes the test body followed by alternating config values and the
 * values to use. The world stays the same across tests, so the drop helpers remove what they read,
 * and each check sees only what appeared since the last one.
 */
package com.zalvano.prospectoroverhaul;

import static com.zalvano.prospectoroverhaul.SieveDropTableTest.withConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import com.zalvano.prospectoroverhaul.SieveDropTable.RubbleGrade;
import com.zalvano.prospectoroverhaul.config.DropsConfig;
import com.zalvano.prospectoroverhaul.config.ToolConfig;

import host.BlockBreaking;
import host.BlockUsing;
import host.ClientSync;
import host.GameLoop;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.HopperContainer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Sieves and frames in the overworld at x, z 2000..2200, y 110. */
class SieveTest {
    /**
     * The single granite rare-drop entry the tests configure; with luck off, each granite cycle is
     * then expected to drop exactly one diamond.
     */
    private static final String DIAMOND = "minecraft:diamond:1.0";
    /**
     * Shared by every test and set only in join, so tests keep apart by using different positions,
     * not separate worlds.
     */
    private static ServerWorld world;
    private static PlayerEntity player;

    /**
     * Runs once before any test: it starts or reuses the shared server through TestHost and adds
     * the one player, whose held item, position and sneaking state every helper then changes.
     */
    @BeforeAll
    static void join() {
        var server = TestHost.server();
        world = server.overworld();
        ServerPlayerEntity p = new ServerPlayerEntity(world, "SieveTester");
        server.addPlayer(p);
        player = p;
    }

    /**
     * Maps test-local offsets into the reserved area at a fixed y of 110, so pos(4, 10) is (2004,
     * 110, 2010); tests keep their offsets distinct so no two of them share a block or a drop
     * column.
     */
    private static BlockPos pos(int x, int z) {
        return new BlockPos(2000 + x, 110, 2000 + z);
    }

    private static Item granite() {
        return ModItems.GRANITE_RARE_ITEM.get();
    }

    private static ItemStack stone() {
        return new ItemStack(ModItems.STONE_RUBBLE_ITEM.get(), 8);
    }

    /** The player places the item at pos, its tag holding the given durabilities (-1: key left out). */
    private static TileEntity place(Item item, BlockPos pos, int mesh, int frame) {
        ItemStack stack = new ItemStack(item);
        // Each key is written only for a non-negative value, so -1 places an item without that
        // key, and the block starts from whatever it does with a missing value.
        if (mesh >= 0) stack.func_196082_o().func_74768_a("meshDurability", mesh);
        if (frame >= 0) stack.func_196082_o().func_74768_a("frameDurability", frame);
        // Stands the player one block above the centre of pos, so the placement, and any later
        // reach check, starts from there.
        player.setPosition(pos.func_177958_n() + 0.5, pos.func_177956_o() + 1, pos.func_177952_p() + 0.5);
        player.setHeldItem(Hand.MAIN_HAND, stack);
        // Placement must succeed, so a refused placement fails here rather than later as a missing
        // tile entity.
        assertTrue(BlockUsing.placeBlock(player, Hand.MAIN_HAND, pos));
        return world.func_175625_s(pos);
    }

    private static SieveTileEntity sieve(BlockPos pos) {
        // Fails the test unless a SieveTileEntity is at pos, and returns it typed.
        return assertInstanceOf(SieveTileEntity.class, world.func_175625_s(pos));
    }

    private static ActionResultType click(BlockPos pos, ItemStack held, boolean sneak) {
        // Clears earlier chat first, so a messages() call after this click sees only what the
        // click produced.
        player.messages.clear();
        player.setHeldItem(Hand.MAIN_HAND, held);
        player.setSneaking(sneak);
        try {
            return BlockUsing.useBlock(player, Hand.MAIN_HAND, pos);
        } finally {
            player.setSneaking(false);
        }
    }

    /** Keeps right-clicking the sieve each tick until its cycle ends; the ticks it took. */
    private static int sieveByHand(BlockPos pos) {
        // Each round is one use followed by one world tick, and t is the number of ticks run so
        // far, so a cycle that ends on the 80th tick returns 80; the 300-tick limit makes a
        // stalled sieve fail instead of hanging.
        for (int t = 1; t <= 300; t++) {
            BlockUsing.useBlock(player, Hand.MAIN_HAND, pos);
            GameLoop.tickWorld(world);
            // The cycle counts as ended once the sieve stops sieving or its tile entity is gone,
            // which also covers a sieve that collapses at zero durability.
            if (!(world.func_175625_s(pos) instanceof SieveTileEntity s) || !s.isSieving()) return t;
        }
        // fail always throws; its generic return type only satisfies the int result.
        return fail("the cycle did not end");
    }

    /** Starts a cycle with the held rubble and sieves it by hand. */
    private static void cycle(BlockPos pos, ItemStack rubble) {
        // The click must start the cycle; otherwise sieveByHand would see an idle sieve and return
        // after a single tick.
        assertEquals(ActionResultType.SUCCESS, click(pos, rubble, false));
        sieveByHand(pos);
    }

    /** Removes and returns the entities of a class in the column at pos, from pos up to two blocks above. */
    private static <T extends Entity> List<T> take(Class<T> cls, BlockPos pos) {
        List<T> out = new ArrayList<>();
        // Iterates over a copy of the entity list, so the loop is not disturbed if remove changes
        // world.entities.
        for (Entity e : new ArrayList<>(world.entities)) {
            BlockPos at = e.func_233580_cy_();
            int dy = at.func_177956_o() - pos.func_177956_o();
            // Matches by column: the same x and z as pos and 0 to 2 blocks above it. Drops spawned
            // just above a sieve are caught, and sites two blocks apart along x never share a
            // column.
            if (cls.isInstance(e) && at.func_177958_n() == pos.func_177958_n() && at.func_177952_p() == pos.func_177952_p()
                    && dy >= 0 && dy <= 2) {
                out.add(cls.cast(e));
                // Each match is removed, so a later call never counts the same drop twice.
                e.remove();
            }
        }
        return out;
    }

    private static List<Item> items(BlockPos pos) {
        return take(ItemEntity.class, pos).stream().map(e -> e.getItem().func_77973_b()).toList();
    }

    private static List<Integer> orbs(BlockPos pos) {
        // One entry per orb entity, so a single orb of 6 reads [6] and an amount split over
        // several orbs would show as several entries.
        return take(ExperienceOrbEntity.class, pos).stream().map(ExperienceOrbEntity::getValue).toList();
    }

    private static List<String> messages() {
        // The text of each chat message the player received since the last click cleared the list.
        return player.messages.stream().map(m -> m.text().getString()).toList();
    }

    private static Block block(BlockPos pos) {
        return world.func_180495_p(pos).func_177230_c();
    }

    /** J13: a basic sieve worked by hand drops its table's items above it, EXP once, and wears with a warning. */
    @Test
    void sievingByHandDropsTheTableGrantsExpOnceAndWears() throws Exception {
        // Luck is off, so the grade is fixed. The granite table is replaced by the single diamond
        // entry, which makes the drop and the EXP exact.
        withConfig(() -> {
            BlockPos pos = pos(0, 0);
            // Mesh durability 76 is one above the first basic warning threshold, so a single cycle
            // brings it to 75 and triggers that warning.
            place(ModItems.SIEVE_BASIC_ITEM.get(), pos, 76, -1);
            ItemStack rubble = new ItemStack(granite(), 2);
            assertEquals(ActionResultType.SUCCESS, click(pos, rubble, false));
            // Starting the cycle used one of the two granite.
            assertEquals(1, rubble.func_190916_E());
            assertTrue(sieve(pos).isSieving());
            // A basic sieve worked by hand takes 80 ticks for one cycle.
            assertEquals(80, sieveByHand(pos));
            assertEquals(List.of(Items.field_151045_i), items(pos));
            // The EXP comes as one orb worth 6, and only once for the whole cycle.
            assertEquals(List.of(6), orbs(pos));
            assertEquals(75, sieve(pos).getMeshDurability());
            assertEquals(List.of("You can see chips of wood under the sieve..."), messages());
        }, DropsConfig.COMMON.enableSieveLuck, false, DropsConfig.COMMON.graniteRareReplace, true,
                DropsConfig.COMMON.graniteRareDrops, List.of(DIAMOND));
    }

    /** Unused for 500 ms a basic sieve pauses, keeping its progress; a right-click resumes it; empty-handed, it schedules the inspection text for its next 40 ticks. */
    @Test
    void unusedSievePausesAndResumesAndEmptyHandInspects() throws Exception {
        BlockPos pos = pos(4, 0);
        place(ModItems.SIEVE_BASIC_ITEM.get(), pos, -1, -1);
        ItemStack rubble = stone();
        // Starts a cycle with a stack of 8 stone rubble.
        click(pos, rubble, false);
        // Five use-and-tick rounds. At the pause the sieve shows 6 of its 80 ticks of progress,
        // the figure checked below.
        for (int i = 0; i < 5; i++) {
            BlockUsing.useBlock(player, Hand.MAIN_HAND, pos);
            GameLoop.tickWorld(world);
        }
        // A tick without a click still leaves it sieving; the pause depends on wall-clock time,
        // not on ticks.
        GameLoop.tickWorld(world);
        assertTrue(sieve(pos).isSieving());
        // Sleeping 600 ms passes the 500 ms idle limit, so the next tick pauses the sieve.
        Thread.sleep(600);
        GameLoop.tickWorld(world);
        SieveTileEntity sieve = sieve(pos);
        assertTrue(sieve.isPaused() && !sieve.isSieving());
        // Progress is kept as a fraction of the 80-tick cycle through the pause.
        assertEquals(6 / 80f, sieve.getProgress());
        // Clicking with the rubble resumes the paused cycle without taking more; the stack stays
        // at the 7 left after the first start.
        assertEquals(ActionResultType.SUCCESS, click(pos, rubble, false));
        assertTrue(sieve.isSieving() && !sieve.isPaused());
        assertEquals(7, rubble.func_190916_E());
        // The remaining 74 ticks complete the cycle (6 + 74 = 80), which shows the progress was
        // kept across the pause.
        assertEquals(74, sieveByHand(pos));
        // An empty-handed click succeeds but sends no message at once.
        assertEquals(ActionResultType.SUCCESS, click(pos, ItemStack.field_190927_a, false));
        assertEquals(List.of(), messages());
        // 45 ticks outlast the 40-tick window, so exactly 40 messages show one per tick inside it
        // and none after.
        for (int i = 0; i < 45; i++) GameLoop.tickWorld(world);
        assertEquals(40, messages().size());
        assertTrue(messages().stream().allMatch("The fragile structure seems to hold for now..."::equals));
    }

    /**
     * One case: the sieve item, its starting mesh and frame durability (-1 leaves the key out),
     * and the messages one cycle must send, in order.
     */
    private record Warning(Item sieve, int mesh, int frame, String... messages) {}

    /** Every warning when a cycle brings the durability to it (basic 75 is the job test's); at 0 a basic sieve collapses, an advanced one leaves its frame or breaks, a reinforced one its iron frame. */
    @Test
    void durabilityWarningsAndWhatIsLeftAtZero() throws Exception {
        Item basic = ModItems.SIEVE_BASIC_ITEM.get(), advanced = ModItems.SIEVE_ADVANCED_ITEM.get();
        Item reinforced = ModItems.SIEVE_REINFORCED_ITEM.get();
        // Each start is one above a threshold, so one cycle lands exactly on it. Where both parts
        // cross at once, the mesh message comes before the frame one. The frame also wears by 1
        // per cycle, so advanced 11/300 becomes 10/299, and only the mesh warns.
        List<Warning> warnings = List.of(new Warning(basic, 51, -1, "The sticks are starting to dislodge..."),
                new Warning(basic, 26, -1, "The frame itself is starting to deform..."),
                new Warning(basic, 11, -1, "The sieve wobbles with every bit of pressure..."),
                new Warning(basic, 6, -1, "You can see visible cracks all over the structure as it trembles..."),
                new Warning(advanced, 201, 501, "You feel the sieve isn't perfectly stable anymore...",
                        "You can see the strings are offset from repeated use..."),
                new Warning(advanced, 126, 251, "You can see the sticks that hold the mesh bend...",
                        "Some of the strings got stretched on your last use... It might be a good time to do some repairs."),
                new Warning(advanced, 51, 126, "You feel an uncomfortable wobble from the frame... it might be a waste to replace the mesh continuing forth...",
                        "The strings are quite thin now..."),
                new Warning(advanced, 21, 26, "You begin to hear the fibers of the wood slowly snap as you use it...",
                        "The entire shape of the mesh is deformed..."),
                new Warning(advanced, 11, 300, "The strings have been chipped so much, you can barely see them..."),
                new Warning(reinforced, 401, -1, "You notice the mesh starting to shift slightly..."),
                new Warning(reinforced, 301, -1, "Some of the strands have started to bend from the pressure..."),
                new Warning(reinforced, 201, -1, "The iron mesh is visibly warped now, now seems like a good time to repair it."),
                new Warning(reinforced, 101, -1, "Several strings have snapped, leaving gaps in the mesh..."),
                new Warning(reinforced, 51, -1, "The mesh is barely holding together..."));
        withConfig(() -> {
            for (int i = 0; i < warnings.size(); i++) {
                Warning w = warnings.get(i);
                // Sites are two blocks apart along x, so their drop columns stay separate.
                place(w.sieve, pos(2 * i, 12), w.mesh, w.frame);
                cycle(pos(2 * i, 12), stone());
                assertEquals(List.of(w.messages), messages(), w.sieve + " at " + w.mesh + "/" + w.frame);
            }

            BlockPos a = pos(0, 10), c = pos(4, 10), d = pos(6, 10), f = pos(10, 10);
            // Mesh 1 means the next cycle takes it to zero.
            place(ModItems.SIEVE_BASIC_ITEM.get(), a, 1, -1);
            cycle(a, stone());
            // The collapsed basic sieve leaves only air.
            assertTrue(world.func_180495_p(a).func_196958_f());
            assertEquals(List.of("The sieve collapses, the wood too worn to be repurposed..."), messages());

            place(ModItems.SIEVE_ADVANCED_ITEM.get(), c, 1, 300);
            cycle(c, stone());
            assertSame(ModBlocks.SIEVE_FRAME.get(), block(c));
            // The frame keeps its own durability, which the last cycle lowered from 300 to 299.
            assertEquals(299, assertInstanceOf(BrokenSieveTileEntity.class, world.func_175625_s(c)).getFrameDurability());
            assertEquals(List.of("The mesh gave way, leaving behind an empty frame..."), messages());

            // Here it is the frame that is at 1, so the cycle breaks the whole advanced sieve and
            // leaves air, even with mesh to spare.
            place(ModItems.SIEVE_ADVANCED_ITEM.get(), d, 100, 1);
            cycle(d, stone());
            assertTrue(world.func_180495_p(d).func_196958_f());

            // A reinforced sieve is placed with no frame key; at mesh zero it leaves its iron
            // frame.
            place(ModItems.SIEVE_REINFORCED_ITEM.get(), f, 1, -1);
            cycle(f, stone());
            assertSame(ModBlocks.SIEVE_FRAME_IRON.get(), block(f));
            assertEquals(List.of("The iron bars snap, leaving behind the solid frame..."), messages());
        }, ToolConfig.COMMON.enableReinforcedAutoSieve, false);
    }

    /** String and iron bars repair up to the maximum; a full mesh or a broken frame refuses and keeps the item. */
    @Test
    void repairsAreCappedAndRefused() {
        BlockPos a = pos(0, 20), b = pos(2, 20), c = pos(4, 20);
        // One string repairs 125 (the amount a frame gets in the frame test), so 200 would reach
        // 325, and it stops at the 250 cap.
        place(ModItems.SIEVE_ADVANCED_ITEM.get(), a, 200, 700);
        ItemStack string = new ItemStack(Items.field_151007_F, 3);
        click(a, string, false);
        assertEquals(250, sieve(a).getMeshDurability());
        assertEquals(List.of("You bind new strings to the sturdy structure."), messages());
        click(a, string, false);
        assertEquals(List.of("The strings are already in perfect condition."), messages());
        // Only the successful repair used string, 3 down to 2; the refused click kept its item.
        assertEquals(2, string.func_190916_E());

        // The mesh is already full, yet the message is about the frame, so the frame check comes
        // before the full-mesh check.
        place(ModItems.SIEVE_ADVANCED_ITEM.get(), b, 250, 0);
        click(b, string, false);
        assertEquals(List.of("The frame is too damaged to repair..."), messages());
        assertEquals(2, string.func_190916_E());

        place(ModItems.SIEVE_REINFORCED_ITEM.get(), c, 400, -1);
        ItemStack bars = new ItemStack(Items.field_221790_de, 2);
        // One iron bar gives 250 (as on the iron frame in the frame test), so 400 is capped at
        // 500.
        click(c, bars, false);
        assertEquals(500, sieve(c).getMeshDurability());
        click(c, bars, false);
        assertEquals(List.of("The iron bars are already in perfect condition."), messages());
        // Only the first click used a bar; the refused one kept it.
        assertEquals(1, bars.func_190916_E());
    }

    /** J14: the grade sets the rolls per drop (1/1/2/4), the EXP (0/x1/x2/x3) and the dust colour; POOR skips. */
    @Test
    void rareRubbleGradesSetRollsExpAndDustColour() throws Exception {
        DropsConfig cfg = DropsConfig.COMMON;
        BlockPos pos = pos(0, 30);
        place(ModItems.SIEVE_ADVANCED_ITEM.get(), pos, -1, -1);
        // Columns: poor, normal and rich chances, poor-skip chance, then the expected diamond
        // count, orb value (0 for none) and the dust's red value. The thresholds add up, so in the
        // last row all three are 0, which leaves MOTHERLOAD with 4 rolls and 18 EXP. In the second
        // row, POOR with a skip chance of 1 drops nothing.
        Object[][] cases = {{1.0, 0.0, 0.0, 0.0, 1, 0, 0.1f}, {1.0, 0.0, 0.0, 1.0, 0, 0, 0.1f},
            {0.0, 1.0, 0.0, 0.0, 1, 6, 0.6f}, {0.0, 0.0, 1.0, 0.0, 2, 12, 1.0f}, {0.0, 0.0, 0.0, 0.0, 4, 18, 0.2f}};
        // Picks particles centred on the sieve's column.
        Predicate<World.ParticleRecord> here = p -> p.x() == pos.func_177958_n() + 0.5 && p.z() == pos.func_177952_p() + 0.5;
        for (Object[] k : cases) {
            withConfig(() -> {
                // Particles from earlier cases are cleared first, so distinct() sees only this
                // cycle's colour.
                world.particles.removeIf(here);
                cycle(pos, new ItemStack(granite()));
                assertEquals(k[4], items(pos).size());
                // A grade with no EXP must spawn no orb at all, rather than an orb worth 0.
                assertEquals((int) k[5] == 0 ? List.of() : List.of(k[5]), orbs(pos));
                assertEquals(List.of(k[6]), world.particles.stream().filter(here)
                        .map(p -> ((RedstoneParticleData) p.type()).getRed()).distinct().toList());
            }, cfg.gradePoorChance, k[0], cfg.gradeNormalChance, k[1], cfg.gradeRichChance, k[2],
                    cfg.gradePoorSkipChance, k[3], cfg.graniteRareReplace, true, cfg.graniteRareDrops, List.of(DIAMOND));
        }
    }

    /** The grade roll: cumulative thresholds from the config; MOTHERLOAD unreachable past a sum of 1; luck off is NORMAL. */
    @Test
    void gradeRollFollowsTheConfiguredThresholds() throws Exception {
        // Makes sure the mod is loaded before its grade config is read.
        TestHost.host();
        // With the default chances the draws fall into successive bands: 0.3 is POOR, 0.4 and 0.8
        // NORMAL, 0.9 RICH, and 0.98 is past all three.
        assertEquals(List.of(RubbleGrade.POOR, RubbleGrade.NORMAL, RubbleGrade.NORMAL, RubbleGrade.RICH,
                RubbleGrade.MOTHERLOAD), rolls(0.3f, 0.4f, 0.8f, 0.9f, 0.98f));
        DropsConfig cfg = DropsConfig.COMMON;
        // 0.5, 0.3 and 0.5 give cumulative thresholds of 0.5, 0.8 and 1.3, so 0.99 lands in RICH
        // and no draw below 1 can reach MOTHERLOAD.
        withConfig(() -> assertEquals(List.of(RubbleGrade.RICH), rolls(0.99f)),
                cfg.gradePoorChance, 0.5, cfg.gradeNormalChance, 0.3, cfg.gradeRichChance, 0.5);
        // With luck off even 0.01, which would otherwise be POOR, gives NORMAL.
        withConfig(() -> assertEquals(List.of(RubbleGrade.NORMAL), rolls(0.01f)), cfg.enableSieveLuck, false);
    }

    private static List<RubbleGrade> rolls(float... draws) {
        List<RubbleGrade> out = new ArrayList<>();
        for (float r : draws) {
            // A Random whose nextFloat always returns the given draw. This only fixes the result
            // if roll uses nextFloat.
            out.add(RubbleGrade.roll(new Random() {
                @Override
                public float nextFloat() {
                    return r;
                }
            }));
        }
        return out;
    }

    /** J15: items go in through the top only, auto-sieve takes one per interval, output fills the chest below, EXP is stored and collected with the menu. */
    @Test
    void reinforcedSieveAutomatesIntoTheChestAndStoresExp() throws Exception {
        withConfig(() -> {
            // The sieve sits directly on top of the chest, the position from which its output goes
            // into the chest.
            BlockPos chestPos = pos(0, 40), pos = chestPos.func_177982_a(0, 1, 0);
            ChestTileEntity chest = assertInstanceOf(ChestTileEntity.class, place(Items.CHEST, chestPos, -1, -1));
            SieveTileEntity sieve = (SieveTileEntity) place(ModItems.SIEVE_REINFORCED_ITEM.get(), pos, -1, -1);
            // No handler on the bottom, on a side or for the null side: only the top takes items.
            for (Direction side : new Direction[] {Direction.DOWN, Direction.NORTH, null}) {
                assertFalse(sieve.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, side).isPresent());
            }
            IItemHandler top = sieve.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, Direction.UP).resolve().get();
            // Diamonds are not taken, so insertItemStacked hands all 3 back as the remainder.
            assertEquals(3, ItemHandlerHelper.insertItemStacked(top, new ItemStack(Items.field_151045_i, 3), false).func_190916_E());
            // Both granite go in and nothing is handed back.
            assertTrue(ItemHandlerHelper.insertItemStacked(top, new ItemStack(granite(), 2), false).func_190926_b());
            GameLoop.tickWorld(world);
            GameLoop.tickWorld(world);
            // After two ticks at an interval of 2, one granite is being sieved and one still waits
            // in the slot.
            assertEquals(1, sieve.func_70301_a(0).func_190916_E());
            assertTrue(sieve.isSieving());
            // With a strength of 10 the cycle ends within the next six ticks.
            for (int i = 0; i < 6; i++) GameLoop.tickWorld(world);
            assertFalse(sieve.isSieving());
            assertSame(Items.field_151045_i, chest.func_70301_a(0).func_77973_b());
            // The output went into the chest and the EXP was stored, so nothing was spawned above.
            assertEquals(List.of(), items(pos));
            assertEquals(List.of(), orbs(pos));

            // Sneak-clicking empty-handed pays out the stored 6 EXP as one orb, reports it and
            // opens the sieve's hopper-style menu.
            assertEquals(ActionResultType.SUCCESS, click(pos, ItemStack.field_190927_a, true));
            assertEquals(List.of(6), orbs(pos));
            assertEquals(List.of("Collected 6 experience from the sieve."), messages());
            HopperContainer menu = assertInstanceOf(HopperContainer.class, NetworkHooks.getOpenContainer(player));
            assertSame(sieve, menu.hopper);
            assertTrue(menu.func_75145_c(player));
            // Twenty blocks away the menu no longer counts as usable.
            player.setPosition(pos.func_177958_n() + 20, pos.func_177956_o(), pos.func_177952_p());
            assertFalse(menu.func_75145_c(player));
            assertEquals("container.prospectoroverhaul.sieve",
                    ((TranslationTextComponent) sieve.func_145748_c_()).getKey());
            // The sieve's translation key must also exist in the bundled English language file.
            try (InputStream lang = SieveTest.class.getResourceAsStream("/assets/prospectoroverhaul/lang/en_us.json")) {
                assertTrue(new String(lang.readAllBytes(), StandardCharsets.UTF_8).contains("\"container.prospectoroverhaul.sieve\""));
            }
            world.func_217377_a(pos, false);
        }, DropsConfig.COMMON.enableSieveLuck, false, DropsConfig.COMMON.graniteRareReplace, true,
                DropsConfig.COMMON.graniteRareDrops, List.of(DIAMOND),
                ToolConfig.COMMON.reinforcedAutoTickInterval, 2, ToolConfig.COMMON.reinforcedAutoProgressStrength, 10);
    }

    /** What does not fit into the chest below drops above the sieve. */
    @Test
    void outputOverflowingTheChestDrops() throws Exception {
        withConfig(() -> {
            BlockPos chestPos = pos(4, 40), pos = chestPos.func_177982_a(0, 1, 0);
            ChestTileEntity chest = (ChestTileEntity) place(Items.CHEST, chestPos, -1, -1);
            // Slots 1 to 26 are filled, leaving only slot 0 free, so the first output fits and the
            // second does not.
            for (int i = 1; i < 27; i++) chest.func_70299_a(i, new ItemStack(Items.field_221585_m, 64));
            SieveTileEntity sieve = (SieveTileEntity) place(ModItems.SIEVE_REINFORCED_ITEM.get(), pos, -1, -1);
            // Puts granite straight into the sieve's slot, bypassing the top handler.
            sieve.func_70299_a(0, new ItemStack(granite()));
            // Interval 1 and strength 30 finish a cycle within two ticks.
            for (int i = 0; i < 2; i++) GameLoop.tickWorld(world);
            assertSame(Items.field_151045_i, chest.func_70301_a(0).func_77973_b());
            // The flint found no room in the chest and was dropped above the sieve.
            assertEquals(List.of(Items.field_151145_ak), items(pos));
        }, DropsConfig.COMMON.enableSieveLuck, false, DropsConfig.COMMON.graniteRareReplace, true,
                DropsConfig.COMMON.graniteRareDrops, List.of(DIAMOND, "minecraft:flint:1.0"),
                ToolConfig.COMMON.reinforcedAutoTickInterval, 1, ToolConfig.COMMON.reinforcedAutoProgressStrength, 30);
    }

    /** J16: string on a frame (iron bars on the iron frame) makes a sieve with the repair amount as mesh; a worn-out frame refuses. */
    @Test
    void framesRepairIntoSievesKeepingTheirFrame() {
        BlockPos wood = pos(0, 50), iron = pos(2, 50), worn = pos(4, 50);
        // A wooden frame with frame durability 300 and no mesh key.
        place(ModItems.SIEVE_FRAME_ITEM.get(), wood, -1, 300);
        ItemStack string = new ItemStack(Items.field_151007_F, 2);
        assertEquals(ActionResultType.SUCCESS, click(wood, string, false));
        assertSame(ModBlocks.SIEVE_ADVANCED.get(), block(wood));
        assertEquals(SieveTier.ADVANCED, sieve(wood).getTier());
        // The new sieve's mesh starts at the string repair amount of 125, and the frame durability
        // carries over.
        assertEquals(125, sieve(wood).getMeshDurability());
        assertEquals(300, sieve(wood).getFrameDurability());
        assertEquals(1, string.func_190916_E());

        place(ModItems.SIEVE_FRAME_IRON_ITEM.get(), iron, -1, -1);
        click(iron, new ItemStack(Items.field_221790_de), false);
        assertSame(ModBlocks.SIEVE_REINFORCED.get(), block(iron));
        // Iron bars on the iron frame give a reinforced sieve with 250 mesh.
        assertEquals(250, sieve(iron).getMeshDurability());

        place(ModItems.SIEVE_FRAME_ITEM.get(), worn, -1, 0);
        // A frame at 0 refuses the string, stays a frame and keeps the held item.
        click(worn, string, false);
        assertSame(ModBlocks.SIEVE_FRAME.get(), block(worn));
        assertEquals(List.of("The frame is too damaged to repair..."), messages());
        assertEquals(1, string.func_190916_E());
    }

    /** J17: a broken sieve or frame drops with its durabilities in the tag; placing the drop restores them. */
    @Test
    void breakingAndPlacingKeepsDurabilities() {
        BlockPos adv = pos(0, 60), basic = pos(2, 60), frame = pos(4, 60);
        place(ModItems.SIEVE_ADVANCED_ITEM.get(), adv, 180, 420);
        place(ModItems.SIEVE_BASIC_ITEM.get(), basic, 60, -1);
        place(ModItems.SIEVE_FRAME_ITEM.get(), frame, -1, 310);
        // Breaks empty-handed.
        player.setHeldItem(Hand.MAIN_HAND, ItemStack.field_190927_a);
        List<ItemStack> drops = new ArrayList<>();
        for (BlockPos p : List.of(adv, basic, frame)) {
            assertTrue(BlockBreaking.breakBlock(player, p));
            List<ItemEntity> dropped = take(ItemEntity.class, p);
            // Each break must drop exactly one item.
            assertEquals(1, dropped.size());
            drops.add(dropped.get(0).getItem());
        }
        CompoundNBT tag = drops.get(0).func_77978_p();
        assertEquals(List.of(180, 420), List.of(tag.func_74762_e("meshDurability"), tag.func_74762_e("frameDurability")));
        // The basic sieve was placed without a frame key, and its drop has none either.
        assertFalse(drops.get(1).func_77978_p().func_74764_b("frameDurability"));

        // Places the advanced sieve's drop (index 0) and the frame's drop (index 2) one row over,
        // at x offsets 0 and 4.
        for (int i : new int[] {0, 2}) {
            player.setHeldItem(Hand.MAIN_HAND, drops.get(i));
            assertTrue(BlockUsing.placeBlock(player, Hand.MAIN_HAND, pos(i * 2, 61)));
        }
        assertEquals(List.of(180, 420), List.of(sieve(pos(0, 61)).getMeshDurability(), sieve(pos(0, 61)).getFrameDurability()));
        assertEquals(310, ((BrokenSieveTileEntity) world.func_175625_s(pos(4, 61))).getFrameDurability());
    }

    /** J18: a sieve's state survives its chunk unloading and loading, and the client's copy follows by tag and packet. */
    @Test
    void sieveStateSurvivesChunkReloadAndReachesTheClient() {
        ClientSync sync = new ClientSync(world);
        try {
            BlockPos pos = pos(100, 100);
            // Chunk coordinates are block coordinates shifted right by 4: 2100 >> 4 is 131.
            int cx = pos.func_177958_n() >> 4, cz = pos.func_177952_p() >> 4;
            // The chunk is sent to the client before placing, so later changes reach the client's
            // copy.
            sync.sendChunk(cx, cz);
            place(ModItems.SIEVE_ADVANCED_ITEM.get(), pos, 240, 600);
            click(pos, new ItemStack(granite()), false);
            // Ten use-and-tick rounds on an advanced sieve make 10 of its 40 ticks, the progress
            // checked after the reload.
            for (int i = 0; i < 10; i++) {
                BlockUsing.useBlock(player, Hand.MAIN_HAND, pos);
                GameLoop.tickWorld(world);
            }
            SieveTileEntity before = sieve(pos);
            World client = sync.clientWorld();
            assertSame(ModBlocks.SIEVE_ADVANCED.get(), client.func_180495_p(pos).func_177230_c());
            assertSameState(before, (SieveTileEntity) client.func_175625_s(pos));

            sync.unloadChunk(cx, cz);
            assertFalse(world.isChunkLoaded(cx, cz));
            sync.loadChunk(cx, cz);
            SieveTileEntity after = sieve(pos);
            // Reloading builds a new tile entity from the saved data.
            assertNotSame(before, after);
            assertSameState(before, after);
            assertEquals(10 / 40f, after.getProgress());
            SieveTileEntity copy = (SieveTileEntity) client.func_175625_s(pos);
            assertSameState(after, copy);

            // One tick on each side with no clicks leaves both copies paused.
            GameLoop.tickWorld(world);
            GameLoop.tickWorld(client);
            assertTrue(after.isPaused() && copy.isPaused() && !copy.isSieving());
            // An empty-handed click resumes the cycle, and the client's copy follows.
            assertEquals(ActionResultType.SUCCESS, click(pos, ItemStack.field_190927_a, false));
            assertTrue(copy.isSieving());
            world.func_217377_a(pos, false);
            // Removing the block on the server removes the block and the tile entity on the
            // client.
            assertTrue(client.func_180495_p(pos).func_196958_f() && client.func_175625_s(pos) == null);
        } finally {
            sync.close();
        }
    }

    private static void assertSameState(SieveTileEntity expected, SieveTileEntity actual) {
        // Also requires two distinct objects. The seven fields are compared as one list, so a
        // failure shows every difference at once.
        assertNotSame(expected, actual);
        assertEquals(List.of(expected.getTier(), expected.isSieving(), expected.isPaused(), expected.getProgress(),
                expected.getRubbleType(), expected.getMeshDurability(), expected.getFrameDurability()),
                List.of(actual.getTier(), actual.isSieving(), actual.isPaused(), actual.getProgress(),
                        actual.getRubbleType(), actual.getMeshDurability(), actual.getFrameDurability()));
    }
}
