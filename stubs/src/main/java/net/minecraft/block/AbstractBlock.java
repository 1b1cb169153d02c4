// Stand-in for Minecraft 1.16.5 (not the real game): shared base of blocks, their properties and states.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.common.ToolType;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
    /** Read and rewritten by reflection (the mod changes hardness and harvest rules after construction). */
    public Properties properties;
    public float explosionResistance;

    public AbstractBlock(Properties properties) {
        this.properties = properties;
        this.explosionResistance = properties.explosionResistance;
    }

    /** A player right-clicks the block. */
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player,
            Hand hand, BlockRayTraceResult hit) {
        return ActionResultType.PASS;
    }

    /** Called when the block has been added to the world. */
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    /** Outline shape: a full cube unless overridden. */
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197868_b();
    }

    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.MODEL;
    }

    /** Builder of a block's settings. */
    public static class Properties {
        public Material material;
        public float destroyTime;
        public float explosionResistance;
        public ToolType harvestTool;
        public int harvestLevel = -1;
        public boolean requiresCorrectToolForDrops;
        public boolean canOcclude = true;
        public SoundType soundType = SoundType.field_185851_d;
        public IPositionPredicate opacityPredicate = (state, world, pos) -> true;

        private Properties(Material material) {
            this.material = material;
        }

        public static Properties func_200945_a(Material material) {
            return new Properties(material);
        }

        /** Hardness and resistance from one value. */
        public Properties func_200943_b(float value) {
            return func_200948_a(value, value);
        }

        public Properties func_200948_a(float hardness, float resistance) {
            this.destroyTime = hardness;
            this.explosionResistance = Math.max(0.0F, resistance);
            return this;
        }

        public Properties func_200947_a(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /** Not solid: light and sight pass through. */
        public Properties func_226896_b_() {
            this.canOcclude = false;
            return this;
        }

        public Properties func_235828_a_(IPositionPredicate predicate) {
            this.opacityPredicate = predicate;
            return this;
        }

        /** Drops only when mined with the right tool. */
        public Properties func_235861_h_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }
    }

    /** A test on a state at a position. */
    @FunctionalInterface
    public interface IPositionPredicate {
        boolean test(BlockState state, IBlockReader world, BlockPos pos);
    }

    /** Base of BlockState; a state's hardness is its {@code destroySpeed}. */
    public abstract static class AbstractBlockState {
        private static final FluidState NO_FLUID = new FluidState(true);
        private static final FluidState FULL_FLUID = new FluidState(false);

        private final Block block;
        /** Hardness; rewritten by reflection. */
        public float destroySpeed;

        protected AbstractBlockState(Block block) {
            this.block = block;
            this.destroySpeed = block.properties.destroyTime;
        }

        public Block func_177230_c() {
            return block;
        }

        /** Is air. */
        public boolean func_196958_f() {
            return block instanceof AirBlock;
        }

        public FluidState func_204520_s() {
            return block instanceof FlowingFluidBlock ? FULL_FLUID : NO_FLUID;
        }

        @Override
        public String toString() {
            return "Block{" + block.getRegistryName() + "}";
        }
    }
}
