// Stand-in for Minecraft 1.16.5 (not the real game): kinds of recipes.
package net.minecraft.item.crafting;

public interface IRecipeType<T extends IRecipe<?>> {
    /** Crafting. */
    IRecipeType<IRecipe<?>> field_222149_a = named("crafting");
    /** Smelting. */
    IRecipeType<IRecipe<?>> field_222150_b = named("smelting");

    private static <T extends IRecipe<?>> IRecipeType<T> named(String name) {
        return new IRecipeType<T>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
