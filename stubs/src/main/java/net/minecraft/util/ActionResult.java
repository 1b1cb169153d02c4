// Stand-in for Minecraft 1.16.5 (not the real game): an interaction outcome with a value.
package net.minecraft.util;

public class ActionResult<T> {
    private final ActionResultType result;
    private final T object;

    public ActionResult(ActionResultType result, T object) {
        this.result = result;
        this.object = object;
    }

    /** Success holding the value. */
    public static <T> ActionResult<T> func_226248_a_(T object) {
        return new ActionResult<>(ActionResultType.SUCCESS, object);
    }

    public ActionResultType getResult() { return result; }
    public T getObject() { return object; }
}
