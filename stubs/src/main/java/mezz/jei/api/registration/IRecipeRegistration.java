// Stand-in for the JEI 1.16.5 API (not the real JEI): where plugins add recipes.
package mezz.jei.api.registration;

import java.util.Collection;

import net.minecraft.util.ResourceLocation;

public interface IRecipeRegistration {
    /** Add recipes under a category's uid. */
    void addRecipes(Collection<?> recipes, ResourceLocation categoryUid);
}
