// Stand-in for Minecraft 1.16.5 (not the real game): a player.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.stats.Stat;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class PlayerEntity extends LivingEntity {
    public record Message(ITextComponent text, boolean actionBar) {}

    /** Its inventory; the hands and armour slots read from it. */
    public final PlayerInventory field_71071_by = new PlayerInventory(this);

    public final List<Message> messages = new ArrayList<>();
    public final Set<IRecipe<?>> unlockedRecipes = new LinkedHashSet<>();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    public float exhaustion;
    private final String username;

    public PlayerEntity(World world, String username) {
        super(EntityType.PLAYER, world, 20f);
        this.username = username;
        // Always the name-based offline UUID here; the game takes the UUID from the player's
        // profile.
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8)));
        setBaseValue(Attributes.field_233823_f_, 1.0);
    }

    public String getUsername() { return username; }

    /**
     * Fixed at standing height; the game's eye height is lower when crouching, swimming or
     * sleeping.
     */
    @Override
    public double getEyeHeight() { return 1.62; }

    // --- equipment backed by the inventory ---

    private static int armourIndex(EquipmentSlotType slot) {
        if (slot == EquipmentSlotType.FEET) return 0;
        if (slot == EquipmentSlotType.LEGS) return 1;
        if (slot == EquipmentSlotType.CHEST) return 2;
        if (slot == EquipmentSlotType.HEAD) return 3;
        return -1;
    }

    @Override
    public ItemStack func_184582_a(EquipmentSlotType slot) {
        if (slot == EquipmentSlotType.MAINHAND) return field_71071_by.field_70462_a.get(field_71071_by.currentItem);
        if (slot == EquipmentSlotType.OFFHAND) return field_71071_by.offHandInventory.get(0);
        int i = armourIndex(slot);
        return i >= 0 ? field_71071_by.armorInventory.get(i) : ItemStack.field_190927_a;
    }

    @Override
    public void setItemSlot(EquipmentSlotType slot, ItemStack stack) {
        if (slot == EquipmentSlotType.MAINHAND) field_71071_by.field_70462_a.set(field_71071_by.currentItem, stack);
        else if (slot == EquipmentSlotType.OFFHAND) field_71071_by.offHandInventory.set(0, stack);
        else if (armourIndex(slot) >= 0) field_71071_by.armorInventory.set(armourIndex(slot), stack);
    }

    // --- player actions ---

    /** Shows a message (recorded); actionBar = above the hotbar. */
    public void func_146105_b(ITextComponent text, boolean actionBar) {
        messages.add(new Message(text, actionBar));
    }

    /** Unlocks recipes; returns how many were new. */
    public int func_195065_a(Collection<IRecipe<?>> recipes) {
        int added = 0;
        for (IRecipe<?> r : recipes) {
            if (unlockedRecipes.add(r)) added++;
        }
        return added;
    }

    /** Drops a stack on the ground at the player as an item entity. */
    public ItemEntity func_71019_a(ItemStack stack, boolean traceItem) {
        if (stack.func_190926_b()) return null;
        // Unlike the game, the dropped item gets no motion and no pickup delay.
        ItemEntity entity = new ItemEntity(field_70170_p, func_226277_ct_(),
                func_226278_cu_() + getEyeHeight() - 0.3, func_226281_cx_(), stack);
        if (field_70170_p != null) field_70170_p.func_217376_c(entity);
        return entity;
    }

    /**
     * Summed without limit; the game adds it to food data capped at 40, skipping invulnerable
     * players.
     */
    public void func_71020_j(float amount) { exhaustion += amount; }

    public void func_71029_a(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
}
