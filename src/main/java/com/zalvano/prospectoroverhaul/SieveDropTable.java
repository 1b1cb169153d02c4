/*
 * Keeps a lazily built, static table from rubble items to drop lists and turns those lists into
 * item stacks or spawned item entities. buildTable fills the table once, in three layers: first
 * the fixed lists, then replace, extra and remove entries from ProspectorRegistry, then the
 * DropsConfig overrides. Each layer works on the result of the one before it. getDrops starts the
 * build on first use and returns a rubble item's list. The collect and process methods roll every
 * Drop on its own, and the graded versions scale the rolls by a RubbleGrade taken from
 * RubbleGrade.roll.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;
import com.zalvano.prospectoroverhaul.config.DropsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.ResourceLocationException;
import net.minecraftforge.registries.ForgeRegistries;

public class SieveDropTable {

    /**
     * A grade changes how a drop list is rolled, not what is in it: it sets how many times each
     * Drop is tried, and POOR adds a chance to skip each try.
     */
    public enum RubbleGrade {
        POOR, NORMAL, RICH, MOTHERLOAD;

        /**
         * Picks a grade by comparing one nextFloat in [0,1) against running totals of the three
         * configured chances, and MOTHERLOAD takes whatever is left. For example, chances 0.2, 0.5
         * and 0.2 give cut-offs 0.2, 0.7 and 0.9, so r=0.75 is RICH and r=0.95 is MOTHERLOAD. If
         * the three chances add up to 1 or more, MOTHERLOAD can never come up. When luck is off,
         * the method returns NORMAL without drawing from rand.
         */
        public static RubbleGrade roll(Random rand) {
            if (!DropsConfig.COMMON.enableSieveLuck.get()) return NORMAL;

            DropsConfig cfg = DropsConfig.COMMON;
            float r = rand.nextFloat();
            float poor     = cfg.gradePoorChance.get().floatValue();
            float normal   = poor     + cfg.gradeNormalChance.get().floatValue();
            float rich     = normal   + cfg.gradeRichChance.get().floatValue();

            if (r < poor)   return POOR;
            if (r < normal) return NORMAL;
            if (r < rich)   return RICH;
            return MOTHERLOAD;
        }

        /**
         * POOR gives the same count as NORMAL; the two grades differ only through the skip chance
         * that the graded collect and process methods apply.
         */
        public int rollCount() {
            switch (this) {
                case POOR:       return 1; // each drop rolled once
                case NORMAL:     return 1; // each drop rolled once
                case RICH:       return 2; // each drop rolled twice
                case MOTHERLOAD: return 4; // each drop rolled four times
                default:         return 1;
            }
        }
    }

    /**
     * A single independent roll for one item, which drops when nextFloat() < chance. A chance of 0
     * or less never drops and 1 or more always drops. A list can hold the same item several times,
     * and each entry is then a separate roll.
     */
    public static class Drop {
        public final Item item;
        public final float chance;

        public Drop(Item item, float chance) {
            this.item = item;
            this.chance = chance;
        }
    }

    /**
     * Reads pairs of arguments, an Item followed by any Number, so float and double literals both
     * work. An odd argument count throws ArrayIndexOutOfBoundsException, and a pair in the wrong
     * order throws ClassCastException.
     */
    private static List<Drop> drops(Object... pairs) {
        List<Drop> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new Drop((Item) pairs[i], ((Number) pairs[i + 1]).floatValue()));
        }
        return list;
    }

    /**
     * Keyed by the rubble's item and kept in insertion order. Each list is a mutable ArrayList
     * because the API and config layers add and remove entries after the fixed lists are put in.
     */
    private static final Map<Item, List<Drop>> TABLE = new LinkedHashMap<>();
    /**
     * Nothing in this class sets this back to false, so the table is built at most once and later
     * config changes are not picked up.
     */
    private static boolean tableBuilt = false;

    public static void buildTable() {
        // The flag is set before any building starts, so a nested or repeated call returns at
        // once.
        if (tableBuilt) return;
        tableBuilt = true;

        Item coal    = ModItems.COAL_NUGGET.get();
        Item diamond = ModItems.DIAMOND_NUGGET.get();
        Item emerald = ModItems.EMERALD_NUGGET.get();
        Item iron    = Items.field_191525_da;
        Item gold    = Items.field_151074_bl;
        Item pearl   = Items.field_151079_bi;
        Item scrap   = Items.field_234760_kn_;
        Item fire    = Items.field_151059_bz;

        // --- Stone chain ---

        TABLE.put(ModBlocks.STONE_RUBBLE.get().func_199767_j(), drops(
            Items.field_151145_ak, 0.23f,
            Items.field_151007_F,  0.18f,
            iron,                  0.04f,
            Items.field_151044_h,  0.032f
        ));

        // Entries for the same item add their chances together on average. Here the two iron
        // entries give 0.192 + 0.072 = 0.264 expected items per sieve at NORMAL, and 0.528 at
        // RICH, which rolls each entry twice.
        TABLE.put(ModBlocks.ANDESITE_RUBBLE.get().func_199767_j(), drops(
            iron,   0.192f,
            iron,   0.072f,
            coal,   0.192f,
            Items.field_151103_aS, 0.09f,
            Items.field_151007_F,  0.1f,
            gold,   0.016f
        ));

        // The three coal entries add up to an expected 0.4 + 0.24 + 0.145 = 0.785 items per sieve
        // at NORMAL.
        TABLE.put(ModBlocks.ANDESITE_RARE.get().func_199767_j(), drops(
            // Coal ×3
            coal, 0.4f, coal, 0.24f, coal, 0.145f,
            // Iron nuggets ×5
            iron, 0.4f, iron, 0.4f, iron, 0.24f, iron, 0.19f, iron, 0.145f,
            // Gold nuggets ×1
            gold, 0.08f,
            Items.field_151145_ak, 0.79f, Items.field_151145_ak, 0.29f,
            Items.field_151007_F, 0.31f, Items.field_151007_F, 0.29f,
            Items.field_151103_aS, 0.28f, Items.field_151103_aS, 0.29f
        ));

        TABLE.put(ModBlocks.DIORITE_RUBBLE.get().func_199767_j(), drops(
            coal,          0.2304f,
            iron,          0.144f,
            iron,          0.144f,
            iron,          0.144f,
            gold,          0.0288f,
            fire,          0.027f,
            Items.field_196128_bn, 0.0144f
        ));

        TABLE.put(ModBlocks.DIORITE_RARE.get().func_199767_j(), drops(
            // Coal ×5
            coal, 0.36f, coal, 0.36f, coal, 0.2205f, coal, 0.216f, coal, 0.1125f,
            // Iron nuggets ×6
            iron, 0.36f, iron, 0.36f, iron, 0.36f, iron, 0.1845f,
            iron, 0.0765f, iron, 0.1125f,
            // Gold nuggets ×2, fire ×3
            gold, 0.0765f, gold, 0.0765f,
            fire, 0.081f, fire, 0.054f, fire, 0.225f,
            Items.field_196128_bn, 0.036f, Items.field_196128_bn, 0.1125f
        ));

        TABLE.put(ModBlocks.GRANITE_RUBBLE.get().func_199767_j(), drops(
            iron, 0.1656f, iron, 0.1656f, iron, 0.144f,
            gold, 0.0576f, gold, 0.0288f,
            Items.field_151137_ax, 0.0432f,
            Items.field_196128_bn, 0.0216f
        ));

        TABLE.put(ModBlocks.GRANITE_RARE.get().func_199767_j(), drops(
            // Iron nuggets ×10, Gold nuggets ×7, Diamond nuggets ×2
            // Coal nuggets ×3
            iron, 0.36f, iron, 0.36f, iron, 0.36f, iron, 0.36f, iron, 0.36f,
            iron, 0.351f, iron, 0.351f, iron, 0.144f, iron, 0.144f, iron, 0.1125f,
            gold, 0.1755f, gold, 0.1755f, gold, 0.108f, gold, 0.108f, gold, 0.0675f,
            gold, 0.0675f, gold, 0.1125f,
            diamond, 0.036f, diamond, 0.1125f,
            Items.field_151137_ax, 0.0675f, Items.field_151137_ax, 0.0405f, Items.field_151137_ax, 0.1125f,
            Items.field_196128_bn, 0.036f, Items.field_196128_bn, 0.1125f,
            coal, 0.3105f, coal, 0.27f, coal, 0.1125f
        ));

        TABLE.put(ModBlocks.BASALT_RUBBLE.get().func_199767_j(), drops(
            iron,          0.2232f,
            iron,          0.2232f,
            iron,          0.1944f,
            iron,          0.1656f,
            iron,          0.144f,
            gold,          0.1152f,
            gold,          0.0576f,
            gold,          0.0576f,
            diamond,       0.018f,
            pearl,         0.009f,
            Items.field_151065_br,  0.018f,
            Items.field_151137_ax,  0.0288f
        ));

        TABLE.put(ModBlocks.BASALT_RARE.get().func_199767_j(), drops(
            // Iron nuggets ×10, Gold nuggets ×6, Diamond nuggets ×4
            // Pearl ×4
            iron, 0.36f, iron, 0.36f, iron, 0.36f, iron, 0.36f, iron, 0.36f,
            iron, 0.3465f, iron, 0.3465f, iron, 0.3465f, iron, 0.1125f, iron, 0.1125f,
            gold, 0.279f, gold, 0.279f, gold, 0.279f, gold, 0.279f, gold, 0.279f,
            gold, 0.1125f,
            diamond, 0.1755f, diamond, 0.1755f, diamond, 0.1755f, diamond, 0.1125f,
            pearl, 0.135f, pearl, 0.135f, pearl, 0.135f, pearl, 0.225f,
            Items.field_151065_br, 0.108f, Items.field_151065_br, 0.072f, Items.field_151065_br, 0.225f,
            Items.field_151064_bs, 0.072f, Items.field_151064_bs, 0.225f,
            Items.field_151137_ax, 0.27f, Items.field_151137_ax, 0.1125f
        ));

        TABLE.put(ModBlocks.BLACKSTONE_RUBBLE.get().func_199767_j(), drops(
            // Iron nuggets ×4, Gold nuggets ×4
            iron, 0.4392f, iron, 0.4392f, iron, 0.2736f, iron, 0.2736f,
            gold, 0.3312f, gold, 0.3312f, gold, 0.3312f, gold, 0.3312f,
            // Diamond nuggets ×2, Pearl ×1, Emerald nuggets ×2
            // Netherite scrap ×1
            diamond, 0.036f, diamond, 0.018f,
            pearl, 0.036f,
            emerald, 0.0576f, emerald, 0.0576f,
            scrap, 0.01f,
            Items.field_151128_bU, 0.1368f, Items.field_151128_bU, 0.0792f,
            Items.field_151065_br, 0.054f
        ));

        TABLE.put(ModBlocks.BLACKSTONE_RARE.get().func_199767_j(), drops(
            // Iron nuggets ×12, Gold nuggets ×7, Diamond nuggets ×5
            // Pearl ×4, Emerald nuggets ×4, Netherite scrap ×4
            iron, 0.36f, iron, 0.36f, iron, 0.36f, iron, 0.36f,
            iron, 0.36f, iron, 0.36f, iron, 0.36f, iron, 0.36f,
            iron, 0.36f, iron, 0.36f, iron, 0.1125f, iron, 0.1125f,
            gold, 0.36f, gold, 0.36f, gold, 0.36f, gold, 0.36f,
            gold, 0.36f, gold, 0.1125f, gold, 0.1125f,
            diamond, 0.36f, diamond, 0.36f, diamond, 0.234f, diamond, 0.18f, diamond, 0.1125f,
            pearl, 0.558f, pearl, 0.558f, pearl, 0.558f, pearl, 0.225f,
            emerald, 0.36f, emerald, 0.36f, emerald, 0.234f, emerald, 0.1125f,
            scrap, 0.0675f, scrap, 0.0675f, scrap, 0.0675f, scrap, 0.1125f,
            Items.field_151128_bU, 0.27f, Items.field_151128_bU, 0.171f, Items.field_151128_bU, 0.1125f,
            Items.field_151065_br, 0.27f, Items.field_151065_br, 0.135f, Items.field_151065_br, 0.225f
        ));

        // --- Apply custom drops registered through the API ---
        for (Map.Entry<Item, List<Drop>> e : ProspectorRegistry.getReplaceDrops().entrySet()) {
            // A replacement throws away the whole list, fixed entries included. The registry's
            // list is copied into a new ArrayList so that later additions and removals on TABLE do
            // not change it; the Drop objects themselves are shared.
            TABLE.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<Item, List<Drop>> e : ProspectorRegistry.getExtraDrops().entrySet()) {
            // Extras are added after replacements, so a rubble item with both gets the replacement
            // list plus the extras. A rubble item not yet in the table gets a new entry.
            TABLE.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).addAll(e.getValue());
        }
        for (Map.Entry<Item, List<Item>> e : ProspectorRegistry.getRemovedDrops().entrySet()) {
            // Removals come after both additions, so they strip API extras as well. They only act
            // on rubble items already in the table.
            List<Drop> drops = TABLE.get(e.getKey());
            if (drops != null) {
                // Every drop of a listed item is removed, however many times it appears.
                drops.removeIf(drop -> e.getValue().contains(drop.item));
            }
        }

        // --- Apply config overrides ---
        applyDropsConfig();
    }

    /**
     * Runs after the API layers, so a config replace also throws away API changes for that rubble
     * item. The same three settings are read for each of the eleven rubble items.
     */
    private static void applyDropsConfig() {
        DropsConfig cfg = DropsConfig.COMMON;

        applyEntry(ModBlocks.STONE_RUBBLE.get().func_199767_j(),
                cfg.stoneRubbleReplace.get(), cfg.stoneRubbleDrops.get(), cfg.stoneRubbleRemove.get());
        applyEntry(ModBlocks.ANDESITE_RUBBLE.get().func_199767_j(),
                cfg.andesiteRubbleReplace.get(), cfg.andesiteRubbleDrops.get(), cfg.andesiteRubbleRemove.get());
        applyEntry(ModBlocks.ANDESITE_RARE.get().func_199767_j(),
                cfg.andesiteRareReplace.get(), cfg.andesiteRareDrops.get(), cfg.andesiteRareRemove.get());

        applyEntry(ModBlocks.DIORITE_RUBBLE.get().func_199767_j(),
                cfg.dioriteRubbleReplace.get(), cfg.dioriteRubbleDrops.get(), cfg.dioriteRubbleRemove.get());
        applyEntry(ModBlocks.DIORITE_RARE.get().func_199767_j(),
                cfg.dioriteRareReplace.get(), cfg.dioriteRareDrops.get(), cfg.dioriteRareRemove.get());

        applyEntry(ModBlocks.GRANITE_RUBBLE.get().func_199767_j(),
                cfg.graniteRubbleReplace.get(), cfg.graniteRubbleDrops.get(), cfg.graniteRubbleRemove.get());
        applyEntry(ModBlocks.GRANITE_RARE.get().func_199767_j(),
                cfg.graniteRareReplace.get(), cfg.graniteRareDrops.get(), cfg.graniteRareRemove.get());

        applyEntry(ModBlocks.BASALT_RUBBLE.get().func_199767_j(),
                cfg.basaltRubbleReplace.get(), cfg.basaltRubbleDrops.get(), cfg.basaltRubbleRemove.get());
        applyEntry(ModBlocks.BASALT_RARE.get().func_199767_j(),
                cfg.basaltRareReplace.get(), cfg.basaltRareDrops.get(), cfg.basaltRareRemove.get());

        applyEntry(ModBlocks.BLACKSTONE_RUBBLE.get().func_199767_j(),
                cfg.blackstoneRubbleReplace.get(), cfg.blackstoneRubbleDrops.get(), cfg.blackstoneRubbleRemove.get());
        applyEntry(ModBlocks.BLACKSTONE_RARE.get().func_199767_j(),
                cfg.blackstoneRareReplace.get(), cfg.blackstoneRareDrops.get(), cfg.blackstoneRareRemove.get());
    }

    /**
     * The steps run in a fixed order: replace, then removals, then additions. After a replace
     * there is no list left, so that rubble's removals do nothing and only the config entries
     * remain.
     */
    private static void applyEntry(Item rubble, boolean replace,
                                   List<? extends String> entries,
                                   List<? extends String> removals) {
        if (replace) TABLE.remove(rubble);

        // Removals first, before any additions
        if (!removals.isEmpty()) {
            List<Drop> drops = TABLE.get(rubble);
            if (drops != null) {
                for (String removal : removals) {
                    try {
                        // Removal strings use the single-argument ResourceLocation form, such as
                        // modid:item. A string that fails to parse is logged and skipped, and a
                        // null registry lookup is skipped without a warning.
                        ResourceLocation loc = new ResourceLocation(removal);
                        Item item = ForgeRegistries.ITEMS.getValue(loc);
                        if (item != null) drops.removeIf(drop -> drop.item == item);
                    } catch (Exception e) {
                        ProspectorOverhaul.LOGGER.warn("Invalid item '{}' in remove list", removal);
                    }
                }
            }
        }

        // An empty entry list returns before computeIfAbsent. A replace with no entries therefore
        // leaves the rubble item with no list at all, and getDrops returns an empty list for it.
        if (entries.isEmpty()) return;
        List<Drop> drops = TABLE.computeIfAbsent(rubble, k -> new ArrayList<>());
        for (String entry : entries) {
            // An entry must split into exactly three parts. For example, "modid:item:0.25" becomes
            // namespace, path and "0.25", while "item:0.25" has only two parts, fails the length
            // check and is skipped with a warning.
            String[] parts = entry.split(":");
            if (parts.length != 3) {
                ProspectorOverhaul.LOGGER.warn("Invalid drop entry '{}' \u2014 expected format modid:itemname:chance", entry);
                continue;
            }
            try {
                ResourceLocation loc = new ResourceLocation(parts[0], parts[1]);
                Item item = ForgeRegistries.ITEMS.getValue(loc);
                // Both a null lookup and the Items.field_190931_a item count as unknown and are
                // not added.
                if (item == null || item == Items.field_190931_a) {
                    ProspectorOverhaul.LOGGER.warn("Unknown item '{}:{}' in drops config", parts[0], parts[1]);
                    continue;
                }
                // The chance is not range-checked: values of 1 or more always drop and values of 0
                // or less never drop.
                float chance = Float.parseFloat(parts[2]);
                drops.add(new Drop(item, chance));
            } catch (NumberFormatException e) {
                ProspectorOverhaul.LOGGER.warn("Invalid chance '{}' in drop entry '{}'", parts[2], entry);
            } catch (ResourceLocationException e) {
                ProspectorOverhaul.LOGGER.warn("Invalid item '{}:{}' in drops config", parts[0], parts[1]);
            }
        }
    }

    /**
     * Returns the table's own mutable list, so changes a caller makes to it change the table. A
     * rubble item with no entry gets the shared, unmodifiable Collections.emptyList().
     */
    public static List<Drop> getDrops(Item rubbleType) {
        if (!tableBuilt) buildTable();
        List<Drop> drops = TABLE.get(rubbleType);
        return drops != null ? drops : Collections.emptyList();
    }

    /**
     * Produces one stack of count 1 per successful roll, and stacks of the same item are not
     * merged. For example, a drop with chance 0.5 at MOTHERLOAD gets 4 rolls and about 2 stacks.
     * At POOR with a skip of 0.4 it gets 1 roll that lands with probability 0.6 × 0.5 = 0.3.
     */
    public static List<net.minecraft.item.ItemStack> collectDropsWithGrade(List<Drop> drops, RubbleGrade grade, Random rand) {
        List<net.minecraft.item.ItemStack> result = new ArrayList<>();
        int rolls = grade.rollCount();
        // Read once per call, so every drop in the list uses the same skip value.
        float poorSkip = DropsConfig.COMMON.gradePoorSkipChance.get().floatValue();
        for (Drop drop : drops) {
            for (int i = 0; i < rolls; i++) {
                // For POOR, the skip is drawn before the chance roll, so each POOR roll uses two
                // random draws and a skipped roll uses one.
                if (grade == RubbleGrade.POOR && rand.nextFloat() < poorSkip) continue;
                if (rand.nextFloat() < drop.chance) result.add(new net.minecraft.item.ItemStack(drop.item, 1));
            }
        }
        return result;
    }

    /**
     * Rolls each drop once with no grade and no skip, which gives the same odds as NORMAL in
     * collectDropsWithGrade.
     */
    public static List<net.minecraft.item.ItemStack> collectDrops(List<Drop> drops, Random rand) {
        List<net.minecraft.item.ItemStack> result = new ArrayList<>();
        for (Drop drop : drops) {
            if (rand.nextFloat() < drop.chance) {
                result.add(new net.minecraft.item.ItemStack(drop.item, 1));
            }
        }
        return result;
    }

    /**
     * Rolls one drop and, on success, builds an ItemEntity of count 1 and passes it to
     * level.func_217376_c. The position is pos's three components offset by 0.5, 1.0 and 0.5.
     */
    public static void processDrop(Drop drop, net.minecraft.world.World level, net.minecraft.util.math.BlockPos pos, Random rand) {
        if (rand.nextFloat() < drop.chance) {
            level.func_217376_c(new net.minecraft.entity.item.ItemEntity(level,
                    pos.func_177958_n() + 0.5, pos.func_177956_o() + 1.0, pos.func_177952_p() + 0.5,
                    new net.minecraft.item.ItemStack(drop.item, 1)));
        }
    }

    /**
     * Makes the same random draws, in the same order, as collectDropsWithGrade, but creates each
     * successful stack as its own ItemEntity at the same offset used by processDrop instead of
     * returning it.
     */
    public static void processDropsWithGrade(List<Drop> drops, RubbleGrade grade,
                                             net.minecraft.world.World level,
                                             net.minecraft.util.math.BlockPos pos, Random rand) {
        int rolls = grade.rollCount();
        float poorSkip = DropsConfig.COMMON.gradePoorSkipChance.get().floatValue();
        for (Drop drop : drops) {
            for (int i = 0; i < rolls; i++) {
                if (grade == RubbleGrade.POOR && rand.nextFloat() < poorSkip) continue;
                if (rand.nextFloat() < drop.chance) {
                    level.func_217376_c(new net.minecraft.entity.item.ItemEntity(level,
                            pos.func_177958_n() + 0.5, pos.func_177956_o() + 1.0, pos.func_177952_p() + 0.5,
                            new net.minecraft.item.ItemStack(drop.item, 1)));
                }
            }
        }
    }
}
