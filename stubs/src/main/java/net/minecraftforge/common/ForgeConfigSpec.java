// Stand-in for Forge 1.16.5 (not the real loader): a config file's layout of values, with defaults and checks.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The spec is built once by a {@link Builder}. The host binds it to a loaded file with
 * {@link #correct} (defaults for missing, out-of-range or mistyped values) and {@link #setConfig}.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
        for (ConfigValue<?> v : values) {
            v.spec = this;
        }
    }

    /** Binds the loaded values; every ConfigValue reads from this config from now on. */
    public synchronized void setConfig(CommentedConfig config) {
        // Forge's setConfig also checks the config, corrects it and saves the file when it is
        // wrong; this stub only binds it and clears the caches, so the host has to call correct
        // first.
        this.config = config;
        for (ConfigValue<?> v : values) {
            v.cached = null;
        }
    }

    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Puts missing, wrongly typed and out-of-range values back to their defaults, drops entries the
     * spec does not know, and sets the comments. Returns how many entries were fixed.
     */
    public int correct(CommentedConfig cfg) {
        int fixes = 0;
        Set<List<String>> known = new HashSet<>(levelComments.keySet());
        for (ConfigValue<?> v : values) {
            for (int i = 1; i <= v.path.size(); i++) {
                known.add(v.path.subList(0, i));
            }
            Object raw = rawGet(cfg, v.path);
            if (raw == null || !v.isValid(raw)) {
                for (int i = 1; i < v.path.size(); i++) {
                    Object parent = rawGet(cfg, v.path.subList(0, i));
                    if (parent != null && !(parent instanceof Config)) {
                        cfg.remove(v.path.subList(0, i));
                    }
                }
                Object def = v.defaultValue;
                cfg.set(v.path, def instanceof List<?> l ? new ArrayList<>(l) : def);
                fixes++;
            }
        }
        fixes += removeUnknown(cfg, new ArrayList<>(), known);
        // Rewrite in the spec's order, so a rewritten file keeps the layout of a fresh one.
        Map<List<String>, Object> snapshot = new LinkedHashMap<>();
        for (ConfigValue<?> v : values) {
            snapshot.put(v.path, cfg.getRaw(v.path));
        }
        cfg.clear();
        cfg.clearComments();
        snapshot.forEach(cfg::set);
        for (ConfigValue<?> v : values) {
            if (v.comment != null) cfg.setComment(v.path, v.comment);
        }
        levelComments.forEach(cfg::setComment);
        return fixes;
    }

    private static int removeUnknown(Config cfg, List<String> prefix, Set<List<String>> known) {
        int removed = 0;
        for (String key : new ArrayList<>(cfg.valueMap().keySet())) {
            List<String> path = new ArrayList<>(prefix);
            path.add(key);
            Object value = cfg.valueMap().get(key);
            if (!known.contains(path)) {
                cfg.valueMap().remove(key);
                removed++;
            } else if (value instanceof Config sub) {
                removed += removeUnknown(sub, path, known);
            }
        }
        return removed;
    }

    private static Object rawGet(Config cfg, List<String> path) {
        try {
            return cfg.getRaw(path);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) {
                levelComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalStateException("pop() without matching push()");
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, String extraComment) {
            String c = comment;
            if (extraComment != null) {
                c = c == null ? extraComment : c + "\n" + extraComment;
            }
            value.comment = c;
            comment = null;
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(Arrays.asList(name.split("\\.")));
            return List.copyOf(p);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<T>(path(path), defaultValue, type::isInstance, Builder::same), null);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue), null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            List<? extends T> def = List.copyOf(defaultValue);
            Predicate<Object> valid = o -> o instanceof List<?> l && l.stream().allMatch(elementValidator);
            return add(new ConfigValue<List<? extends T>>(path(path), def, valid, Builder::same), null);
        }

        @SuppressWarnings("unchecked")
        private static <T> T same(Object o) {
            return (T) o;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(levelComments));
        }
    }

    /** One value of the spec; get() answers the loaded value, or the default before loading. */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, T> converter;
        String comment;
        ForgeConfigSpec spec;
        private volatile T cached;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, Function<Object, T> converter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.converter = converter;
        }

        boolean isValid(Object raw) {
            return validator.test(raw);
        }

        public List<String> getPath() {
            return path;
        }

        public T get() {
            T value = cached;
            if (value != null) return value;
            // Forge's get throws a NullPointerException when the spec has not been built yet; this
            // stub returns the default instead.
            CommentedConfig cfg = spec == null ? null : spec.config;
            if (cfg == null) return defaultValue;
            Object raw = rawGet(cfg, path);
            value = raw == null || !isValid(raw) ? defaultValue : converter.apply(raw);
            cached = value;
            return value;
        }

        public void set(T value) {
            cached = value;
            // Forge's set throws when the spec is not built or no config is bound; this stub still
            // keeps the value in the cache and skips the write without an error.
            CommentedConfig cfg = spec == null ? null : spec.config;
            if (cfg != null) cfg.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean, o -> (Boolean) o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue,
                    o -> (o instanceof Integer || o instanceof Long)
                            && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max,
                    o -> ((Number) o).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue,
                    o -> o instanceof Number n && !Double.isNaN(n.doubleValue())
                            && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> ((Number) o).doubleValue());
        }
    }
}
