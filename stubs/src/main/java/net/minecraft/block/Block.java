// Stand-in for Minecraft 1.16.5 (not the real game): blocks.
package net.minecraft.block;

import java.util.Collections;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.state.StateContainer;
import net.minecraft.stats.Stats;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.common.ToolType;

public class Block extends AbstractBlock {
    private final StateContainer<Block, BlockState> stateContainer;
    private final BlockState defaultState;
    /** Copied from the properties when the block is built; rewritten by reflection. */
    public ToolType harvestTool;
    public int harvestLevel;

    public Block(AbstractBlock.Properties properties) {
        super(properties);
        this.harvestTool = properties.harvestTool;
        this.harvestLevel = properties.harvestLevel;
        this.defaultState = new BlockState(this);
        this.stateContainer = new StateContainer<>(this, Collections.singletonList(defaultState));
    }

    public StateContainer<Block, BlockState> func_176194_O() {
        return stateContainer;
    }

    public BlockState func_176223_P() {
        return defaultState;
    }

    /** The block's item, or air when it has none. */
    public Item func_199767_j() {
        Item air = Items.field_190931_a; // makes sure the vanilla block items exist
        Item item = BlockItem.BY_BLOCK.get(this);
        return item != null ? item : air;
    }

    /** Cuboid shape from pixel bounds (0..16). */
    public static VoxelShape func_208617_a(double x1, double y1, double z1, double x2, double y2, double z2) {
        return VoxelShapes.func_197873_a(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** Spawns a stack as an item entity at the centre of a position (server side, non-empty stacks). */
    public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
        if (world.func_201670_d() || stack.func_190926_b()) {
            return;
        }
        world.func_217376_c(new ItemEntity(world,
                pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, stack));
    }

    /** Called after a placer put the block down. */
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
            ItemStack stack) {
    }

    /** The player broke the block and may get its drops: by default the block's own item. */
    public void func_180657_a(World world, PlayerEntity player, BlockPos pos, BlockState state,
            @Nullable TileEntity te, ItemStack tool) {
        player.func_71029_a(Stats.field_188065_ae.func_199076_b(this));
        player.func_71020_j(0.005F);
        Item item = func_199767_j();
        if (item != Items.field_190931_a) {
            func_180635_a(world, pos, new ItemStack(item));
        }
    }

    public boolean hasTileEntity(BlockState state) {
        return this instanceof ITileEntityProvider;
    }

    @Nullable
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_196283_a_(world) : null;
    }

    /** Harvest tool, the block's own copy. */
    @Nullable
    public ToolType getHarvestTool(BlockState state) {
        return harvestTool;
    }

    /** Harvest level, the block's own copy (-1 when none). */
    public int getHarvestLevel(BlockState state) {
        return harvestLevel;
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
