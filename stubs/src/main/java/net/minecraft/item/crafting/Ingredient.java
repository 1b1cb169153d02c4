// Stand-in for Minecraft 1.16.5 (not the real game): recipe ingredients.
package net.minecraft.item.crafting;

/** What a recipe slot accepts; the stand-in only needs the empty ingredient. */
public final class Ingredient {
    /** The empty ingredient: matches nothing. */
    public static final Ingredient field_193370_a = new Ingredient();

    private Ingredient() {
    }
}
