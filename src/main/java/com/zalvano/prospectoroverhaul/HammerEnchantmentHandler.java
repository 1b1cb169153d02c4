package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.enchantment.BoneCrackingEnchantment;
import com.zalvano.prospectoroverhaul.enchantment.JudgementEnchantment;
import com.zalvano.prospectoroverhaul.enchantment.ShatteringEnchantment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * MAIN ENCHANTMENT HANDLER FOR HAMMERS
 * 
 * Listens to Forge events to apply hammer enchantment effects.
 * 
 * It handles:
 * - Prosperity and Excavation when breaking blocks
 * - Bone Cracking, Shattering and Judgement when hitting entities
 */
@Mod.EventBusSubscriber(modid = "prospectoroverhaul", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HammerEnchantmentHandler {
    
    /**
     * BLOCK BREAK HANDLER
     * 
     * Applies Prosperity extra drops and breaks extra blocks around the broken one for Excavation.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Get the player who's breaking the block
        PlayerEntity player = event.getPlayer();
        ItemStack tool = player.func_184614_ca();
        
        // Only work if they're holding our hammer
        if (!(tool.func_77973_b() instanceof HammerItem)) {
            return;
        }
        
        HammerItem hammer = (HammerItem) tool.func_77973_b();
        World world = (World) event.getWorld();
        BlockPos centerPos = event.getPos();
        Block brokenBlock = world.func_180495_p(centerPos).func_177230_c();
        
        // Check if the broken block is something our hammer can crush
        if (!hammer.canCrush(brokenBlock)) {
            // Returning here also skips Excavation, because patterns only start from a block the
            // hammer can crush.
            return;
        }
        
        // ====== PROSPERITY ENCHANTMENT HANDLING ======
        // Prosperity gives a chance to drop an extra crush result when mining
        // Levels: 1 = 15% chance, 2+ = 25% chance
        int prosperityLevel = EnchantmentHelper.func_77506_a(ModEnchantments.PROSPERITY.get(), tool);
        // Level 1 rolls 15%, and level 2 and above roll 25%. Level 0 also yields 0.25, but the
        // level check below stops it from rolling.
        float prosperityChance = (prosperityLevel == 1) ? 0.15f : 0.25f;
        
        if (prosperityLevel > 0 && world.field_73012_v.nextFloat() < prosperityChance) {
            java.util.function.Supplier<ItemStack> extraDrop = HammerItem.getDropForBlock(brokenBlock);
            if (extraDrop != null) {
                // Spawn the extra dropped item
                net.minecraft.entity.item.ItemEntity itemEntity = new net.minecraft.entity.item.ItemEntity(
                    world, centerPos.func_177958_n() + 0.5, centerPos.func_177956_o() + 0.5, centerPos.func_177952_p() + 0.5, extraDrop.get());
                world.func_217376_c(itemEntity);
            }
        }
        
        // ====== EXCAVATION ENCHANTMENT HANDLING ======
        // Excavation breaks additional blocks in patterns based on level
        // Levels: 1 = 1 block below + 1 block right + 1 diagonal
        //         2 = 3x3 area
        //         3 = 3x3 area + one layer deeper
        int excavationLevel = EnchantmentHelper.func_77506_a(ModEnchantments.EXCAVATION.get(), tool);
        
        // Pattern size and cost by level: level 1 is 3 blocks and costs 2, level 2 is 8 blocks and
        // costs 6, level 3 and above is 17 blocks and costs 13. The cost is charged once after the
        // loop, however many blocks actually broke. The centre block is left to the event and is
        // never in the pattern.
        if (excavationLevel > 0) {
            // ===== MINING PATTERN CALCULATION =====
            // We create a list of positions to mine based on enchantment level and player facing
            List<BlockPos> positionsToMine = getExcavationPattern(centerPos, player, excavationLevel);
            
            // Damage scales with level (3, 7, 14 total durability use)
            int damagePerBlock = (excavationLevel == 1) ? 3 : (excavationLevel == 2) ? 7 : 14;
            // Already breaks the center block, so reduce by 1
            damagePerBlock = damagePerBlock - 1;
            
            // ===== MINE EACH POSITION =====
            for (BlockPos pos : positionsToMine) {
                BlockState state = world.func_180495_p(pos);
                // The block type is captured before the position is cleared, so the drop lookup
                // uses the original block.
                Block block = state.func_177230_c();
                
                // Only continue if it's something the hammer can crush
                if (!hammer.canCrush(block)) {
                    continue;
                }
                
                // Don't break blocks on the client side
                if (world.func_201670_d()) {
                    continue;
                }
                
                // ===== BREAK THE BLOCK =====
                world.func_217377_a(pos, false);
                
                // Spawn drops if applicable
                java.util.function.Supplier<ItemStack> dropItem = HammerItem.getDropForBlock(block);
                // No item spawns when getDropForBlock has no entry for this block.
                if (dropItem != null) {
                    net.minecraft.entity.item.ItemEntity itemEntity = new net.minecraft.entity.item.ItemEntity(
                        world, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, dropItem.get());
                    world.func_217376_c(itemEntity);
                }
                
                // ===== PLAY SOUND EFFECT =====
                world.func_184133_a(null, pos, SoundEvents.field_187835_fT, 
                              SoundCategory.BLOCKS, 1.0f, 1.0f);
            }
            
            // ===== APPLY DURABILITY DAMAGE =====
            // Damage the hammer for the extra blocks of the pattern
            tool.func_222118_a(damagePerBlock, player, (p) -> {
                p.func_213334_d(player.func_184600_cs());
            });
        }
    }
    
    /**
     * COMBAT HANDLER
     * 
     * When a player attacks something with the hammer, this applies the enchantment effects
     * in this order: Bone Cracking, Shattering, Judgement.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Make sure the attacker is a player
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) {
            return;
        }
        
        PlayerEntity player = (PlayerEntity) event.getSource().func_76346_g();
        ItemStack tool = player.func_184614_ca();
        
        // Only work if holding our hammer
        if (!(tool.func_77973_b() instanceof HammerItem)) {
            return;
        }
        
        LivingEntity target = event.getEntityLiving();
        // Each enchantment below scales the amount left by the previous one, so the order matters.
        // For example, a 10-damage hit with multipliers 0.8 and 1.5 goes 10 → 8 → 12, or 24
        // against a hard target.
        float originalDamage = event.getAmount();
        
        // ====== BONE CRACKING ENCHANTMENT ======
        int boneCrackingLevel = EnchantmentHelper.func_77506_a(ModEnchantments.BONE_CRACKING.get(), tool);
        
        if (boneCrackingLevel > 0) {
            BoneCrackingEnchantment.applyEffects(target, boneCrackingLevel);
            
            // Scale damage by the target's knockback resistance multiplier
            float kbReduction = BoneCrackingEnchantment.getKnockbackResistanceMultiplier(target);
            event.setAmount(originalDamage * kbReduction);
            originalDamage = event.getAmount();  // Update damage for next enchantment
        }
        
        // ====== SHATTERING ENCHANTMENT ======
        // Scales damage by the armor bonus and damages the target's armor
        int shatteringLevel = EnchantmentHelper.func_77506_a(ModEnchantments.SHATTERING.get(), tool);
        
        if (shatteringLevel > 0) {
            // Apply armor bonus
            float armorBonus = ShatteringEnchantment.getArmorBonus(target);
            float finalDamage = originalDamage * armorBonus;
            
            // Double damage against hard targets
            if (ShatteringEnchantment.isHardTarget(target)) {
                // This doubling stacks on top of the armor bonus; it does not replace it.
                finalDamage *= 2.0f;
            }
            
            event.setAmount(finalDamage);
            originalDamage = finalDamage;
            
            // Damage the target's armor
            ShatteringEnchantment.damageArmor(target, player);
        }
        
        // ====== JUDGEMENT ENCHANTMENT ======
        int judgementLevel = EnchantmentHelper.func_77506_a(ModEnchantments.JUDGEMENT.get(), tool);
        
        // Judgement's base is the player's attack damage attribute, not the event amount, so the
        // Bone Cracking and Shattering scaling does not feed it. The event amount set above is
        // left as it is.
        if (judgementLevel > 0) {
            // Check if judgement is on cooldown
            if (!JudgementEnchantment.isOnCooldown(player, judgementLevel)) {
                // Trigger Judgement with the player's attack damage as base damage
                float baseDamage = (float) player.func_233637_b_(Attributes.field_233823_f_);
                JudgementEnchantment.triggerJudgement(player, target, judgementLevel, baseDamage);
            }
        }
    }
    
    /**
     * Helper method to get the list of block positions to mine based on enchantment level.
     * 
     * Level 1: the block below, the block to the right and the diagonal between them
     * Level 2: the 3x3 area around the center
     * Level 3: the 3x3 area plus the layer behind it, including the block behind the center
     */
    private static List<BlockPos> getExcavationPattern(BlockPos center, PlayerEntity player, int level) {
        List<BlockPos> positions = new ArrayList<>();
        
        // Get direction player is facing
        Direction facing = getFacingDirection(player);
        
        // Any level above 2 takes the else branch, so levels 4 and up mine the level 3 pattern.
        if (level == 1) {
            // One block below and one block to the right
            positions.add(center.func_177972_a(getDown(facing)));
            positions.add(center.func_177972_a(getRight(facing)));
            positions.add(center.func_177972_a(getDown(facing)).func_177972_a(getRight(facing)));
        }
        else if (level == 2) {
            for (BlockPos pos : get3x3(center, facing)) {
                positions.add(pos);
            }
        }
        else {
            // First layer (center 3x3)
            for (BlockPos pos : get3x3(center, facing)) {
                // Each of the 8 ring positions gets a partner one step along facing, away from the
                // player. get3x3 omits the centre, so the block behind it is added after the loop:
                // 8 + 8 + 1 = 17.
                positions.add(pos);
                // One layer deeper
                positions.add(pos.func_177972_a(facing));
            }
            // Block behind the center
            positions.add(center.func_177972_a(facing));
        }
        
        return positions;
    }
    
    /**
     * Calculate 3x3 grid perpendicular to facing direction.
     */
    private static List<BlockPos> get3x3(BlockPos center, Direction facing) {
        List<BlockPos> positions = new ArrayList<>();
        
        Direction right = getRight(facing);
        Direction down = getDown(facing);
        
        // Add 3x3 grid
        for (int r = -1; r <= 1; r++) {
            // r and d each run from -1 to 1, minus the centre. That gives 8 positions in the plane
            // spanned by right and down.
            for (int d = -1; d <= 1; d++) {
                // Skip center (already being mined)
                if (r == 0 && d == 0) continue;
                
                BlockPos pos = center.func_177967_a(right, r).func_177967_a(down, d);
                positions.add(pos);
            }
        }
        
        return positions;
    }
    
    /**
     * Helper method to get which direction the player is facing.
     */
    private static Direction getFacingDirection(PlayerEntity player) {
        // The result picks the pattern's plane: a horizontal facing gives a vertical 3x3, and UP
        // or DOWN gives a horizontal one.
        return Direction.func_176737_a(
            (float) player.func_70040_Z().field_72450_a,
            (float) player.func_70040_Z().field_72448_b,
            (float) player.func_70040_Z().field_72449_c
        );
    }
    
    /**
     * Get the direction to the "right" of the given facing direction.
     */
    private static Direction getRight(Direction facing) {
        switch (facing) {
            case NORTH: return Direction.EAST;  // Looking north, right is east
            case SOUTH: return Direction.WEST;  // Looking south, right is west
            case EAST: return Direction.SOUTH;  // Looking east, right is south
            case WEST: return Direction.NORTH;  // Looking west, right is north
            case UP:
            case DOWN:
            // UP and DOWN both use EAST. Paired with getDown's SOUTH or NORTH, this keeps the
            // plane horizontal.
            default: return Direction.EAST;
        }
    }
    
    /**
     * Get the direction "down" when facing the given direction.
     */
    private static Direction getDown(Direction facing) {
        switch (facing) {
            case NORTH:
            case SOUTH:
            case EAST:
            case WEST:
                return Direction.DOWN;  // When looking horizontally, down is just down
            case UP:
                // SOUTH for UP and NORTH for DOWN keep down perpendicular to right. The 3x3 is
                // symmetric, so the choice only shifts level 1's 2x2 corner.
                return Direction.SOUTH;  // If you're looking up, we use south
            case DOWN:
                return Direction.NORTH;
            default:
                return Direction.DOWN;
        }
    }
}
