// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): a player breaking a block on the server.
package host;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolType;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.BlockEvent;

/** What the game does when a player digs out a block, and how fast the held stack digs. */
public final class BlockBreaking {
    private BlockBreaking() {
    }

    /**
     * The player breaks the block at pos with the main-hand stack: BreakEvent (cancelled: nothing
     * happens); the held item's onBlockStartBreak (true: the item did the breaking); else the block
     * is removed and, when the player can harvest it, harvested (its drops). Air and unbreakable
     * blocks are left alone. Returns false when nothing was broken.
     */
    public static boolean breakBlock(PlayerEntity player, BlockPos pos) {
        World world = player.field_70170_p;
        BlockState state = world.func_180495_p(pos);
        if (state.func_196958_f() || state.destroySpeed < 0) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(world, pos, state, player);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        ItemStack stack = player.func_184614_ca();
        if (!stack.func_190926_b() && stack.func_77973_b().onBlockStartBreak(stack, pos, player)) return true;
        TileEntity te = world.func_175625_s(pos);
        boolean harvest = canHarvest(player, state);
        world.func_217377_a(pos, false);
        if (harvest) state.func_177230_c().func_180657_a(world, player, pos, state, te, stack.func_77946_l());
        return true;
    }

    /**
     * Whether the player gets the block's drops: yes when the block does not need a tool, else when
     * the held stack is the block's harvest tool with a level at least the block's; the answer then
     * goes through PlayerEvent.HarvestCheck.
     */
    public static boolean canHarvest(PlayerEntity player, BlockState state) {
        Block block = state.func_177230_c();
        boolean can = true;
        if (block.properties.requiresCorrectToolForDrops) {
            ItemStack stack = player.func_184614_ca();
            ToolType tool = block.getHarvestTool(state);
            int level = tool == null ? -1 : stack.func_77973_b().getHarvestLevel(stack, tool, player, state);
            can = level >= 0 && level >= block.getHarvestLevel(state);
        }
        PlayerEvent.HarvestCheck check = new PlayerEvent.HarvestCheck(player, state, can);
        MinecraftForge.EVENT_BUS.post(check);
        return check.canHarvest();
    }

    /** Dig speed of the main-hand stack against a state (1.0 = no bonus). */
    public static float digSpeed(PlayerEntity player, BlockState state) {
        ItemStack stack = player.func_184614_ca();
        return stack.func_77973_b().func_150893_a(stack, state);
    }

    /**
     * Ticks the player needs to dig out the block at pos: each tick adds dig speed / hardness / 30
     * when the player can harvest it, / 100 when not; -1 for unbreakable blocks.
     */
    public static int breakTicks(PlayerEntity player, BlockPos pos) {
        BlockState state = player.field_70170_p.func_180495_p(pos);
        if (state.destroySpeed < 0) return -1;
        if (state.destroySpeed == 0) return 0;
        double perTick = digSpeed(player, state) / state.destroySpeed / (canHarvest(player, state) ? 30.0 : 100.0);
        return (int) Math.ceil(1.0 / perTick - 1e-3); // float hardness values: allow rounding
    }
}
