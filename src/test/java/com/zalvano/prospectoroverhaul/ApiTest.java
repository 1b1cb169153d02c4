package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;

import host.BlockBreaking;
import host.BlockUsing;
import host.GameLoop;
import host.ItemUsing;
import host.Players;
import mezz.jei.standin.JeiRuntime;
import mezz.jei.standin.RecipeLayout;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J20, in a JVM of its own where ApiUserMod (loaded first) used the API in its setup: a limestone
 * layer at y 59..62, a shale layer added then removed, a sure diamond from limestone rubble, a
 * sure emerald nugget and no flint from stone rubble. Work area chunks 313,313 (x, z 5008..5023) and 315,313.
 */
class ApiTest {
    @BeforeAll
    static void loadMod() {
        TestHost.host();
    }

    /** J20: the other mod's layer and drops reach the hammer, the analyzer, the sieve and JEI. */
    @Test
    void anotherModsLayerAndDropsAreUsed() {
        ServerWorld world = TestHost.server().overworld();
        ProspectorRegistry.StoneLayer limestone = ProspectorRegistry.getLayerByHost(ApiUserMod.LIMESTONE.get());
        assertEquals(List.of(ApiUserMod.MOD_ID, 59, 62, 3), List.of(limestone.modId, limestone.minY, limestone.maxY, limestone.hammerTier));
        assertNull(ProspectorRegistry.getLayerByHost(ApiUserMod.SHALE.get()));
        assertEquals(6, ProspectorRegistry.getLayers().size());
        ServerPlayerEntity player = Players.join(TestHost.server(), "i7_api", 5010.5, 61, 5010.5);
        try {
            // Hammer: the iron hammer (max layer 3) crushes limestone; the removed shale layer breaks as a plain block.
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(ModItems.HAMMER_IRON.get()));
            BlockPos lime = new BlockPos(5012, 110, 5012);
            BlockPos shale = new BlockPos(5014, 110, 5012);
            world.func_175656_a(lime, ApiUserMod.LIMESTONE.get().func_176223_P());
            world.func_175656_a(shale, ApiUserMod.SHALE.get().func_176223_P());
            assertTrue(BlockBreaking.breakBlock(player, lime) && BlockBreaking.breakBlock(player, shale));
            assertEquals(List.of(ApiUserMod.LIMESTONE_RUBBLE.get().func_199767_j()), dropsAt(world, lime));
            assertEquals(List.of(ApiUserMod.SHALE.get().func_199767_j()), dropsAt(world, shale));

            // Analyzer: four limestone rare rocks in the player's chunk within the layer: the first tier.
            for (int i = 0; i < 4; i++) {
                world.func_175656_a(new BlockPos(5016 + i, 59 + i, 5020), ApiUserMod.LIMESTONE_RARE_ROCK.get().func_176223_P());
            }
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(ModItems.XRF_ANALYZER.get()));
            ItemUsing.useItem(player, Hand.MAIN_HAND);
            assertTrue(player.messages.get(player.messages.size() - 1).text().getString()
                    .endsWith("Faint rare deposits detected."));

            // Sieve: a basic sieve fed stone rubble by hand drops the sure emerald nugget and never flint.
            BlockPos sieve = new BlockPos(5020, 110, 5012);
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(ModItems.SIEVE_BASIC_ITEM.get()));
            assertTrue(BlockUsing.placeBlock(player, Hand.MAIN_HAND, sieve));
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(ModItems.STONE_RUBBLE_ITEM.get(), 4));
            for (int t = 0; t < 300 && (t == 0 || world.func_175625_s(sieve) instanceof SieveTileEntity s && s.isSieving()); t++) {
                BlockUsing.useBlock(player, Hand.MAIN_HAND, sieve);
                GameLoop.tickWorld(world);
            }
            List<Item> sieved = dropsAt(world, sieve);
            assertTrue(sieved.contains(ModItems.EMERALD_NUGGET.get()), sieved::toString);
            assertFalse(sieved.contains(Items.field_151145_ak));
        } finally {
            Players.logout(TestHost.server(), player);
        }

        // JEI: limestone in the Hammer category with the hammers from iron up; limestone rubble's diamond in the Sieve category.
        JeiRuntime jei = JeiRuntime.start();
        HammerRecipe crush = jei.recipes(HammerRecipeCategory.UID).stream().map(r -> (HammerRecipe) r)
                .filter(r -> r.getInput().func_77973_b() == ApiUserMod.LIMESTONE.get().func_199767_j()).findFirst().get();
        assertEquals(List.of(ModItems.HAMMER_IRON.get(), ModItems.HAMMER_REINFORCED.get(), ModItems.HAMMER_FOLDED.get(),
                ModItems.HAMMER_ENDER.get()), crush.getHammers().stream().map(ItemStack::func_77973_b).collect(Collectors.toList()));
        SieveRecipe wash = jei.recipes(SieveRecipeCategory.UID).stream().map(r -> (SieveRecipe) r)
                .filter(r -> r.getInput().func_77973_b() == ApiUserMod.LIMESTONE_RUBBLE.get().func_199767_j()).findFirst().get();
        RecipeLayout.ItemStackGroup stacks = jei.show(SieveRecipeCategory.UID, wash).layout().getItemStacks();
        assertEquals(Items.field_151045_i, stacks.slots().get(2).stacks.get(0).func_77973_b());
        assertEquals("100% chance, 1 roll", stacks.tooltip(2).get(0).getString());
    }

    /** J13 with J20: a basic sieve fed the other mod's rubble by hand starts and drops from that rubble's table. */
    @Test
    void handFedSieveTakesAnotherModsRubble() {
        ServerWorld world = TestHost.server().overworld();
        ServerPlayerEntity player = Players.join(TestHost.server(), "i10_api", 5010.5, 61, 5010.5);
        try {
            BlockPos pos = new BlockPos(5022, 110, 5016);
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(ModItems.SIEVE_BASIC_ITEM.get()));
            assertTrue(BlockUsing.placeBlock(player, Hand.MAIN_HAND, pos));
            player.setHeldItem(Hand.MAIN_HAND, new ItemStack(ApiUserMod.LIMESTONE_RUBBLE.get(), 3));
            BlockUsing.useBlock(player, Hand.MAIN_HAND, pos);
            SieveTileEntity sieve = (SieveTileEntity) world.func_175625_s(pos);
            assertTrue(sieve.isSieving());
            assertEquals(2, player.func_184614_ca().func_190916_E());
            for (int t = 0; t < 300 && sieve.isSieving(); t++) {
                BlockUsing.useBlock(player, Hand.MAIN_HAND, pos);
                GameLoop.tickWorld(world);
            }
            assertEquals(List.of(Items.field_151045_i), dropsAt(world, pos));
        } finally {
            Players.logout(TestHost.server(), player);
        }
    }

    /** J1: setup leaves a copy of the guide that is already in the game folder as it is. */
    @Test
    void existingGuideCopyIsKept() throws Exception {
        assertEquals(System.getProperty("test.userGuide"),
                Files.readString(TestHost.host().gameDir.resolve("docs/refined_prospecting.md")));
    }

    /**
     * World generation: in a chunk whose stone at y 59..62 the other mod's own generation made
     * limestone (the mod's layering places only its built-in stones), the vein pass puts limestone
     * rare rock in it, and only there.
     */
    @Test
    void chunkLoadPutsRareRockInTheLayersStone() {
        ServerWorld world = TestHost.server().overworld();
        World.ChunkGenerator terrain = world.chunkGenerator;
        world.chunkGenerator = chunk -> {
            terrain.generate(chunk);
            for (int i = 0; i < 16 * 16 * 4; i++) {
                BlockPos p = new BlockPos(5040 + i % 16, 59 + i / 256, 5008 + i / 16 % 16);
                if (chunk.func_180495_p(p).func_177230_c() == Blocks.field_150348_b) {
                    chunk.func_177436_a(p, ApiUserMod.LIMESTONE.get().func_176223_P(), false);
                }
            }
        };
        Chunk chunk;
        try {
            chunk = world.func_212866_a_(315, 313);
        } finally {
            world.chunkGenerator = terrain;
        }
        int[] rare = new int[2], lime = new int[2];
        for (int i = 0; i < 16 * 16 * 256; i++) {
            int in = i / 256 >= 59 && i / 256 <= 62 ? 1 : 0;
            Block b = chunk.func_180495_p(new BlockPos(5040 + i % 16, i / 256, 5008 + i / 16 % 16)).func_177230_c();
            if (b == ApiUserMod.LIMESTONE_RARE_ROCK.get()) rare[in]++;
            if (b == ApiUserMod.LIMESTONE.get()) lime[in]++;
        }
        assertEquals(0, rare[0] + lime[0]);
        assertTrue(rare[1] > 0 && lime[1] > 0, rare[1] + " rare rocks");
    }

    /** Drop changes land in the table; after the lock every API call throws. */
    @Test
    void dropChangesApplyAndEveryCallAfterTheLockThrows() {
        TestHost.host();
        Set<Item> stoneRubble = SieveDropTable.getDrops(ModItems.STONE_RUBBLE_ITEM.get()).stream()
                .map(d -> d.item).collect(Collectors.toSet());
        assertEquals(Set.of(Items.field_151007_F, Items.field_191525_da, Items.field_151044_h, ModItems.EMERALD_NUGGET.get()),
                stoneRubble);
        assertTrue(ProspectorRegistry.isLocked());
        Block stone = Blocks.field_150348_b;
        Item rubble = ModItems.STONE_RUBBLE_ITEM.get();
        assertThrows(IllegalStateException.class, () -> ProspectorRegistry.registerStoneLayer("apiuser", stone, stone, stone, stone, 1, 2, 1));
        assertThrows(IllegalStateException.class, () -> ProspectorRegistry.removeStoneLayer(ApiUserMod.LIMESTONE.get()));
        assertThrows(IllegalStateException.class, () -> ProspectorRegistry.addSieveDrop(rubble, Items.field_151045_i, 1f));
        assertThrows(IllegalStateException.class, () -> ProspectorRegistry.removeSieveDrop(rubble, Items.field_151007_F));
        assertThrows(IllegalStateException.class, () -> ProspectorRegistry.replaceSieveDrops(rubble, List.of()));
        assertEquals(6, ProspectorRegistry.getLayers().size());
    }

    /** Removes and returns the items dropped in the column at pos (from pos up to two above). */
    private static List<Item> dropsAt(ServerWorld world, BlockPos pos) {
        List<Item> items = new java.util.ArrayList<>();
        for (Entity e : world.entities.toArray(new Entity[0])) {
            BlockPos at = e.func_233580_cy_();
            if (e instanceof ItemEntity item && at.func_177958_n() == pos.func_177958_n() && at.func_177952_p() == pos.func_177952_p()
                    && at.func_177956_o() >= pos.func_177956_o() && at.func_177956_o() <= pos.func_177956_o() + 2) {
                items.add(item.getItem().func_77973_b());
                e.remove();
            }
        }
        return items;
    }
}
