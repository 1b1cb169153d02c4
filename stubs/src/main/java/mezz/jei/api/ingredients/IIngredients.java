// Stand-in for the JEI 1.16.5 API (not the real JEI): a recipe's inputs and outputs.
package mezz.jei.api.ingredients;

import java.util.List;

public interface IIngredients {
    /** Inputs: one list of alternatives per slot. */
    <T> void setInputLists(IIngredientType<T> type, List<List<T>> inputs);

    <T> void setOutput(IIngredientType<T> type, T output);

    /** Outputs: one list of alternatives per slot. */
    <T> void setOutputLists(IIngredientType<T> type, List<List<T>> outputs);

    <T> List<List<T>> getInputs(IIngredientType<T> type);

    <T> List<List<T>> getOutputs(IIngredientType<T> type);
}
