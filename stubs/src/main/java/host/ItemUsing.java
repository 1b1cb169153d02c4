// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): a player right-clicking with the held item.
package host;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;

/** What the game does when a player uses the item in a hand without aiming at a block. */
public final class ItemUsing {
    private ItemUsing() {
    }

    /** The held stack's item is used in the player's world (client or server side, as the world is). */
    public static ActionResult<ItemStack> useItem(PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        return stack.func_77973_b().func_77659_a(player.field_70170_p, player, hand);
    }
}
