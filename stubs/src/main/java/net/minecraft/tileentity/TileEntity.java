// Stand-in for Minecraft 1.16.5 (not the real game): tile entities (block entities).
package net.minecraft.tileentity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class TileEntity {
    private final TileEntityType<?> type;
    /** Its world (null until placed). */
    @Nullable
    public World field_145850_b;
    /** Its position. */
    public BlockPos field_174879_c = new BlockPos(0, 0, 0);

    public TileEntity(TileEntityType<?> type) {
        this.type = type;
    }

    public TileEntityType<?> getType() {
        return type;
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    /** The block state at its position, or null when not in a world. */
    @Nullable
    public BlockState func_195044_w() {
        return field_145850_b == null ? null : field_145850_b.func_180495_p(field_174879_c);
    }

    /** Marks it changed (the stand-in world keeps tile entities live, so nothing else is needed). */
    public void func_70296_d() {
    }

    /** Writes the type id and position. */
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        ResourceLocation id = type == null ? null : type.getRegistryName();
        if (id != null) {
            nbt.func_74778_a("id", id.toString());
        }
        nbt.func_74768_a("x", field_174879_c.func_177958_n());
        nbt.func_74768_a("y", field_174879_c.func_177956_o());
        nbt.func_74768_a("z", field_174879_c.func_177952_p());
        return nbt;
    }

    /** Reads the position. */
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        this.field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }

    /** Tag sent to clients with the chunk: the full save. */
    public CompoundNBT func_189517_E_() {
        return func_189515_b(new CompoundNBT());
    }

    /** Packet sent on a block update; none by default. */
    @Nullable
    public SUpdateTileEntityPacket func_189518_D_() {
        return null;
    }

    /** Client side: reads the chunk tag. */
    public void handleUpdateTag(BlockState state, CompoundNBT tag) {
        func_230337_a_(state, tag);
    }

    /** Client side: receives the update packet; ignored by default. */
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
    }

    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        return LazyOptional.empty();
    }

    protected void invalidateCaps() {
    }

    /** Removes it from the world: its capabilities become invalid. */
    public void func_145843_s() {
        invalidateCaps();
    }
}
