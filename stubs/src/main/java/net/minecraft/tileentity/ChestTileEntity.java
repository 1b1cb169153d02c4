// Stand-in for Minecraft 1.16.5 (not the real game): a chest's 27 slots.
package net.minecraft.tileentity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.NonNullList;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

/** Its slots are saved with it and offered to automation on every side as an item handler. */
public class ChestTileEntity extends TileEntity implements IInventory {
    private final NonNullList<ItemStack> items = NonNullList.func_191197_a(27, ItemStack.field_190927_a);
    /**
     * This handler covers only this chest's 27 slots; in Forge a chest joined into a double chest
     * offers one handler over both halves.
     */
    private final LazyOptional<IItemHandler> handler = LazyOptional.of(() -> new InvWrapper(this));

    public ChestTileEntity() {
        super(TileEntityType.CHEST);
    }

    @Override public int func_70302_i_() { return items.size(); }
    @Override public boolean func_191420_l() { return items.stream().allMatch(ItemStack::func_190926_b); }
    @Override public ItemStack func_70301_a(int slot) { return items.get(slot); }
    @Override public ItemStack func_70298_a(int slot, int n) { return ItemStackHelper.func_188382_a(items, slot, n); }
    @Override public ItemStack func_70304_b(int slot) { return ItemStackHelper.func_188383_a(items, slot); }
    @Override public void func_70299_a(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override
    public boolean func_70300_a(PlayerEntity player) {
        return field_145850_b.func_175625_s(field_174879_c) == this
                && player.func_70092_e(field_174879_c.func_177958_n() + 0.5, field_174879_c.func_177956_o() + 0.5,
                        field_174879_c.func_177952_p() + 0.5) <= 64.0;
    }
    @Override public void func_174888_l() { items.clear(); }

    /**
     * Only the items are saved, whereas Minecraft's chest also writes its custom name and lock,
     * and writes a loot table instead of items when one is set.
     */
    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        return ItemStackHelper.func_191282_a(nbt, items);
    }

    /**
     * Only the items are read, with no custom name, lock or loot table.
     */
    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        items.clear();
        ItemStackHelper.func_191283_b(nbt, items);
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        return cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ? handler.cast() : super.getCapability(cap, side);
    }

    @Override
    protected void invalidateCaps() {
        super.invalidateCaps();
        handler.invalidate();
    }
}
