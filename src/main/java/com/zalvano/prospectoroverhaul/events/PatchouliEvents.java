/*
 * When Patchouli is loaded, gives each player who logs in a guide book tagged with BOOK_ID, unless
 * a stack carrying that tag is already in their inventory. The login handler checks the mod list,
 * then calls hasProspectorBook, then builds the tagged stack and puts it into the inventory,
 * dropping it at the player when it does not fit.
 */
package com.zalvano.prospectoroverhaul.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "prospectoroverhaul")
public class PatchouliEvents {

    private static final String BOOK_ID = "prospectoroverhaul:ore_and_earth";

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Without Patchouli the guide_book item is not registered, so the handler stops here.
        if (!ModList.get().isLoaded("patchouli")) return;

        PlayerEntity player = event.getPlayer();

        // Checking first stops a second book at each login; a book held anywhere outside this
        // inventory is not seen, so another one is given.
        if (hasProspectorBook(player)) return;

        Item guideBookItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("patchouli", "guide_book"));
        // The registry lookup can return null, and the handler then gives nothing.
        if (guideBookItem == null) return;

        ItemStack bookStack = new ItemStack(guideBookItem);
        CompoundNBT tag = new CompoundNBT();
        // The item is generic, and this tag selects which Patchouli book it opens.
        tag.func_74778_a("patchouli:book", BOOK_ID);
        bookStack.func_77982_d(tag);

        // If the add reports failure, for example a full inventory, the stack is dropped at the
        // player so it is not lost.
        if (!player.field_71071_by.func_70441_a(bookStack)) {
            player.func_71019_a(bookStack, false);
        }
    }

    /**
     * True at the first stack in any slot (main, armour or offhand) whose "patchouli:book" tag
     * equals BOOK_ID; empty or untagged stacks are skipped.
     */
    private static boolean hasProspectorBook(PlayerEntity player) {
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack.func_190926_b() || !stack.func_77942_o()) continue;
            CompoundNBT tag = stack.func_77978_p();
            if (tag != null && BOOK_ID.equals(tag.func_74779_i("patchouli:book"))) return true;
        }
        return false;
    }
}
