// Stand-in for Minecraft 1.16.5 (not the real game): digging tools.
package net.minecraft.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.block.BlockState;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraftforge.common.ToolType;

/** A tier tool of one tool type: fast on blocks that want that tool, with main-hand attack modifiers. */
public class ToolItem extends TieredItem {
    private final ToolType toolType;
    private final float attackDamage;
    private final float attackSpeed;

    public ToolItem(float attackDamage, float attackSpeed, IItemTier tier, ToolType toolType,
            Item.Properties properties) {
        super(tier, properties);
        this.toolType = toolType;
        this.attackDamage = attackDamage + tier.func_200929_c();
        this.attackSpeed = attackSpeed;
    }

    @Override
    public float func_150893_a(ItemStack stack, BlockState state) {
        // Fast only when the block names this tool type as its harvest tool; the game's pickaxe is
        // also fast on its fixed set of effective blocks, which this stub lacks.
        return state.func_177230_c().getHarvestTool(state) == toolType ? func_200891_e().func_200928_b() : 1.0F;
    }

    @Override
    public int getHarvestLevel(ItemStack stack, ToolType tool, PlayerEntity player, BlockState state) {
        return tool == toolType ? func_200891_e().func_200925_d() : -1;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlotType slot, ItemStack stack) {
        if (slot != EquipmentSlotType.MAINHAND) {
            return ImmutableMultimap.of();
        }
        return ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(Attributes.field_233823_f_, new AttributeModifier(field_111210_e, "Tool modifier",
                        attackDamage, AttributeModifier.Operation.ADDITION))
                .put(Attributes.field_233825_h_, new AttributeModifier(field_185050_h, "Tool modifier",
                        attackSpeed, AttributeModifier.Operation.ADDITION))
                .build();
    }
}
