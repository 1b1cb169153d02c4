/*
 * Registers two tile entity types. SIEVE is created through SieveTileEntity::new and bound to the
 * three working sieve blocks. SIEVE_BROKEN is created through BrokenSieveTileEntity::new and bound
 * to the two frame blocks. Each builder reads ModBlocks handles with get(), so its supplier has to
 * run after the block registry is filled.
 */
package com.zalvano.prospectoroverhaul;

import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModTileEntities {
    public static final DeferredRegister<TileEntityType<?>> TILE_ENTITIES =
        DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "prospectoroverhaul");

    public static final RegistryObject<TileEntityType<SieveTileEntity>> SIEVE =
        TILE_ENTITIES.register("sieve", () ->
            TileEntityType.Builder.func_223042_a(SieveTileEntity::new,
                ModBlocks.SIEVE_BASIC.get(),
                ModBlocks.SIEVE_ADVANCED.get(),
                ModBlocks.SIEVE_REINFORCED.get())
                .func_206865_a(null));
    /**
     * The field is SIEVE_BROKEN but its registry name is "sieve_frame", the same name as the
     * wooden frame block and item. This is allowed because each registry keeps its own set of
     * names.
     */
    public static final RegistryObject<TileEntityType<BrokenSieveTileEntity>> SIEVE_BROKEN =
        TILE_ENTITIES.register("sieve_frame", () ->
            TileEntityType.Builder.func_223042_a(BrokenSieveTileEntity::new,
                ModBlocks.SIEVE_FRAME.get(),
                ModBlocks.SIEVE_FRAME_IRON.get())
                .func_206865_a(null));
}
