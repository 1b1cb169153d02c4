/*
 * Checks what loading the mod through the test host leaves behind: six config files with their
 * written defaults and comments, counts of registry entries under the mod id, the stone layers,
 * sieve drops, a generated doc file and the sieve renderer, then the block properties applied from
 * the blocks config. Each test calls TestHost.host() first, so the mod is loaded whichever test
 * runs first.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;
import com.zalvano.prospectoroverhaul.config.BlockConfig;
import com.zalvano.prospectoroverhaul.config.ToolConfig;

import host.Host;
import net.minecraft.block.Blocks;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraftforge.common.ToolType;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadTest {
    /** J1: construction, configs on disk, registries, common and client setup. */
    @Test
    void loadingRegistersConfiguresAndSetsUp() throws Exception {
        Host host = TestHost.host();
        Path config = host.gameDir.resolve("config");
        // Each name must exist as prospectoroverhaul-<name>.toml in the game's config folder; the
        // name is the failure message.
        for (String name : new String[] {"worldgen", "blocks", "tools", "drops", "recipes", "visuals"}) {
            assertTrue(Files.exists(config.resolve("prospectoroverhaul-" + name + ".toml")), name);
        }
        String tools = Files.readString(config.resolve("prospectoroverhaul-tools.toml"));
        // The file on disk must hold both a default value and its written comment, not just the
        // value.
        assertTrue(tools.contains("hammerReinforcedMaxLayer = 4") && tools.contains("#Wood hammer max layer"));
        assertEquals(20.0, BlockConfig.COMMON.graniteHardness.get());
        assertEquals(4, ToolConfig.COMMON.hammerReinforcedMaxLayer.get());

        // Each count covers only entries whose namespace is the mod id.
        assertEquals(21, host.report.count(ForgeRegistries.BLOCKS, ProspectorOverhaul.MOD_ID));
        assertEquals(32, host.report.count(ForgeRegistries.ITEMS, ProspectorOverhaul.MOD_ID));
        assertEquals(2, host.report.count(ForgeRegistries.TILE_ENTITIES, ProspectorOverhaul.MOD_ID));
        assertEquals(6, host.report.count(ForgeRegistries.ENCHANTMENTS, ProspectorOverhaul.MOD_ID));

        assertEquals(5, ProspectorRegistry.getLayers().size());
        // Once loading is done, removing a stone layer is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ProspectorRegistry.removeStoneLayer(Blocks.field_196656_g));
        assertTrue(!SieveDropTable.getDrops(ModItems.STONE_RUBBLE_ITEM.get()).isEmpty());
        assertTrue(Files.exists(host.gameDir.resolve("docs/refined_prospecting.md")));
        // A SieveRenderer bound to the sieve tile entity shows that client setup ran.
        assertInstanceOf(SieveRenderer.class, TileEntityRendererDispatcher.instance
                .getRenderer(new SieveTileEntity()));
    }

    /** J2: hardness, resistance and harvest level from the blocks config, the edited value included. */
    @Test
    void blockConfigSetsHardnessAndHarvestLevel() {
        TestHost.host();
        assertEquals(20.0f, Blocks.field_196650_c.func_176223_P().destroySpeed);
        assertEquals(20.0f, Blocks.field_196650_c.properties.destroyTime);
        // The hardness is a float, so it is compared with a tolerance.
        assertEquals(3.33f, Blocks.field_150348_b.func_176223_P().destroySpeed, 1e-6);
        assertEquals(6.0f, Blocks.field_150347_e.explosionResistance);
        assertEquals(ToolType.get("pickaxe"), Blocks.field_235406_np_.getHarvestTool(Blocks.field_235406_np_.func_176223_P()));
        // The expected level is read from the config rather than fixed, so it follows whatever
        // value the config holds.
        assertEquals((int) BlockConfig.COMMON.blackstoneHarvestLevel.get(),
                Blocks.field_235406_np_.getHarvestLevel(Blocks.field_235406_np_.func_176223_P()));
        // The config holds a double, so it is narrowed to float before comparing it with the
        // block's destroy speed.
        float rare = BlockConfig.COMMON.graniteRareHardness.get().floatValue();
        assertEquals(rare, ModBlocks.GRANITE_ROCK_RARE.get().func_176223_P().destroySpeed);
    }
}
