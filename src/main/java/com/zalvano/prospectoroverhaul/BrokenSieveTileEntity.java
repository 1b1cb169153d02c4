/*
 * Holds a single integer, the broken sieve's frame durability, and persists it under the NBT key
 * frameDurability, the same key BrokenSieveBlock writes onto the dropped item.
 */
package com.zalvano.prospectoroverhaul;

import javax.annotation.Nonnull;

import net.minecraft.block.BlockState;
import net.minecraft.tileentity.TileEntity;

public class BrokenSieveTileEntity extends TileEntity {

    /**
     * Stays 0 until a placed item's tag or saved data supplies a value.
     */
    private int frameDurability = 0;

    public BrokenSieveTileEntity() {
        super(ModTileEntities.SIEVE_BROKEN.get());
    }

    public int getFrameDurability() {
        return frameDurability;
    }

    public void setFrameDurability(int value) {
        this.frameDurability = value;
        this.func_70296_d();
    }

    @Override
    @Nonnull
    public net.minecraft.nbt.CompoundNBT func_189515_b(@Nonnull net.minecraft.nbt.CompoundNBT nbt) {
        super.func_189515_b(nbt);
        nbt.func_74768_a("frameDurability", frameDurability);
        return nbt;
    }

    @Override
    public void func_230337_a_(@Nonnull BlockState state, @Nonnull net.minecraft.nbt.CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        // Reads the key written by the save method above. This assigns the field directly, without
        // going through setFrameDurability.
        this.frameDurability = nbt.func_74762_e("frameDurability");
    }
}
