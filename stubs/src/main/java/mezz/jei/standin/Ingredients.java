// Stand-in for JEI 1.16.5 (not the real JEI): a recipe's inputs and outputs by ingredient type.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.IIngredients;

public final class Ingredients implements IIngredients {
    private final Map<IIngredientType<?>, List<? extends List<?>>> inputs = new HashMap<>();
    private final Map<IIngredientType<?>, List<? extends List<?>>> outputs = new HashMap<>();

    @Override
    public <T> void setInputLists(IIngredientType<T> type, List<List<T>> lists) {
        inputs.put(type, new ArrayList<>(lists));
    }

    @Override
    public <T> void setOutput(IIngredientType<T> type, T output) {
        outputs.put(type, List.of(List.of(output)));
    }

    @Override
    public <T> void setOutputLists(IIngredientType<T> type, List<List<T>> lists) {
        outputs.put(type, new ArrayList<>(lists));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<List<T>> getInputs(IIngredientType<T> type) {
        return (List<List<T>>) inputs.getOrDefault(type, List.of());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<List<T>> getOutputs(IIngredientType<T> type) {
        return (List<List<T>>) outputs.getOrDefault(type, List.of());
    }
}
