/*
 * Declares the mod's blocks under the "prospectoroverhaul" namespace using a deferred register.
 * Each field pairs a registry name with a supplier that builds the block only when Forge fires the
 * block registry event. Each field is also a RegistryObject handle that resolves to the built
 * instance afterwards. Five sieve entries build either SieveBlock (three, each given a SieveTier)
 * or BrokenSieveBlock (two frames), and the rubble and rare-rock entries are plain Block instances
 * that differ only in their property chains. ModItems and ModTileEntities call get() on these
 * handles inside their own suppliers, so those registers rely on blocks being registered first.
 */
package com.zalvano.prospectoroverhaul;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All members are static, and loading the class runs just the register calls, which queue
 * suppliers without constructing any block.
 */
public class ModBlocks {
    /**
     * This register creates nothing until it is attached to the mod event bus, and a get() on a
     * handle below throws if the block registry event has not yet run. Each name must appear once
     * in this register, since a repeated name makes register throw. The name becomes the path of
     * the id, for example "prospectoroverhaul:sieve_basic".
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "prospectoroverhaul");
    
    // Sieve blocks
    public static final RegistryObject<Block> SIEVE_BASIC = BLOCKS.register("sieve_basic",
        () -> new SieveBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d).func_200943_b(2f).func_226896_b_()
            .func_235828_a_((state, world, pos) -> false),
            SieveTier.BASIC)
    );
    
    /**
     * Same property chain as the basic sieve, including the predicate that returns false for every
     * state, world and position. Only the SieveTier argument differs, so a SieveBlock can tell the
     * tiers apart by that argument alone.
     */
    public static final RegistryObject<Block> SIEVE_ADVANCED = BLOCKS.register("sieve_advanced",
        () -> new SieveBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d).func_200943_b(2f).func_226896_b_()
            .func_235828_a_((state, world, pos) -> false),
            SieveTier.ADVANCED)
    );
    
    /**
     * Differs from the advanced sieve in material (field_151573_f instead of field_151575_d) and
     * in the float argument (3f instead of 2f), which matches the iron frame below.
     */
    public static final RegistryObject<Block> SIEVE_REINFORCED = BLOCKS.register("sieve_reinforced",
        () -> new SieveBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200943_b(3f).func_226896_b_()
            .func_235828_a_((state, world, pos) -> false),
            SieveTier.REINFORCED)
    );
    
    /**
     * BrokenSieveBlock takes no tier, so the two frames differ only in material and float
     * argument. Both frames are bound to the SIEVE_BROKEN tile type in ModTileEntities, while the
     * three sieves above are bound to SIEVE.
     */
    public static final RegistryObject<Block> SIEVE_FRAME_IRON = BLOCKS.register("sieve_frame_iron",
        () -> new BrokenSieveBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200943_b(3f).func_226896_b_()
            .func_235828_a_((state, world, pos) -> false))
    );
    
    /**
     * Wooden-material counterpart of the iron frame, using the same material and 2f value as the
     * basic and advanced sieves.
     */
    public static final RegistryObject<Block> SIEVE_FRAME = BLOCKS.register("sieve_frame",
        () -> new BrokenSieveBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d).func_200943_b(2f).func_226896_b_()
            .func_235828_a_((state, world, pos) -> false))
    );
    
    // Rubble blocks
    public static final RegistryObject<Block> STONE_RUBBLE = BLOCKS.register("stone_rubble",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    
    /**
     * All six rubble blocks share one property chain: material field_151595_p, 0.5f and SoundType
     * field_185849_b. The rare rubble blocks repeat that chain again, so a change meant for all of
     * them must be made in each supplier.
     */
    public static final RegistryObject<Block> ANDESITE_RUBBLE = BLOCKS.register("andesite_rubble",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    public static final RegistryObject<Block> DIORITE_RUBBLE = BLOCKS.register("diorite_rubble",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    public static final RegistryObject<Block> GRANITE_RUBBLE = BLOCKS.register("granite_rubble",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    
    // Nether rubble blocks
    public static final RegistryObject<Block> BASALT_RUBBLE = BLOCKS.register("basalt_rubble",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    /**
     * Each BlockItem in ModItems reaches its block through the get() call on this handle, not
     * through the matching registry name, so renaming one side does not break that link.
     */
    public static final RegistryObject<Block> BLACKSTONE_RUBBLE = BLOCKS.register("blackstone_rubble",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    
    // Rare rubble blocks
    public static final RegistryObject<Block> ANDESITE_RARE = BLOCKS.register("andesite_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    public static final RegistryObject<Block> DIORITE_RARE = BLOCKS.register("diorite_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    public static final RegistryObject<Block> GRANITE_RARE = BLOCKS.register("granite_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    public static final RegistryObject<Block> BASALT_RARE = BLOCKS.register("basalt_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    /**
     * Last of the rare rubble blocks; like every rubble entry, it is a plain Block with no tile
     * entity and no custom class.
     */
    public static final RegistryObject<Block> BLACKSTONE_RARE = BLOCKS.register("blackstone_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p)
            .func_200943_b(0.5f)
            .func_200947_a(SoundType.field_185849_b))
    );
    
    // Rare solid rock blocks, requiring the correct tool for drops
    public static final RegistryObject<Block> ANDESITE_ROCK_RARE = BLOCKS.register("andesite_rock_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
            .func_200948_a(6.67F, 6.0F)
            .func_235861_h_()
            .func_200947_a(SoundType.field_185851_d))
    );
    /**
     * Rare rock blocks pass two floats instead of one. The first rises from 6.67F for andesite to
     * 15.0F for blackstone, and the second from 6.0F to 15.0F. Ordered by either value the five
     * run andesite, diorite, granite, basalt, blackstone, with granite and basalt tied on the
     * first.
     */
    public static final RegistryObject<Block> DIORITE_ROCK_RARE = BLOCKS.register("diorite_rock_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
            .func_200948_a(10.0F, 8.0F)
            .func_235861_h_()
            .func_200947_a(SoundType.field_185851_d))
    );
    public static final RegistryObject<Block> GRANITE_ROCK_RARE = BLOCKS.register("granite_rock_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
            .func_200948_a(13.33F, 10.0F)
            .func_235861_h_()
            .func_200947_a(SoundType.field_185851_d))
    );
    /**
     * Shares its first float, 13.33F, with granite, so the second value (12.0F against 10.0F) is
     * what separates the two.
     */
    public static final RegistryObject<Block> BASALT_ROCK_RARE = BLOCKS.register("basalt_rock_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
            .func_200948_a(13.33F, 12.0F)
            .func_235861_h_()
            .func_200947_a(SoundType.field_185851_d))
    );
    /**
     * Holds the highest pair in the file, 15.0F and 15.0F, and is the last block queued; ModItems
     * wraps it in a BlockItem under the same name.
     */
    public static final RegistryObject<Block> BLACKSTONE_ROCK_RARE = BLOCKS.register("blackstone_rock_rare",
        () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
            .func_200948_a(15.0F, 15.0F)
            .func_235861_h_()
            .func_200947_a(SoundType.field_185851_d))
    );
}
