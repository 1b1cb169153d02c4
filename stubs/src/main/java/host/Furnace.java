// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): a furnace's fuel slot.
package host;

import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;

/** How long a stack burns in a furnace: the vanilla fuel time, which FurnaceFuelBurnTimeEvent may change. */
public final class Furnace {
    /** Vanilla fuels among the stand-in's items, in ticks. */
    private static final Map<Item, Integer> VANILLA_FUELS = Map.of(
            Items.field_151044_h, 1600,
            Items.field_151055_y, 100,
            Items.WOODEN_PICKAXE, 200);

    private Furnace() {
    }

    /** Burn time in ticks of one item of the stack (0: not a fuel). */
    public static int burnTime(ItemStack stack) {
        if (stack.func_190926_b()) return 0;
        int vanilla = VANILLA_FUELS.getOrDefault(stack.func_77973_b(), 0);
        FurnaceFuelBurnTimeEvent event = new FurnaceFuelBurnTimeEvent(stack, vanilla);
        MinecraftForge.EVENT_BUS.post(event);
        return Math.max(0, event.getBurnTime());
    }
}
