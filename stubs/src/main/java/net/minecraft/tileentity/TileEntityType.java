// Stand-in for Minecraft 1.16.5 (not the real game): kinds of tile entities.
package net.minecraft.tileentity;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class TileEntityType<T extends TileEntity> extends ForgeRegistryEntry<TileEntityType<?>> {
    /** The vanilla chest (the host registers every public static field). */
    public static final TileEntityType<ChestTileEntity> CHEST = vanilla("chest",
            new TileEntityType<>(ChestTileEntity::new, Set.of(Blocks.CHEST)));

    private final Supplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public TileEntityType(Supplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = ImmutableSet.copyOf(validBlocks);
    }

    private static <T extends TileEntity> TileEntityType<T> vanilla(String path, TileEntityType<T> type) {
        type.setRegistryName("minecraft", path);
        return type;
    }

    /** A new tile entity of this type. */
    public T create() {
        return factory.get();
    }

    public boolean isValidBlock(Block block) {
        return validBlocks.contains(block);
    }

    public static final class Builder<T extends TileEntity> {
        private final Supplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(Supplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** A builder from a factory and its valid blocks. */
        public static <T extends TileEntity> Builder<T> func_223042_a(Supplier<? extends T> factory,
                Block... validBlocks) {
            return new Builder<>(factory, ImmutableSet.copyOf(validBlocks));
        }

        /** Builds the type (the data fixer argument is ignored; null here). */
        public TileEntityType<T> func_206865_a(Object dataFixerType) {
            return new TileEntityType<>(factory, validBlocks);
        }
    }
}
