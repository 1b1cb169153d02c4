// Stand-in for Forge 1.16.5 (not the real loader): the game's registries.
package net.minecraftforge.registries;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ResourceLocation;

public class ForgeRegistries {
    private static final ResourceLocation AIR = new ResourceLocation("minecraft", "air");

    /**
     * Starts empty, unlike Forge's, so until minecraft:air is registered an unknown key gives
     * null, not air.
     */
    public static final IForgeRegistry<Block> BLOCKS =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "block"), Block.class, AIR);
    public static final IForgeRegistry<Item> ITEMS =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "item"), Item.class, AIR);
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final IForgeRegistry<TileEntityType<?>> TILE_ENTITIES =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "block_entity_type"), (Class) TileEntityType.class, null);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "enchantment"), Enchantment.class, null);
}
