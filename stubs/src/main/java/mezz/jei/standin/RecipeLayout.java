// Stand-in for JEI 1.16.5 (not the real JEI): a shown recipe's item slots and their tooltips.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.gui.ingredient.IGuiItemStackGroup;
import mezz.jei.api.gui.ingredient.ITooltipCallback;

import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;

public final class RecipeLayout implements IRecipeLayout {
    private final ItemStackGroup itemStacks = new ItemStackGroup();

    @Override
    public ItemStackGroup getItemStacks() {
        return itemStacks;
    }

    /** A slot: its position, input or output, and the stacks it cycles through. */
    public static final class Slot {
        public final boolean input;
        public final int x;
        public final int y;
        public List<ItemStack> stacks = List.of();

        Slot(boolean input, int x, int y) {
            this.input = input;
            this.x = x;
            this.y = y;
        }
    }

    public static final class ItemStackGroup implements IGuiItemStackGroup {
        private final Map<Integer, Slot> slots = new TreeMap<>();
        private final List<ITooltipCallback<ItemStack>> callbacks = new ArrayList<>();

        @Override
        public void init(int slotIndex, boolean input, int xPosition, int yPosition) {
            slots.put(slotIndex, new Slot(input, xPosition, yPosition));
        }

        @Override
        public void set(int slotIndex, List<ItemStack> ingredients) {
            Slot slot = slots.get(slotIndex);
            if (slot == null) throw new IllegalArgumentException("Slot " + slotIndex + " was not initialised");
            slot.stacks = new ArrayList<>(ingredients);
        }

        @Override
        public void addTooltipCallback(ITooltipCallback<ItemStack> callback) {
            callbacks.add(callback);
        }

        /** Slots by index. */
        public Map<Integer, Slot> slots() {
            return slots;
        }

        /** The tooltip lines the callbacks give while the mouse is over a slot showing its first stack. */
        public List<ITextComponent> tooltip(int slotIndex) {
            Slot slot = slots.get(slotIndex);
            List<ITextComponent> lines = new ArrayList<>();
            if (slot == null || slot.stacks.isEmpty()) return lines;
            for (ITooltipCallback<ItemStack> callback : callbacks) {
                callback.onTooltip(slotIndex, slot.input, slot.stacks.get(0), lines);
            }
            return lines;
        }
    }
}
