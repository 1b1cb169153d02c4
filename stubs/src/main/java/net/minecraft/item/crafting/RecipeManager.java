// Stand-in for Minecraft 1.16.5 (not the real game): the server's recipes.
package net.minecraft.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The game fills recipes from data packs through a reload listener, a higher pack overriding a
 * lower pack's file; here loadFromClasspath scans the classpath instead.
 */
public class RecipeManager {
    private static final Logger LOGGER = LogManager.getLogger();

    /** Recipes by type, then id. Replaced whole by the mod through reflection, so not final. */
    private Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> recipes = new HashMap<>();

    /** Replaces all recipes with these. */
    public void func_223389_a(Iterable<IRecipe<?>> all) {
        Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> map = new HashMap<>();
        for (IRecipe<?> recipe : all) {
            // A second recipe with the same type and id silently replaces the first here; the
            // game's method throws IllegalStateException on such a duplicate.
            map.computeIfAbsent(recipe.getType(), t -> new HashMap<>()).put(recipe.getId(), recipe);
        }
        this.recipes = map;
    }

    /**
     * Server start: reads every data/<namespace>/recipes/<path>.json on the classpath as recipe
     * namespace:path (the first found wins); files that do not parse are logged and skipped.
     */
    public void loadFromClasspath() {
        Map<String, URL> files = new TreeMap<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> roots = (cl != null ? cl : RecipeManager.class.getClassLoader()).getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    Path dir = Paths.get(root.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path p : (Iterable<Path>) walk::iterator) {
                            files.putIfAbsent(dir.relativize(p).toString().replace('\\', '/'), p.toUri().toURL());
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith("data/")) {
                            files.putIfAbsent(name.substring(5), new URL("jar:" + root.getPath().replaceFirst("!/.*$", "") + "!/" + name));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<IRecipe<?>> all = new ArrayList<>();
        for (Map.Entry<String, URL> f : files.entrySet()) {
            String[] parts = f.getKey().split("/", 3);
            if (parts.length < 3 || !parts[1].equals("recipes") || !parts[2].endsWith(".json")) continue;
            ResourceLocation id = new ResourceLocation(parts[0], parts[2].substring(0, parts[2].length() - 5));
            try (InputStream in = f.getValue().openStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                // A Forge "conditions" key is not checked here, whereas Forge skips a recipe whose
                // conditions fail before parsing it.
                all.add(func_215377_a(id, JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Skipping recipe {}: {}", id, e.getMessage());
            }
        }
        func_223389_a(all);
    }

    /** The recipe with this id, of any type. */
    public Optional<? extends IRecipe<?>> func_215367_a(ResourceLocation id) {
        for (Map<ResourceLocation, IRecipe<?>> byId : recipes.values()) {
            IRecipe<?> recipe = byId.get(id);
            if (recipe != null) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }

    /**
     * Parses a recipe JSON under an id. Understands crafting_shaped, crafting_shapeless and smelting;
     * keeps the id, type and result.
     */
    public static IRecipe<?> func_215377_a(ResourceLocation id, JsonObject json) {
        String type = json.has("type") ? json.get("type").getAsString() : "";
        if (type.indexOf(':') < 0) {
            type = "minecraft:" + type;
        }
        // Other types the game reads, such as blasting or stonecutting, fail here as unknown.
        switch (type) {
            case "minecraft:crafting_shaped":
            case "minecraft:crafting_shapeless": {
                JsonElement result = json.get("result");
                if (result == null || !result.isJsonObject()) {
                    throw new JsonParseException("Recipe " + id + " has no result object");
                }
                JsonObject res = result.getAsJsonObject();
                int count = res.has("count") ? res.get("count").getAsInt() : 1;
                return new Parsed(id, IRecipeType.field_222149_a, new ItemStack(item(id, res.get("item")), count));
            }
            case "minecraft:smelting": {
                JsonElement result = json.get("result");
                if (result != null && result.isJsonObject()) {
                    result = result.getAsJsonObject().get("item");
                }
                return new Parsed(id, IRecipeType.field_222150_b, new ItemStack(item(id, result)));
            }
            default:
                throw new JsonParseException("Recipe " + id + " has unknown type " + type);
        }
    }

    private static Item item(ResourceLocation id, JsonElement name) {
        if (name == null || !name.isJsonPrimitive()) {
            throw new JsonParseException("Recipe " + id + " has no result item");
        }
        ResourceLocation itemId = new ResourceLocation(name.getAsString());
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null || !itemId.equals(item.getRegistryName())) {
            throw new JsonParseException("Recipe " + id + " names unknown item " + name.getAsString());
        }
        return item;
    }

    /** A recipe read from JSON: id, type and result. */
    private static final class Parsed implements IRecipe<IInventory> {
        private final ResourceLocation id;
        private final IRecipeType<?> type;
        private final ItemStack result;

        Parsed(ResourceLocation id, IRecipeType<?> type, ItemStack result) {
            this.id = id;
            this.type = type;
            this.result = result;
        }

        @Override public ResourceLocation getId() { return id; }
        @Override public IRecipeType<?> getType() { return type; }
        /**
         * Hands out a copy; the game's vanilla recipes return their stored result stack itself.
         */
        @Override public ItemStack func_77571_b() { return result.func_77946_l(); }

        @Override
        public String toString() {
            return type + " " + id + " -> " + result;
        }
    }
}
