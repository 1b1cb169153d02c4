/*
 * An item that, when used, either toggles a per-stack chunk-boundary display flag (while sneaking)
 * or counts, on the server, the rare rock of the player's depth layer within the player's chunk
 * and sends a tiered message. Depth lookups check registry layers first, in registration order,
 * then five built-in bands. getRareBlockForY and getLayerRange test layers in the same order with
 * the same bounds, so the counted block and the scanned Y range always come from the same layer.
 * The boundary flag lives in the stack's tag with a separate marker, so stacks that were never
 * toggled follow the config default.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;
import com.zalvano.prospectoroverhaul.config.ToolConfig;
import com.zalvano.prospectoroverhaul.config.VisualConfig;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public class XRFAnalyzerItem extends Item {

    private static final String NBT_LINES_ENABLED = "BoundaryLinesEnabled";
    /**
     * Marker that tells "never toggled" from "toggled off", since a missing boolean reads as
     * false.
     */
    private static final String NBT_LINES_SET = "BoundaryLinesSet";

    public XRFAnalyzerItem(Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) 
    {
        ItemStack stack = player.func_184586_b(hand);

        if (player.func_225608_bj_()) 
        {
            // both sides toggle their copy of the stack, so a sync from the server keeps it; the
            // message is shown on the client only
            boolean current = getBoundaryLinesEnabled(stack);
            setBoundaryLinesEnabled(stack, !current);
            if (world.func_201670_d()) 
            {
                player.func_146105_b(new StringTextComponent(
                    !current ? TextFormatting.GREEN + "Chunk boundary display enabled."
                :           TextFormatting.GRAY  + "Chunk boundary display disabled."
            ), true);
            }
            return ActionResult.func_226248_a_(stack);
        }

        // Scanning runs only on the server; the client returns early so the result message is sent
        // once.
        if (world.func_201670_d()) return ActionResult.func_226248_a_(stack);

        ChunkPos chunkPos = new ChunkPos(player.func_233580_cy_());
        Chunk    chunk    = world.func_212866_a_(chunkPos.field_77276_a, chunkPos.field_77275_b);
        // The cast truncates toward zero, e.g. Y 47.9 becomes 47, which falls in the 37–47 band,
        // not 48–58.
        int playerY       = (int) player.func_226278_cu_();
        Block rareBlock   = getRareBlockForY(playerY);

        // Null when no registered layer matches and Y lies outside 1–58, e.g. Y 0 or 60.
        if (rareBlock == null) {
            player.func_146105_b(new StringTextComponent(
                TextFormatting.GRAY + "No known layer at this depth."), true);
            return ActionResult.func_226248_a_(stack);
        }

        int[] layerRange = getLayerRange(playerY);
        int count = 0;
        BlockPos.Mutable mut = new BlockPos.Mutable();
        int bx = chunkPos.func_180334_c();
        int bz = chunkPos.func_180333_d();

        // Scans the full 16×16 column over every Y of the layer, inclusive; the 37–47 band is 11
        // levels, so 2816 block checks.
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = layerRange[0]; y <= layerRange[1]; y++) 
                {
                    // World coordinates come from the chunk's origin plus the local offset; one
                    // mutable position is reused for every check.
                    mut.func_181079_c(bx + x, y, bz + z);
                    if (chunk.func_180495_p(mut).func_177230_c() == rareBlock) count++;
                }

        player.func_146105_b(new StringTextComponent(getTierMessage(count)), true);
        return ActionResult.func_226248_a_(stack);
    }

    /**
     * Picks the highest threshold index whose value the count meets; the loop never breaks, so
     * with ascending thresholds the last match wins. With thresholds [5, 15, 40], a count of 20
     * gives index 1 (green, tier 2 message) and a count of 3 gives the gray no-deposit message.
     */
    private static String getTierMessage(int count) {
        ToolConfig cfg = ToolConfig.COMMON;
        List<? extends Integer> thresholds = cfg.xrfThresholds.get();
        String[] messages = {
            cfg.xrfTier1Message.get(),
            cfg.xrfTier2Message.get(),
            cfg.xrfTier3Message.get()
        };
        int tierIndex = -1;
        for (int i = 0; i < thresholds.size(); i++)
            if (count >= thresholds.get(i)) tierIndex = i;

        if (tierIndex < 0)
            return TextFormatting.GRAY + cfg.xrfNoDepositMessage.get();

        TextFormatting color;
        switch (tierIndex) {
            case 0:  color = TextFormatting.YELLOW; break;
            case 1:  color = TextFormatting.GREEN;  break;
            default: color = TextFormatting.GOLD;   break;
        }
        // With more thresholds than messages, higher indexes reuse the last message, e.g. index 3
        // shows the tier 3 text.
        String message = tierIndex < messages.length
            ? messages[tierIndex]
            : messages[messages.length - 1];

        return color + message;
    }

    /**
     * A matching registered layer takes precedence over the built-in bands, even where their
     * ranges overlap.
     */
    private static Block getRareBlockForY(int y) {
        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers())
            if (y >= layer.minY && y <= layer.maxY) return layer.rareRockBlock;

        // built-in layers
        if (y >= 48 && y <= 58) return ModBlocks.ANDESITE_ROCK_RARE.get();
        // Built-in bands are inclusive and adjacent: 1–12, 13–25, 26–36, 37–47, 48–58.
        if (y >= 37 && y <= 47) return ModBlocks.DIORITE_ROCK_RARE.get();
        if (y >= 26 && y <= 36) return ModBlocks.GRANITE_ROCK_RARE.get();
        if (y >= 13 && y <= 25) return ModBlocks.BASALT_ROCK_RARE.get();
        if (y >= 1  && y <= 12) return ModBlocks.BLACKSTONE_ROCK_RARE.get();
        return null;
    }

    /**
     * Returns a new {min, max} array each call, or 0–255 when no layer covers Y.
     */
    public static int[] getLayerRange(int y) 
    {
        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers())
            if (y >= layer.minY && y <= layer.maxY)
                return new int[]{ layer.minY, layer.maxY };

        if (y >= 48 && y <= 58) return new int[]{ 48, 58 };
        if (y >= 37 && y <= 47) return new int[]{ 37, 47 };
        if (y >= 26 && y <= 36) return new int[]{ 26, 36 };
        if (y >= 13 && y <= 25) return new int[]{ 13, 25 };
        if (y >= 1  && y <= 12) return new int[]{ 1,  12 };
        return new int[]{ 0, 255 };
    }

    /**
     * Until the marker is written, the result follows the current config value, so changing the
     * config changes every untoggled stack.
     */
    public static boolean getBoundaryLinesEnabled(ItemStack stack) {
        CompoundNBT tag = stack.func_196082_o();
        if (!tag.func_74767_n(NBT_LINES_SET))
            return VisualConfig.INSTANCE.enableChunkBoundaryLines.get();
        return tag.func_74767_n(NBT_LINES_ENABLED);
    }

    /**
     * Writes both keys so later reads use the stack's own value instead of the config.
     */
    private static void setBoundaryLinesEnabled(ItemStack stack, boolean value) {
        CompoundNBT tag = stack.func_196082_o();
        tag.func_74757_a(NBT_LINES_ENABLED, value);
        tag.func_74757_a(NBT_LINES_SET,     true);
    }
}
