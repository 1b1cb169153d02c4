// Stand-in for Minecraft 1.16.5 (not the real game): items.
package net.minecraft.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.ToolType;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> {
    /** UUIDs of the held item's attack damage / attack speed modifiers. */
    public static final UUID field_111210_e =
            UUID.nameUUIDFromBytes("stand-in:item_attack_damage".getBytes(StandardCharsets.UTF_8));
    public static final UUID field_185050_h =
            UUID.nameUUIDFromBytes("stand-in:item_attack_speed".getBytes(StandardCharsets.UTF_8));

    private final int maxStackSize;
    private final int maxDamage;
    private final ItemGroup group;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.group = properties.group;
    }

    /** Dig speed of a stack against a state; 1.0 is no bonus. */
    public float func_150893_a(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    /** The stack hit an entity. */
    public boolean func_77644_a(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** The player right-clicks with the item. */
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        return new ActionResult<>(ActionResultType.PASS, player.func_184586_b(hand));
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlotType slot, ItemStack stack) {
        return ImmutableMultimap.of();
    }

    /** Called before a block is broken with this stack; true stops the normal breaking. */
    public boolean onBlockStartBreak(ItemStack stack, BlockPos pos, PlayerEntity player) {
        return false;
    }

    /** The stack's harvest level for a tool type, -1 when it is not that tool. */
    public int getHarvestLevel(ItemStack stack, ToolType tool, PlayerEntity player, BlockState state) {
        return -1;
    }

    public int getMaxDamage(ItemStack stack) {
        return maxDamage;
    }

    public int getItemStackLimit(ItemStack stack) {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return String.valueOf(getRegistryName());
    }

    /** Builder of an item's settings. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        ItemGroup group;

        public Properties func_200916_a(ItemGroup group) {
            this.group = group;
            return this;
        }

        public Properties func_200917_a(int maxStackSize) {
            if (maxDamage > 0) {
                throw new IllegalStateException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** Durability; a damageable item stacks to one. */
        Properties withDurability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }
    }
}
