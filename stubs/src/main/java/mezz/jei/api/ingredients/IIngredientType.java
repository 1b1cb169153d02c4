// Stand-in for the JEI 1.16.5 API (not the real JEI): a kind of ingredient.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
