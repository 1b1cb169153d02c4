/*
 * Implements a damaged sieve block whose tile entity carries a frame durability through breaking,
 * placing and repair. Breaking drops an item of this block with the durability stored in its NBT,
 * and placing that item writes the value back into the new tile. Right-clicking with the repair
 * item swaps the block for a working sieve. The new SieveTileEntity is then given a tier, a mesh
 * durability from config and the old frame durability. One class backs more than one block:
 * isIronFrame compares this instance with ModBlocks.SIEVE_FRAME_IRON, and the repair item, target
 * block, mesh amount, sound and message all branch on that result.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.config.ToolConfig;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.stats.Stats;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

public class BrokenSieveBlock extends Block implements ITileEntityProvider {

    /**
     * Built once and returned by func_220053_a for every state, position and context, so all
     * variants share one box.
     */
    private static final VoxelShape SHAPE = Block.func_208617_a(1, 0, 1, 15, 9, 15);

    public BrokenSieveBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return SHAPE;
    }

    /**
     * This is an identity check against the registered instance. Any other block built from this
     * class takes the non-iron branches, not only a wooden one.
     */
    private boolean isIronFrame() {
        return this == ModBlocks.SIEVE_FRAME_IRON.get();
    }

    private Item getRepairItem() {
        return isIronFrame() ? Items.field_221790_de : Items.field_151007_F;
    }

    private Block getSieveBlock() {
        return isIronFrame()
            ? ModBlocks.SIEVE_REINFORCED.get()
            : ModBlocks.SIEVE_ADVANCED.get();
    }

    /**
     * The amount comes from ToolConfig values read when repair happens, so a config change applies
     * to the next repair.
     */
    private int getRepairMeshDurability() {
        return isIronFrame()
            ? ToolConfig.COMMON.sieveReinforcedRepairAmount.get()
            : ToolConfig.COMMON.sieveAdvancedRepairAmount.get();
    }

    @Override
    @SuppressWarnings("deprecation")
    public TileEntity func_196283_a_(IBlockReader world) {
        return new BrokenSieveTileEntity();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean hasTileEntity(BlockState state) {
        // Always returns true, so func_196283_a_ supplies a BrokenSieveTileEntity for every state.
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.MODEL;
    }

    @Override
    public void func_180633_a(@Nonnull World world, @Nonnull BlockPos pos, @Nonnull BlockState state,
            @Nullable LivingEntity placer, @Nonnull ItemStack stack) {
        if (!world.func_201670_d()) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof BrokenSieveTileEntity && stack.func_77942_o()) {
                BrokenSieveTileEntity broken = (BrokenSieveTileEntity) te;
                net.minecraft.nbt.CompoundNBT nbt = stack.func_77978_p();
                // If the stack has no tag, or the tag lacks frameDurability, the tile keeps its
                // default of 0. A non-iron frame at 0 is then refused repair in func_225533_a_.
                if (nbt.func_74764_b("frameDurability")) {
                    broken.setFrameDurability(nbt.func_74762_e("frameDurability"));
                }
            }
        }
    }

    @Override
    public void func_180657_a(@Nonnull World world, @Nonnull PlayerEntity player,
            @Nonnull BlockPos pos, @Nonnull BlockState state, @Nullable TileEntity te,
            @Nonnull ItemStack tool) {
        // Replaces the default drop. A fresh stack of this block is tagged with the tile's current
        // frame durability so that func_180633_a can restore it on placement. Without a
        // BrokenSieveTileEntity, the superclass handles the harvest.
        if (!world.func_201670_d() && te instanceof BrokenSieveTileEntity) {
            BrokenSieveTileEntity broken = (BrokenSieveTileEntity) te;

            ItemStack drop = new ItemStack(this);
            net.minecraft.nbt.CompoundNBT nbt = new net.minecraft.nbt.CompoundNBT();
            nbt.func_74768_a("frameDurability", broken.getFrameDurability());
            drop.func_77982_d(nbt);

            // This branch never calls super, so the stat for this block and the 0.005 passed to
            // func_71020_j are applied here by hand.
            func_180635_a(world, pos, drop);
            player.func_71029_a(Stats.field_188065_ae.func_199076_b(this));
            player.func_71020_j(0.005F);
        } else {
            super.func_180657_a(world, player, pos, state, te, tool);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player,
            Hand hand, BlockRayTraceResult hit) {
        // Returns SUCCESS early when func_201670_d() is true, before touching any state. Every
        // change below happens only on the other side.
        if (world.func_201670_d()) {
            return ActionResultType.SUCCESS;
        }

        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof BrokenSieveTileEntity)) {
            return ActionResultType.PASS;
        }

        BrokenSieveTileEntity broken = (BrokenSieveTileEntity) te;
        ItemStack held = player.func_184586_b(hand);

        if (held.func_77973_b() == getRepairItem()) {
            // The frame is read before the block is replaced, because the broken tile at pos no
            // longer exists once func_175656_a has run.
            int frame = broken.getFrameDurability();

            // Only non-iron frames can wear out. An iron frame repairs at any durability. A
            // non-iron one at 0 or below is refused with SUCCESS, and the held item is not
            // consumed.
            if (!isIronFrame() && frame <= 0) {
                player.func_146105_b(new net.minecraft.util.text.StringTextComponent(
                    "The frame is too damaged to repair..."), true);
                return ActionResultType.SUCCESS;
            }

            held.func_190918_g(1);
            // Setting the new state creates the sieve's own tile, which is fetched and filled in
            // afterwards. If that tile is not a SieveTileEntity, the block still changes but the
            // tile keeps its own defaults.
            world.func_175656_a(pos, getSieveBlock().func_176223_P());

            TileEntity newTe = world.func_175625_s(pos);
            if (newTe instanceof SieveTileEntity) {
                SieveTileEntity sieve = (SieveTileEntity) newTe;
                sieve.setTier(isIronFrame() ? SieveTier.REINFORCED : SieveTier.ADVANCED);
                sieve.setMeshDurability(getRepairMeshDurability());
                // The frame value carries over unchanged; repair restores only the mesh, never the
                // frame.
                sieve.setFrameDurability(frame);
            }

            world.func_184133_a(null, pos,
                isIronFrame() ? net.minecraft.util.SoundEvents.field_187698_i : net.minecraft.util.SoundEvents.field_187550_ag,
                net.minecraft.util.SoundCategory.BLOCKS, 1f, 1f);

            player.func_146105_b(new net.minecraft.util.text.StringTextComponent(
                isIronFrame() ? "You slot new iron bars into the solid frame." : getRepairMessage(frame)), true);
            return ActionResultType.SUCCESS;
        }

        return ActionResultType.PASS;
    }

    /**
     * Chooses non-iron repair text by strict thresholds. A frame of 600 gives the first message,
     * 300 the second and 200 the third, while exactly 125 falls through to the last.
     */
    private String getRepairMessage(int frame) {
        if (frame > 500) {
            return "You bind new strings to the sturdy structure.";
        } else if (frame > 250) {
            return "You bind new strings to the structure, accompanied by a creak in the wood...";
        } else if (frame > 125) {
            return "Though the weird angle caused some issues, you eventually manage to bind new strings to the frame.";
        } else {
            return "The frame wobbled heavily when you tried to repair the sieve... repairing it further might be a waste...";
        }
    }
}
