/*
 * Defines a tiered hammer item that crushes specific blocks into fixed drops instead of letting
 * them break normally. Two static maps, shared by all instances, give each crushable block a
 * required tier and a drop supplier. rebuildMaps fills them from a fixed list plus every
 * ProspectorRegistry layer. canCrush compares a block's tier with the limit getMaxLayer reads from
 * ToolConfig for this hammer's config key. func_150893_a turns the same tier gap and a per-block
 * hardness into a speed value, and onBlockStartBreak performs the crush.
 */
package com.zalvano.prospectoroverhaul;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;
import com.zalvano.prospectoroverhaul.config.ToolConfig;
import com.zalvano.prospectoroverhaul.enchantment.LightweightEnchantment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.IItemTier;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.TieredItem;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class HammerItem extends TieredItem {
    /**
     * Required tier per crushable block; a missing key means no hammer can crush that block, and
     * func_150893_a then returns 1.0.
     */
    private static final Map<Block, Integer> BLOCK_TIER = new HashMap<>();
    /**
     * Always written together with BLOCK_TIER by reg, so both maps hold the same keys.
     */
    private static final Map<Block, Supplier<ItemStack>> BLOCK_DROP = new HashMap<>();
    /**
     * buildMaps is private and only rebuildMaps calls it, so both maps stay empty, and canCrush is
     * false, until rebuildMaps has run.
     */
    private static boolean mapsBuilt = false;

    // Which config key this hammer uses
    private final String configKey;

    /**
     * Fixed entries go in first and registry layers after them, so a layer naming a block already
     * listed overwrites that block's tier and drop.
     */
    private static void buildMaps() {
        if (mapsBuilt) return;
        mapsBuilt = true;

        // ─── Vanilla blocks
        reg(1, () -> new ItemStack(ModBlocks.STONE_RUBBLE.get()), Blocks.field_150348_b);
        reg(1, () -> new ItemStack(Blocks.field_150351_n),         Blocks.field_150347_e);
        reg(1, () -> new ItemStack(Items.field_151145_ak),         Blocks.field_150351_n);

        // ─── Built-in layers
        reg(2, () -> new ItemStack(ModBlocks.ANDESITE_RUBBLE.get()),
                Blocks.field_196656_g, Blocks.field_196657_h);
        reg(3, () -> new ItemStack(ModBlocks.DIORITE_RUBBLE.get()),
                Blocks.field_196654_e, Blocks.field_196655_f);
        reg(4, () -> new ItemStack(ModBlocks.GRANITE_RUBBLE.get()),
                Blocks.field_196650_c, Blocks.field_196652_d);
        reg(5, () -> new ItemStack(ModBlocks.BASALT_RUBBLE.get()),
                Blocks.field_235337_cO_, Blocks.field_235338_cP_);
        reg(6, () -> new ItemStack(ModBlocks.BLACKSTONE_RUBBLE.get()),
                Blocks.field_235406_np_, Blocks.field_235410_nt_);
        reg(2, () -> new ItemStack(ModBlocks.ANDESITE_RARE.get()),   ModBlocks.ANDESITE_ROCK_RARE.get());
        reg(3, () -> new ItemStack(ModBlocks.DIORITE_RARE.get()),    ModBlocks.DIORITE_ROCK_RARE.get());
        reg(4, () -> new ItemStack(ModBlocks.GRANITE_RARE.get()),    ModBlocks.GRANITE_ROCK_RARE.get());
        reg(5, () -> new ItemStack(ModBlocks.BASALT_RARE.get()),     ModBlocks.BASALT_ROCK_RARE.get());
        reg(6, () -> new ItemStack(ModBlocks.BLACKSTONE_RARE.get()), ModBlocks.BLACKSTONE_ROCK_RARE.get());

        // ─── Registered layers (from registry)
        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
            Block host       = layer.hostBlock;
            Block rare       = layer.rareRockBlock;
            Block rubble     = layer.rubbleBlock;
            Block rareRubble = layer.rareRubbleBlock;
            reg(layer.hammerTier, () -> new ItemStack(rubble),     host);
            reg(layer.hammerTier, () -> new ItemStack(rareRubble), rare);
        }
    }

    /** Clears and rebuilds the maps, picking up newly registered layers */
    public static void rebuildMaps() {
        // The flag must be reset first, because buildMaps returns at once while it is true.
        mapsBuilt = false;
        BLOCK_TIER.clear();
        BLOCK_DROP.clear();
        buildMaps();
    }
    /**
     * Gives every block in the varargs the same tier and the same supplier instance; an empty
     * array changes nothing.
     */
    private static void reg(int tier, Supplier<ItemStack> drop, Block... blocks) {
        for (Block b : blocks) {
            BLOCK_TIER.put(b, tier);
            BLOCK_DROP.put(b, drop);
        }
    }
    /**
     * Returns null for a block that was never registered, or for any block before rebuildMaps has
     * run.
     */
    public static Supplier<ItemStack> getDropForBlock(Block block) {
        return BLOCK_DROP.get(block);
    }
    public HammerItem(IItemTier tier, String configKey, Item.Properties props) {
        super(tier, props);
        this.configKey = configKey;
    }

    // ─── Read max layer from config ──────────────────────────────────────
    public int getMaxLayer() {
        // The config is read on each call, so a changed value applies at the next check. Any key
        // not listed below yields 1, which reaches only tier-1 entries.
        ToolConfig c = ToolConfig.COMMON;
        return switch (configKey) {
            case "wood"       -> c.hammerWoodMaxLayer.get();
            case "stone"      -> c.hammerStoneMaxLayer.get();
            case "iron"       -> c.hammerIronMaxLayer.get();
            case "folded"     -> c.hammerFoldedMaxLayer.get();
            case "reinforced" -> c.hammerReinforcedMaxLayer.get();
            case "ender"    -> c.hammerEnderMaxLayer.get();
            default           -> 1;
        };
    }

    public boolean canCrush(Block block) {
        Integer tier = BLOCK_TIER.get(block);
        // Example: a tier-4 block with a limit of 5 gives true, with a limit of 3 gives false; an
        // unmapped block always gives false.
        return tier != null && getMaxLayer() >= tier;
    }

    @Override
    public float func_150893_a(@Nonnull ItemStack stack, BlockState state) {
        // Returns 1.0 for blocks this hammer cannot crush. Otherwise the result is hardness × 30 /
        // targetTicks, where targetTicks shrinks as the hammer's limit rises above the block's
        // tier.
        Block block = state.func_177230_c();
        Integer blockTier = BLOCK_TIER.get(block);
        if (blockTier == null) return 1.0f;
        if (getMaxLayer() < blockTier) return 1.0f;

        float hardness = getBlockHardness(block);

        // Target ticks per layer advantage
        int tierDiff = getMaxLayer() - blockTier;
        float targetTicks;
        // Example: limit 3 on a tier-2 block with hardness 6.67 gives a difference of 1 and 25
        // ticks, so 6.67 × 30 / 25 ≈ 8.0. A difference of 5 or more uses 8 ticks. A negative
        // difference never reaches this switch because of the earlier return.
        switch (tierDiff) {
            case 0:  targetTicks = 50f; break;
            case 1:  targetTicks = 25f; break;
            case 2:  targetTicks = 16f; break;
            case 3:  targetTicks = 12f; break;
            case 4:  targetTicks = 11f; break;
            default: targetTicks = 8f;  break;
        }

        // Excavation: I=0.5x, II=0.25x, III=0.125x
        int exLvl = EnchantmentHelper.func_77506_a(ModEnchantments.EXCAVATION.get(), stack);
        float exMult = 1.0f;
        // Halves once per level: at level 2 exMult is 0.25, so the example above becomes about
        // 2.0; at level 0 it stays 1.0.
        for (int i = 0; i < exLvl; i++) exMult *= 0.5f;

        return (hardness * 30f / targetTicks) * exMult;
    }

    /**
     * The fixed values are checked before the registry, so a layer that reuses one of these blocks
     * keeps the fixed value.
     */
    private static float getBlockHardness(Block block) {
        if (block == Blocks.field_150348_b || block == Blocks.field_150347_e) return 3.33f;
        if (block == Blocks.field_196656_g || block == Blocks.field_196657_h) return 6.67f;
        if (block == ModBlocks.ANDESITE_ROCK_RARE.get()) return 6.67f;
        if (block == Blocks.field_196654_e  || block == Blocks.field_196655_f)  return 10f;
        if (block == ModBlocks.DIORITE_ROCK_RARE.get())  return 10f;
        if (block == Blocks.field_196650_c  || block == Blocks.field_196652_d)  return 13.33f;
        if (block == ModBlocks.GRANITE_ROCK_RARE.get())  return 13.33f;
        if (block == Blocks.field_235337_cO_ || block == Blocks.field_235338_cP_) return 13.33f;
        if (block == ModBlocks.BASALT_ROCK_RARE.get())   return 13.33f;
        if (block == Blocks.field_235406_np_ || block == Blocks.field_235410_nt_) return 15f;
        if (block == ModBlocks.BLACKSTONE_ROCK_RARE.get()) return 15f;
        // Registered blocks: use the block's own destroy time
        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
            if (block == layer.hostBlock || block == layer.rareRockBlock) {
                // Read destroyTime from the block's properties via reflection
                try {
                    // Reads destroyTime from the block's private properties object. Any failure in
                    // lookup, access or read falls back to 7, the same value used for a block no
                    // layer names.
                    Field f = AbstractBlock.class.getDeclaredField("properties");
                    f.setAccessible(true);
                    Field destroyField = AbstractBlock.Properties.class.getDeclaredField("destroyTime");
                    destroyField.setAccessible(true);
                    return destroyField.getFloat(f.get(block));
                } catch (Exception e) {
                    return 7f;
                }
            }
        }
        return 7f;
    }

    @Override
    public boolean onBlockStartBreak(ItemStack stack, BlockPos pos, PlayerEntity player) {
        World world = player.field_70170_p;
        // Returning false for a block this hammer cannot crush lets the normal break go ahead.
        // Every other path returns true and stops it, so the crush replaces the regular drop.
        Block block = world.func_180495_p(pos).func_177230_c();
        if (!canCrush(block)) return false;
        // The world is changed only when func_201670_d() is false. In that case the code calls
        // func_217377_a on the position, spawns the mapped drop at the block's centre (+0.5 on
        // each axis), plays a sound and charges the stack 1.
        if (!world.func_201670_d()) {
            world.func_217377_a(pos, false);
            Supplier<ItemStack> drop = BLOCK_DROP.get(block);
            if (drop != null) {
                world.func_217376_c(new ItemEntity(world,
                        pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5,
                        pos.func_177952_p() + 0.5,
                        drop.get()));
            }
            world.func_184133_a(null, pos,
                    SoundEvents.field_187835_fT,
                    SoundCategory.BLOCKS, 1.0f, 1.0f);
            stack.func_222118_a(1, player, p -> p.func_213334_d(player.func_184600_cs()));
        }
        return true;
    }

    @Override
    public boolean func_77644_a(@Nonnull ItemStack stack,
                                @Nonnull LivingEntity target,
                                @Nonnull LivingEntity attacker) {
        // Each hit charges the stack 1, with the main-hand slot passed to the callback; the method
        // always returns true.
        stack.func_222118_a(1, attacker, e -> e.func_213361_c(EquipmentSlotType.MAINHAND));
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            EquipmentSlotType slot, ItemStack stack) {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder =
                ImmutableMultimap.builder();

        // Only the main hand gets modifiers; any other slot returns an empty multimap.
        if (slot == EquipmentSlotType.MAINHAND) {
            // Adds the tier's func_200929_c() plus 2.0; for example, IRON's 8.0 becomes 10.0.
            builder.put(Attributes.field_233823_f_,
                    new AttributeModifier(field_111210_e, "Weapon modifier",
                            func_200891_e().func_200929_c() + 2.0,
                            AttributeModifier.Operation.ADDITION));

            // Lightweight: attack speed bonus on top of the base -3.4
            double attackSpeed = -3.4;
            int lwLvl = EnchantmentHelper.func_77506_a(
                    ModEnchantments.LIGHTWEIGHT.get(), stack);
            // With no Lightweight level the speed stays at -3.4. Otherwise getSpeedBonus(lwLvl) is
            // added to it.
            if (lwLvl > 0) {
                attackSpeed += LightweightEnchantment.getSpeedBonus(lwLvl);
            }
            builder.put(Attributes.field_233825_h_,
                    new AttributeModifier(field_185050_h, "Weapon modifier",
                            attackSpeed,
                            AttributeModifier.Operation.ADDITION));
        }
        return builder.build();
    }
}
