// Stand-in for the JEI 1.16.5 API (not the real JEI): the item slots of a recipe layout.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import net.minecraft.item.ItemStack;

public interface IGuiItemStackGroup {
    /** Create slot {@code slotIndex} at (x, y), an input or an output. */
    void init(int slotIndex, boolean input, int xPosition, int yPosition);

    /** The stacks the slot cycles through. */
    void set(int slotIndex, List<ItemStack> ingredients);

    /** Called for every slot's tooltip. */
    void addTooltipCallback(ITooltipCallback<ItemStack> callback);
}
