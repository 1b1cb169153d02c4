/*
 * A sieve block whose behaviour depends on its tier, backed by a SieveTileEntity that holds mesh
 * and frame durability and the sieving state. Durability survives mining: harvesting writes it
 * into the dropped item's tag, and placing the item copies it back into the new tile entity.
 * Right-click is handled in a fixed order. A sneaking player on a reinforced sieve opens its menu;
 * otherwise the click tries repair with the tier's repair item, then resuming a paused run, then
 * starting a run from held rubble, then inspection. During an active run, a click only refreshes
 * the interaction time.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;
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
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.Stats;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;

public class SieveBlock extends Block implements ITileEntityProvider {

    /**
     * The same shape is returned for every state and position, so the outline never changes with
     * sieve contents or progress.
     */
    private static final VoxelShape SHAPE = Block
            .func_208617_a(1, 0, 1, 15, 9, 15);

    private final SieveTier tier;

    public SieveBlock(AbstractBlock.Properties properties, SieveTier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world,
            BlockPos pos, ISelectionContext context) {
        return SHAPE;
    }

    /**
     * Reinforced is the only tier with its own repair item; basic and advanced share one.
     */
    private Item getRepairItem() {
        return tier == SieveTier.REINFORCED
                ? net.minecraft.item.Items.field_221790_de
                : net.minecraft.item.Items.field_151007_F;
    }

    private int getMaxMesh() {
        return tier.getMeshDurability();
    }

    /**
     * Every tier other than reinforced, basic included, uses the advanced repair amount from
     * ToolConfig.
     */
    private int getRepairAmount() {
        return tier == SieveTier.REINFORCED
                ? ToolConfig.COMMON.sieveReinforcedRepairAmount.get()
                : ToolConfig.COMMON.sieveAdvancedRepairAmount.get();
    }

    private Block getFrameBlock() {
        return tier == SieveTier.REINFORCED
                ? ModBlocks.SIEVE_FRAME_IRON.get()
                : ModBlocks.SIEVE_FRAME.get();
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) {
        // Setting the tier here means each tile entity created through this block starts with that
        // block's tier.
        SieveTileEntity te = new SieveTileEntity();
        te.setTier(tier);
        return te;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.MODEL;
    }

    @Override
    public void func_220082_b(BlockState state,
            net.minecraft.world.World world,
            BlockPos pos, BlockState oldState, boolean isMoving) {
        // This runs on the server only. It marks the tile entity dirty and sends a block update
        // whose old and new state are the same, which is a notification with no state change.
        if (!world.func_201670_d()) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof SieveTileEntity) {
                te.func_70296_d();
                world.func_184138_a(pos, state, state, 3);
            }
        }
    }

    @Override
    public void func_180633_a(@Nonnull net.minecraft.world.World world,
            @Nonnull BlockPos pos,
            @Nonnull BlockState state, @Nullable LivingEntity placer,
            @Nonnull ItemStack stack) {
        if (world.func_201670_d())
            return;

        // Only tagged stacks carry saved durability; an untagged stack leaves the tile entity's
        // default values in place.
        if (stack.func_77942_o()) {
            TileEntity te = world.func_175625_s(pos);
            if (!(te instanceof SieveTileEntity))
                return;

            SieveTileEntity sieve = (SieveTileEntity) te;
            net.minecraft.nbt.CompoundNBT nbt = stack.func_77978_p();
            // Each key is applied only if present, so a drop from a tier without a frame leaves
            // frame durability at its default. For example, a sieve mined with mesh 40 is placed
            // again with mesh 40.
            if (nbt.func_74764_b("meshDurability"))
                sieve.setMeshDurability(nbt.func_74762_e("meshDurability"));
            if (nbt.func_74764_b("frameDurability"))
                sieve.setFrameDurability(nbt.func_74762_e("frameDurability"));
        }
    }

    @Override
    public void func_180657_a(@Nonnull net.minecraft.world.World world,
            @Nonnull PlayerEntity player,
            @Nonnull BlockPos pos, @Nonnull BlockState state,
            @Nullable TileEntity te,
            @Nonnull ItemStack tool) {
        // The client takes the default harvest; the tagged drop is produced only on the server.
        if (world.func_201670_d()) {
            super.func_180657_a(world, player, pos, state, te, tool);
            return;
        }

        // super is skipped on this server path, so the single tagged drop, the mined-block stat
        // and the 0.005 exhaustion are all applied here. Without a sieve tile entity, the default
        // harvest runs instead.
        if (te instanceof SieveTileEntity) {
            SieveTileEntity sieve = (SieveTileEntity) te;
            ItemStack drop = new ItemStack(this);

            net.minecraft.nbt.CompoundNBT nbt = new net.minecraft.nbt.CompoundNBT();
            nbt.func_74768_a("meshDurability", sieve.getMeshDurability());
            // frameDurability is written only for tiers with a frame, which matches the optional
            // read on placement.
            if (tier.hasFrame()) {
                nbt.func_74768_a("frameDurability", sieve.getFrameDurability());
            }
            drop.func_77982_d(nbt);

            func_180635_a(world, pos, drop);

            player.func_71029_a(Stats.field_188065_ae.func_199076_b(this));
            player.func_71020_j(0.005F);
        } else {
            super.func_180657_a(world, player, pos, state, te, tool);
        }
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state,
            net.minecraft.world.World world,
            BlockPos pos, PlayerEntity player, Hand hand,
            BlockRayTraceResult hit) {
        // Reinforced sieve opens GUI when shift+right-clicked
        if (tier == SieveTier.REINFORCED && player.func_225608_bj_()) {
            // The client only reports success. The server opens the menu through NetworkHooks,
            // after the stored experience has been handed to the player.
            if (world.func_201670_d()) {
                return ActionResultType.SUCCESS;
            }
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof SieveTileEntity) {
                SieveTileEntity sieve = (SieveTileEntity) te;
                sieve.collectStoredExp(player);
                net.minecraftforge.fml.network.NetworkHooks.openGui(
                        (ServerPlayerEntity) player, sieve, pos);
            }
            // SUCCESS is returned even when no sieve tile entity is found, so a sneak-click on a
            // reinforced sieve never falls through to repair or inspection.
            return ActionResultType.SUCCESS;
        }

        ItemStack held = player.func_184586_b(hand);
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof SieveTileEntity)) {
            return ActionResultType.PASS;
        }

        SieveTileEntity sieve = (SieveTileEntity) te;

        // Handle repair: Basic/Advanced use Strings, Reinforced uses Iron Bars
        if (tier.canRepairMesh() && held.func_77973_b() == getRepairItem()
                && !sieve.isSieving()) {
            // Repair is refused while sieving; holding the repair item during a run leads to the
            // final else branch, which only refreshes the interaction time.
            int mesh = sieve.getMeshDurability();
            int maxMesh = getMaxMesh();
            int repairAmount = getRepairAmount();

            if (tier == SieveTier.REINFORCED) {
                // Reinforced: Iron Bars repair mesh
                if (mesh >= maxMesh) {
                    // A full mesh costs nothing: the message is shown and no item is used.
                    player.func_146105_b(new StringTextComponent(
                            "The iron bars are already in perfect condition."),
                            true);
                    return ActionResultType.SUCCESS;
                }

                // One item is consumed per click and the result is clamped to the maximum, so any
                // excess is lost. For example, with a maximum of 100, mesh 90 and a repair amount
                // of 25, the mesh ends at 100, not 115.
                held.func_190918_g(1);
                sieve.setMeshDurability(Math.min(maxMesh, mesh + repairAmount));
                world.func_184133_a(null, pos,
                        net.minecraft.util.SoundEvents.field_187698_i,
                        net.minecraft.util.SoundCategory.BLOCKS, 1.0F, 1.0F);
                player.func_146105_b(new StringTextComponent(
                        "You slot new iron bars into the solid frame."), true);
                return ActionResultType.SUCCESS;

            } else {
                // Basic/Advanced: String repair with frame degradation
                int frame = sieve.getFrameDurability();
                // The frame check comes first, so a broken frame blocks repair even when the mesh
                // is already full; this branch never changes the frame.
                if (frame <= 0) {
                    player.func_146105_b(new StringTextComponent(
                            "The frame is too damaged to repair..."), true);
                    return ActionResultType.SUCCESS;
                }

                if (mesh >= maxMesh) {
                    player.func_146105_b(new StringTextComponent(
                            "The strings are already in perfect condition."),
                            true);
                    return ActionResultType.SUCCESS;
                }

                held.func_190918_g(1);
                sieve.setMeshDurability(Math.min(maxMesh, mesh + repairAmount));
                world.func_184133_a(null, pos,
                        net.minecraft.util.SoundEvents.field_187550_ag,
                        net.minecraft.util.SoundCategory.BLOCKS, 1.0F, 1.0F);
                // The message is chosen from the frame value read before the repair.
                player.func_146105_b(new StringTextComponent(
                        sieve.getRepairMessage(frame)), true);
                return ActionResultType.SUCCESS;
            }
        }

        if (!sieve.isSieving()) {
            // Resume paused sieving
            if (sieve.isPaused()) {
                // Resuming reuses the stored rubble type and consumes no item, whatever the player
                // is holding.
                sieve.startSieving(player, sieve.getRubbleType());
                sieve.updateInteractionTime();
                return ActionResultType.SUCCESS;
            }

            // Quick-start: right-click with rubble while sieve is empty
            if (sieve.getProgress() == 0.0f && isRubble(held)) {
                // This is reached only with progress exactly 0 and rubble in hand; exactly one
                // rubble is taken from the stack.
                Item rubbleType = held.func_77973_b();
                held.func_190918_g(1);
                sieve.startSieving(player, rubbleType);
                sieve.updateInteractionTime();
                return ActionResultType.SUCCESS;
            }

            // Inspect the sieve (empty-handed or with non-rubble items)
            if (!isRubble(held) && held.func_77973_b() != getRepairItem()) {
                // Inspection needs a hand that holds neither rubble nor the repair item; an empty
                // hand qualifies.
                sieve.sendInspectionMessages(player);
                return ActionResultType.SUCCESS;
            }
        } else {
            sieve.updateInteractionTime();
            return ActionResultType.SUCCESS;
        }

        // This is reached when rubble is held but progress isn't 0, or when the repair item is
        // held but no repair branch applied, for example on a tier that can't repair its mesh.
        return ActionResultType.PASS;
    }

    /**
     * The built-in rubble and rare blocks are listed here; every layer in ProspectorRegistry adds
     * its own rubble and rare rubble.
     */
    private boolean isRubble(ItemStack stack) {
        Item item = stack.func_77973_b();
        // Check all rubble variants, including rare rubble
        if (item == ModBlocks.STONE_RUBBLE.get().func_199767_j() ||
                item == ModBlocks.ANDESITE_RUBBLE.get().func_199767_j() ||
                item == ModBlocks.DIORITE_RUBBLE.get().func_199767_j() ||
                item == ModBlocks.GRANITE_RUBBLE.get().func_199767_j() ||
                item == ModBlocks.BASALT_RUBBLE.get().func_199767_j() ||
                item == ModBlocks.BLACKSTONE_RUBBLE.get().func_199767_j() ||
                item == ModBlocks.ANDESITE_RARE.get().func_199767_j() ||
                item == ModBlocks.DIORITE_RARE.get().func_199767_j() ||
                item == ModBlocks.GRANITE_RARE.get().func_199767_j() ||
                item == ModBlocks.BASALT_RARE.get().func_199767_j() ||
                item == ModBlocks.BLACKSTONE_RARE.get().func_199767_j()) return true;
        // Each registered layer adds two matches, the items of its rubble and rare rubble blocks.
        // Stone rubble is matched only by the list above, since no layer registered in setup names
        // it.
        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
            if (item == layer.rubbleBlock.func_199767_j() || item == layer.rareRubbleBlock.func_199767_j()) return true;
        }
        // Anything else, an empty hand included, is not rubble.
        return false;
    }
}
