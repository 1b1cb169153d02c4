// Stand-in for JEI 1.16.5 (not the real JEI): finds the @JeiPlugin classes, registers their categories and recipes, shows recipes.
package mezz.jei.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.matrix.MatrixStack;

import host.ClassScanner;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.util.ResourceLocation;

/** JEI as it starts on a client: plugins, their categories, the recipes of each category. */
public final class JeiRuntime {
    private static final String PLUGIN_DESC = "Lmezz/jei/api/JeiPlugin;";

    public final GuiHelper guiHelper = new GuiHelper();
    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<ResourceLocation, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<Object>> recipes = new LinkedHashMap<>();

    /** Finds and instantiates every @JeiPlugin class on the classpath, then registers categories and recipes. */
    public static JeiRuntime start() {
        // Finds plugin classes by scanning the classpath for the annotation's descriptor, whereas
        // JEI reads Forge's mod scan data.
        ClassScanner scanner = new ClassScanner(PLUGIN_DESC);
        try {
            scanner.scan();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JeiRuntime jei = new JeiRuntime();
        for (String name : scanner.annotated.get(PLUGIN_DESC)) {
            try {
                Class<?> c = Class.forName(name, true, ClassScanner.loader());
                if (c.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(c)) {
                    jei.plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // Any plugin that fails to load or construct aborts startup here, whereas JEI logs
                // the error and skips that plugin.
                throw new IllegalStateException("Could not create JEI plugin " + name, e);
            }
        }
        jei.register();
        return jei;
    }

    private void register() {
        IJeiHelpers helpers = () -> guiHelper;
        IRecipeCategoryRegistration categoryRegistration = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... added) {
                for (IRecipeCategory<?> category : added) {
                    if (categories.putIfAbsent(category.getUid(), category) != null) {
                        throw new IllegalArgumentException("Category registered twice: " + category.getUid());
                    }
                    recipes.put(category.getUid(), new ArrayList<>());
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }
        };
        for (IModPlugin plugin : plugins) plugin.registerCategories(categoryRegistration);
        IRecipeRegistration recipeRegistration = (added, uid) -> {
            IRecipeCategory<?> category = categories.get(uid);
            if (category == null) throw new IllegalArgumentException("No recipe category " + uid);
            for (Object recipe : added) {
                if (!category.getRecipeClass().isInstance(recipe)) {
                    throw new IllegalArgumentException(recipe + " is not a recipe of " + uid);
                }
                recipes.get(uid).add(recipe);
            }
        };
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipeRegistration);
    }

    public List<IModPlugin> plugins() {
        return Collections.unmodifiableList(plugins);
    }

    public Collection<IRecipeCategory<?>> categories() {
        return Collections.unmodifiableCollection(categories.values());
    }

    public IRecipeCategory<?> category(ResourceLocation uid) {
        return categories.get(uid);
    }

    public List<Object> recipes(ResourceLocation uid) {
        return Collections.unmodifiableList(recipes.getOrDefault(uid, List.of()));
    }

    /**
     * Shows one recipe of a category as a recipe page does: its ingredients, its layout, then the
     * background and the category's own drawing (mouse outside the page).
     */
    public <T> Shown show(IRecipeCategory<T> category, T recipe) {
        Ingredients ingredients = new Ingredients();
        category.setIngredients(recipe, ingredients);
        RecipeLayout layout = new RecipeLayout();
        category.setRecipe(layout, recipe, ingredients);
        MatrixStack matrixStack = new MatrixStack();
        category.getBackground().draw(matrixStack, 0, 0);
        category.draw(recipe, matrixStack, -1, -1);
        if (matrixStack.depth() != 1) {
            throw new IllegalStateException(category.getUid() + " left the matrix stack unbalanced");
        }
        return new Shown(ingredients, layout);
    }

    /** Shows a recipe of the category registered under uid. */
    @SuppressWarnings("unchecked")
    public Shown show(ResourceLocation uid, Object recipe) {
        IRecipeCategory<Object> category = (IRecipeCategory<Object>) categories.get(uid);
        if (category == null) throw new IllegalArgumentException("No recipe category " + uid);
        return show(category, recipe);
    }

    /** What a shown recipe page holds. */
    public record Shown(Ingredients ingredients, RecipeLayout layout) {
    }
}
