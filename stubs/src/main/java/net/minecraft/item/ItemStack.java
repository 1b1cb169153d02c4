// Stand-in for Minecraft 1.16.5 (not the real game): stacks of items.
package net.minecraft.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;

public final class ItemStack {
    /** The empty stack. */
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    @Nullable
    private final Item item;
    private int count;
    private int damage;
    @Nullable
    private CompoundNBT tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Block block) {
        this(block.func_199767_j(), 1);
    }

    public ItemStack(Block block, int count) {
        this(block.func_199767_j(), count);
    }

    /** Is empty: no item, air, or no count. */
    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
    }

    /** The item (air when empty). */
    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    /** Shrink by n. */
    public void func_190918_g(int n) {
        func_190920_e(count - n);
    }

    /** Splits up to n items off into a new stack. */
    public ItemStack func_77979_a(int n) {
        int taken = Math.min(n, func_190916_E());
        ItemStack split = func_77946_l();
        split.func_190920_e(taken);
        func_190918_g(taken);
        return split;
    }

    public int getMaxStackSize() {
        return func_77973_b().getItemStackLimit(this);
    }

    public boolean func_77942_o() {
        return !func_190926_b() && tag != null;
    }

    @Nullable
    public CompoundNBT func_77978_p() {
        return tag;
    }

    public void func_77982_d(@Nullable CompoundNBT tag) {
        this.tag = tag;
    }

    /** The tag, created if absent. */
    public CompoundNBT func_196082_o() {
        if (tag == null) {
            tag = new CompoundNBT();
        }
        return tag;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public int getMaxDamage() {
        return func_77973_b().getMaxDamage(this);
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, damage);
    }

    /**
     * Damages the stack by n for an entity; when the damage reaches the maximum the stack shrinks by
     * one, its damage resets and onBroken runs. Nothing happens on a client or for items that do not
     * wear.
     */
    public <T extends LivingEntity> void func_222118_a(int n, T entity, Consumer<T> onBroken) {
        if (func_190926_b() || getMaxDamage() <= 0) {
            return;
        }
        if (entity != null && entity.field_70170_p != null && entity.field_70170_p.func_201670_d()) {
            return;
        }
        setDamageValue(damage + n);
        if (damage >= getMaxDamage()) {
            onBroken.accept(entity);
            func_190918_g(1);
            setDamageValue(0);
        }
    }

    /** Adds an enchantment to the "Enchantments" list of the tag as {id, lvl}. */
    public void func_77966_a(Enchantment enchantment, int level) {
        CompoundNBT root = func_196082_o();
        ListNBT list = root.func_150295_c("Enchantments", 10);
        CompoundNBT entry = new CompoundNBT();
        entry.func_74778_a("id", String.valueOf(enchantment.getRegistryName()));
        entry.func_74768_a("lvl", level);
        list.add(entry);
        root.put("Enchantments", list);
    }

    @Override
    public String toString() {
        return func_190916_E() + " " + func_77973_b();
    }
}
