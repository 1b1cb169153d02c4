/*
 * Registers five blocks, each with a block item of the same name, on two deferred registers
 * attached to the mod event bus, and in common setup feeds the prospecting registry. The limestone
 * layer gives each of its four roles its own block, while the shale layer uses one block for every
 * role and is removed straight away. Three sieve drop changes follow. ApiTest checks each of
 * these, and its lock test expects every one of these calls to have been made before the registry
 * locked.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Another mod using the API (loaded before prospectoroverhaul in ApiTest's JVM): in its common
 * setup it adds a limestone layer at y 59..62 (hammer tier 3; stone the built-in layers leave), adds
 * and then removes a shale layer, gives limestone rubble a sure diamond, and on stone rubble adds a
 * sure emerald nugget and removes flint.
 */
@Mod(ApiUserMod.MOD_ID)
public class ApiUserMod {
    public static final String MOD_ID = "apiuser";
    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    /**
     * Static initialisers run before the constructor, so every entry is already queued on both
     * registers when they are attached to the bus.
     */
    public static final RegistryObject<Block> LIMESTONE = block("limestone", Material.field_151576_e);
    public static final RegistryObject<Block> LIMESTONE_RARE_ROCK = block("limestone_rare_rock", Material.field_151576_e);
    public static final RegistryObject<Block> LIMESTONE_RUBBLE = block("limestone_rubble", Material.field_151595_p);
    public static final RegistryObject<Block> LIMESTONE_RARE_RUBBLE = block("limestone_rare_rubble", Material.field_151595_p);
    public static final RegistryObject<Block> SHALE = block("shale", Material.field_151576_e);

    public ApiUserMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        bus.addListener(ApiUserMod::setup);
    }

    private static RegistryObject<Block> block(String name, Material material) {
        RegistryObject<Block> block = BLOCKS.register(name,
                () -> new Block(AbstractBlock.Properties.func_200945_a(material).func_200943_b(1.5f)));
        // The item supplier calls block.get() only when items are built, so it depends on the
        // block entry having been filled first.
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * Runs on common setup, after the registries are filled, so the get() calls resolve; ApiTest
     * then finds the registry locked, and each of these calls throws there.
     */
    private static void setup(FMLCommonSetupEvent event) {
        ProspectorRegistry.registerStoneLayer(MOD_ID, LIMESTONE.get(), LIMESTONE_RARE_ROCK.get(),
                LIMESTONE_RUBBLE.get(), LIMESTONE_RARE_RUBBLE.get(), 59, 62, 3);
        ProspectorRegistry.registerStoneLayer(MOD_ID, SHALE.get(), SHALE.get(), SHALE.get(), SHALE.get(), 141, 150, 2);
        // Removing by host block undoes the shale registration, so ApiTest gets null for shale and
        // counts 6 layers.
        ProspectorRegistry.removeStoneLayer(SHALE.get());

        // A chance of 1.0 makes the drop certain, which is what lets ApiTest expect exactly one
        // diamond from each sieving of limestone rubble.
        ProspectorRegistry.addSieveDrop(LIMESTONE_RUBBLE.get().func_199767_j(), Items.field_151045_i, 1.0f);
        Item stoneRubble = ModItems.STONE_RUBBLE_ITEM.get();
        ProspectorRegistry.addSieveDrop(stoneRubble, ModItems.EMERALD_NUGGET.get(), 1.0f);
        ProspectorRegistry.removeSieveDrop(stoneRubble, Items.field_151145_ak);
    }
}
