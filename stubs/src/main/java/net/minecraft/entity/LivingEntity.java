// Stand-in for Minecraft 1.16.5 (not the real game): entities with health, attributes, equipment and effects.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.Multimap;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, Double> baseValues = new HashMap<>();
    private final Map<EquipmentSlotType, ItemStack> equipment = new HashMap<>();
    private float maxHealth;
    private float health;
    private Hand activeHand = Hand.MAIN_HAND;

    /** Effects added, in order. */
    public final List<EffectInstance> effects = new ArrayList<>();
    /** Slots whose break animation was shown (a tool or armour piece broke). */
    public final List<EquipmentSlotType> brokenSlots = new ArrayList<>();
    public DamageSource lastDamageSource;

    protected LivingEntity(EntityType<?> type, World world, float maxHealth) {
        super(type, world);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    // --- health and damage ---

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0f, Math.min(maxHealth, health)); }
    public float getMaxHealth() { return maxHealth; }
    public boolean isDead() { return health <= 0f; }

    /** Posts LivingHurtEvent; unless cancelled, the (possibly changed) amount is taken from health. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Unlike the game, the event's amount comes straight off health, with no armour or effect
        // reduction, no absorption, no hurt cooldown and no LivingAttackEvent first.
        if (isDead()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        float dealt = event.getAmount();
        if (dealt <= 0f) return false;
        lastDamageSource = source;
        setHealth(health - dealt);
        return true;
    }

    // --- attributes ---

    public double getBaseValue(Attribute attribute) {
        return baseValues.getOrDefault(attribute, attribute.getDefaultValue());
    }

    public void setBaseValue(Attribute attribute, double value) {
        baseValues.put(attribute, value);
    }

    /** Base value plus the modifiers of every equipped stack for its slot. */
    public double func_233637_b_(Attribute attribute) {
        // Modifiers come from equipment on each call here; the game keeps them on the entity's
        // attributes and also counts effect modifiers.
        double base = getBaseValue(attribute);
        List<AttributeModifier> mods = new ArrayList<>();
        for (EquipmentSlotType slot : EquipmentSlotType.values()) {
            ItemStack stack = func_184582_a(slot);
            if (stack.func_190926_b()) continue;
            Multimap<Attribute, AttributeModifier> m = stack.func_77973_b().getAttributeModifiers(slot, stack);
            if (m != null) mods.addAll(m.get(attribute));
        }
        for (AttributeModifier mod : mods) {
            if (mod.getOperation() == AttributeModifier.Operation.ADDITION) base += mod.getAmount();
        }
        double value = base;
        for (AttributeModifier mod : mods) {
            if (mod.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * mod.getAmount();
        }
        for (AttributeModifier mod : mods) {
            if (mod.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + mod.getAmount();
        }
        return attribute.clamp(value);
    }

    // --- equipment ---

    /** Stack in an equipment slot (the empty stack when none). */
    public ItemStack func_184582_a(EquipmentSlotType slot) {
        return equipment.getOrDefault(slot, ItemStack.field_190927_a);
    }

    public void setItemSlot(EquipmentSlotType slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    private static EquipmentSlotType slotOf(Hand hand) {
        return hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND;
    }

    public ItemStack func_184586_b(Hand hand) { return func_184582_a(slotOf(hand)); }

    public void setHeldItem(Hand hand, ItemStack stack) { setItemSlot(slotOf(hand), stack); }

    public ItemStack func_184614_ca() { return func_184582_a(EquipmentSlotType.MAINHAND); }

    /** The hand in use. */
    public Hand func_184600_cs() { return activeHand; }
    public void setActiveHand(Hand hand) { this.activeHand = hand; }

    /** Break animation for a hand (recorded). */
    public void func_213334_d(Hand hand) { brokenSlots.add(slotOf(hand)); }

    /** Break animation for a slot (recorded). */
    public void func_213361_c(EquipmentSlotType slot) { brokenSlots.add(slot); }

    // --- effects ---

    public boolean func_195064_c(EffectInstance effect) {
        // Always appended and true here; the game merges an effect with an active one of its kind
        // and returns false when it cannot apply.
        effects.add(effect);
        return true;
    }

    public Collection<EffectInstance> getActiveEffects() { return effects; }
}
