// Stand-in for Forge 1.16.5 (not the real loader): a value made on first use, or nothing.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        return supplier != null && valid;
    }

    /** After this the value is gone: resolve() answers empty. */
    public void invalidate() {
        // Forge's invalidate also notifies the listeners added with addListener; this stub has no
        // listeners and only clears the flag.
        valid = false;
    }

    public Optional<T> resolve() {
        if (!isPresent()) return Optional.empty();
        synchronized (this) {
            if (value == null) value = supplier.get();
        }
        return Optional.ofNullable(value);
    }
}
