// Stand-in for Minecraft 1.16.5 (not the real game): kinds of tile entities.
package net.minecraft.tileentity;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class TileEntityType<T extends TileEntity> extends ForgeRegistryEntry<TileEntityType<?>> {
    private final Supplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public TileEntityType(Supplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = ImmutableSet.copyOf(validBlocks);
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
