// Stand-in for Minecraft 1.16.5 (not the real game): the server's recipes.
package net.minecraft.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    /** Recipes by type, then id. Replaced whole by the mod through reflection, so not final. */
    private Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> recipes = new HashMap<>();

    /** Replaces all recipes with these. */
    public void func_223389_a(Iterable<IRecipe<?>> all) {
        Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> map = new HashMap<>();
        for (IRecipe<?> recipe : all) {
            map.computeIfAbsent(recipe.getType(), t -> new HashMap<>()).put(recipe.getId(), recipe);
        }
        this.recipes = map;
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
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name.getAsString()));
        if (item == null) {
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
        @Override public ItemStack func_77571_b() { return result.func_77946_l(); }

        @Override
        public String toString() {
            return type + " " + id + " -> " + result;
        }
    }
}
