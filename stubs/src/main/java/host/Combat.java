// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): a player attacking an entity.
package host;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;

/** What the game does when a player hits an entity with the main hand. */
public final class Combat {
    private Combat() {
    }

    /**
     * The player attacks the target: damage is the player's attack damage attribute (base plus the
     * main-hand stack's modifiers), dealt through the target's func_70097_a (which posts
     * LivingHurtEvent); when it took damage, the held item's func_77644_a runs. Returns whether the
     * target was hurt.
     */
    public static boolean attack(PlayerEntity player, Entity target) {
        float damage = (float) player.func_233637_b_(Attributes.field_233823_f_);
        boolean hurt = target.func_70097_a(DamageSource.func_76365_a(player), damage);
        ItemStack stack = player.func_184614_ca();
        if (hurt && target instanceof LivingEntity living && !stack.func_190926_b()) {
            stack.func_77973_b().func_77644_a(stack, living, player);
        }
        return hurt;
    }
}
