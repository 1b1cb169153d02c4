// Stand-in for Minecraft 1.16.5 (not the real game): loads, caches and saves a world's saved data.
package net.minecraft.world.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;

/**
 * Saved data by name, kept in {@code <dataDir>/<name>.dat}: the compound the data wrote, as a
 * serialized Java object.
 */
public class DimensionSavedDataManager {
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
        Path file = file(name);
        if (Files.isRegularFile(file)) {
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                data.func_76184_a((CompoundNBT) in.readObject());
            } catch (IOException | ClassNotFoundException ex) {
                throw new RuntimeException("Could not read " + file, ex);
            }
        }
        cache.put(name, data);
        return data;
    }

    /** Writes every cached data to its file. */
    public void save() {
        for (Map.Entry<String, WorldSavedData> e : cache.entrySet()) {
            Path file = file(e.getKey());
            try {
                Files.createDirectories(file.getParent());
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
                    out.writeObject(e.getValue().func_189551_b(new CompoundNBT()));
                }
            } catch (IOException ex) {
                throw new RuntimeException("Could not save " + file, ex);
            }
            e.getValue().setDirty(false);
        }
    }

    private Path file(String name) {
        return dataDir.resolve(name + ".dat");
    }
}
