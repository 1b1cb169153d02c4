// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): a player placing and right-clicking blocks.
package host;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/** What the game does on the server when a player places a block item or right-clicks a block. */
public final class BlockUsing {
    private BlockUsing() {
    }

    /**
     * The player places the block of the block item held in the hand at pos (which must be air):
     * the state is set (the world makes the block's tile entity and calls func_220082_b), then the
     * block's func_180633_a gets the stack, and the stack shrinks by one. False when nothing was placed.
     */
    public static boolean placeBlock(PlayerEntity player, Hand hand, BlockPos pos) {
        World world = player.field_70170_p;
        ItemStack stack = player.func_184586_b(hand);
        if (!(stack.func_77973_b() instanceof BlockItem item) || !world.func_180495_p(pos).func_196958_f()) {
            return false;
        }
        Block block = item.func_179223_d();
        BlockState state = block.func_176223_P();
        if (!world.func_175656_a(pos, state)) return false;
        block.func_180633_a(world, pos, state, player, stack);
        stack.func_190918_g(1);
        return true;
    }

    /**
     * The player right-clicks the top face of the block at pos with a hand: the block's
     * func_225533_a_, unless the player sneaks while holding something in either hand (then the
     * block is not used and PASS is returned).
     */
    public static ActionResultType useBlock(PlayerEntity player, Hand hand, BlockPos pos) {
        World world = player.field_70170_p;
        if (player.func_225608_bj_() && (!player.func_184586_b(Hand.MAIN_HAND).func_190926_b()
                || !player.func_184586_b(Hand.OFF_HAND).func_190926_b())) {
            return ActionResultType.PASS;
        }
        BlockState state = world.func_180495_p(pos);
        BlockRayTraceResult hit = new BlockRayTraceResult(new Vector3d(pos.func_177958_n() + 0.5,
                pos.func_177956_o() + 1.0, pos.func_177952_p() + 0.5), Direction.UP, pos, false);
        return state.func_177230_c().func_225533_a_(state, world, pos, player, hand, hit);
    }
}
