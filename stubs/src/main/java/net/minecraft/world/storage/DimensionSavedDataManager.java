// Stand-in for Minecraft 1.16.5 (not the real game): loads, caches and saves a world's saved data.
package net.minecraft.world.storage;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundNBT;

/**
 * Saved data by name, kept in {@code <dataDir>/<name>.dat}. The file is JSON: each value the data wrote
 * (boolean, int, float, string, long[], UUID) with its type, so it can be put back the same way.
 */
public class DimensionSavedDataManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path dataDir;
    private final Map<String, WorldSavedData> cache = new LinkedHashMap<>();

    public DimensionSavedDataManager(Path dataDir) {
        this.dataDir = dataDir;
    }

    public Path getDataDir() { return dataDir; }

    /** The data under this name: cached, or made with the supplier and filled from its saved file. */
    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> supplier, String name) {
        WorldSavedData existing = cache.get(name);
        if (existing != null) return (T) existing;
        T data = supplier.get();
        CompoundNBT saved = read(file(name));
        if (saved != null) data.func_76184_a(saved);
        cache.put(name, data);
        return data;
    }

    /** Writes every cached data to its file. */
    public void save() {
        for (Map.Entry<String, WorldSavedData> e : cache.entrySet()) {
            RecordingNBT nbt = new RecordingNBT();
            e.getValue().func_189551_b(nbt);
            write(file(e.getKey()), nbt.values);
            e.getValue().setDirty(false);
        }
    }

    private Path file(String name) {
        return dataDir.resolve(name + ".dat");
    }

    // --- file format ---

    private static void write(Path file, Map<String, Object> values) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            JsonObject entry = new JsonObject();
            Object v = e.getValue();
            if (v instanceof Boolean b) { entry.addProperty("type", "boolean"); entry.addProperty("value", b); }
            else if (v instanceof Integer i) { entry.addProperty("type", "int"); entry.addProperty("value", i); }
            else if (v instanceof Float f) { entry.addProperty("type", "float"); entry.addProperty("value", f); }
            else if (v instanceof String s) { entry.addProperty("type", "string"); entry.addProperty("value", s); }
            else if (v instanceof UUID u) { entry.addProperty("type", "uuid"); entry.addProperty("value", u.toString()); }
            else if (v instanceof long[] arr) {
                JsonArray a = new JsonArray();
                for (long l : arr) a.add(l);
                entry.addProperty("type", "long[]");
                entry.add("value", a);
            } else continue;
            data.add(e.getKey(), entry);
        }
        JsonObject root = new JsonObject();
        root.add("data", data);
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(root, w);
            }
        } catch (IOException ex) {
            throw new RuntimeException("Could not save " + file, ex);
        }
    }

    private static CompoundNBT read(Path file) {
        if (!Files.isRegularFile(file)) return null;
        JsonObject root;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = GSON.fromJson(r, JsonObject.class);
        } catch (IOException ex) {
            throw new RuntimeException("Could not read " + file, ex);
        }
        CompoundNBT nbt = new CompoundNBT();
        if (root == null || !root.has("data")) return nbt;
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("data").entrySet()) {
            JsonObject entry = e.getValue().getAsJsonObject();
            JsonElement v = entry.get("value");
            String key = e.getKey();
            switch (entry.get("type").getAsString()) {
                case "boolean" -> nbt.func_74757_a(key, v.getAsBoolean());
                case "int" -> nbt.func_74768_a(key, v.getAsInt());
                case "float" -> nbt.func_74776_a(key, v.getAsFloat());
                case "string" -> nbt.func_74778_a(key, v.getAsString());
                case "uuid" -> nbt.func_186854_a(key, UUID.fromString(v.getAsString()));
                case "long[]" -> {
                    JsonArray a = v.getAsJsonArray();
                    long[] arr = new long[a.size()];
                    for (int i = 0; i < arr.length; i++) arr[i] = a.get(i).getAsLong();
                    nbt.func_197644_a(key, arr);
                }
                default -> { }
            }
        }
        return nbt;
    }

    /** A compound that also remembers every value put into it, for writing to the file. */
    private static final class RecordingNBT extends CompoundNBT {
        final Map<String, Object> values = new LinkedHashMap<>();

        @Override public void func_74757_a(String key, boolean v) { super.func_74757_a(key, v); values.put(key, v); }
        @Override public void func_74768_a(String key, int v) { super.func_74768_a(key, v); values.put(key, v); }
        @Override public void func_74776_a(String key, float v) { super.func_74776_a(key, v); values.put(key, v); }
        @Override public void func_74778_a(String key, String v) { super.func_74778_a(key, v); values.put(key, v); }
        @Override public void func_186854_a(String key, UUID v) { super.func_186854_a(key, v); values.put(key, v); }
        @Override public void func_197644_a(String key, long[] v) { super.func_197644_a(key, v); values.put(key, v.clone()); }
    }
}
