// Stand-in for the JEI 1.16.5 API (not the real JEI): adds lines to a slot's tooltip.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import net.minecraft.util.text.ITextComponent;

@FunctionalInterface
public interface ITooltipCallback<T> {
    void onTooltip(int slotIndex, boolean input, T ingredient, List<ITextComponent> tooltip);
}
