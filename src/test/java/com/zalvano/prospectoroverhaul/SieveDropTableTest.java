/*
 * Checks the sieve drop table built from the drops config: the built-in tables for each rubble
 * item, and how the config's additions, removals and replacements change them. withConfig sets
 * config values, resets the table's private built flag and map by reflection, rebuilds the table,
 * runs the test body, then restores the old values and rebuilds again, so other tests see the
 * defaults. Drops are compared as "registry name@chance" strings in table order.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zalvano.prospectoroverhaul.config.DropsConfig;

import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SieveDropTableTest {
    @BeforeAll
    static void loadMod() {
        TestHost.host();
    }

    /**
     * Lets test bodies throw checked exceptions.
     */
    interface Body {
        void run() throws Exception;
    }

    /**
     * Sets config values (pairs of value handle and value), rebuilds the drop table as the next game
     * start would, runs the body, then puts the values back and rebuilds again.
     */
    @SuppressWarnings("unchecked")
    static void withConfig(Body body, Object... pairs) throws Exception {
        // Insertion-ordered; putIfAbsent keeps the first original value when a handle appears
        // twice, so the restore uses the true original.
        Map<ConfigValue<Object>, Object> old = new LinkedHashMap<>();
        try {
            // Pairs must have even length; an odd count throws at pairs[i + 1], and the finally
            // block still restores the values already set.
            for (int i = 0; i < pairs.length; i += 2) {
                ConfigValue<Object> value = (ConfigValue<Object>) pairs[i];
                old.putIfAbsent(value, value.get());
                value.set(pairs[i + 1]);
            }
            rebuildTable();
            body.run();
        } finally {
            // Restores the values even when the body fails, then rebuilds so the table matches the
            // restored values.
            old.forEach(ConfigValue::set);
            rebuildTable();
        }
    }

    private static void rebuildTable() throws ReflectiveOperationException {
        // The flag is cleared and the map emptied before buildTable runs, so the build starts from
        // an empty table.
        Field built = SieveDropTable.class.getDeclaredField("tableBuilt");
        built.setAccessible(true);
        built.setBoolean(null, false);
        Field table = SieveDropTable.class.getDeclaredField("TABLE");
        table.setAccessible(true);
        ((Map<?, ?>) table.get(null)).clear();
        SieveDropTable.buildTable();
    }

    private static List<String> drops(Item rubble) {
        List<String> out = new ArrayList<>();
        for (SieveDropTable.Drop d : SieveDropTable.getDrops(rubble)) out.add(d.item.getRegistryName() + "@" + d.chance);
        return out;
    }

    /** J19: after loading, each rubble and rare rubble has its built-in table; other items have none. */
    @Test
    void loadingBuildsTheBuiltInTables() {
        TestHost.host();
        // Order matters: entries keep the table's order.
        assertEquals(List.of("minecraft:iron_nugget@0.192", "minecraft:iron_nugget@0.072",
                "prospectoroverhaul:coal_nugget@0.192", "minecraft:bone@0.09", "minecraft:string@0.1",
                "minecraft:gold_nugget@0.016"), drops(ModItems.ANDESITE_RUBBLE_ITEM.get()));
        assertEquals(27, drops(ModItems.GRANITE_RARE_ITEM.get()).size());
        assertEquals(List.of(), drops(Items.field_151045_i));
        for (var rubble : List.of(ModItems.STONE_RUBBLE_ITEM, ModItems.DIORITE_RUBBLE_ITEM,
                ModItems.BASALT_RUBBLE_ITEM, ModItems.BLACKSTONE_RUBBLE_ITEM, ModItems.ANDESITE_RARE_ITEM,
                ModItems.DIORITE_RARE_ITEM, ModItems.BASALT_RARE_ITEM, ModItems.BLACKSTONE_RARE_ITEM)) {
            // The failure message names the item id.
            assertTrue(!drops(rubble.get()).isEmpty(), rubble.getId().toString());
        }
        assertTrue(drops(ModItems.BLACKSTONE_RARE_ITEM.get()).contains("minecraft:netherite_scrap@0.0675"));
    }

    /** Drops config: entries added, items removed, lists replaced; malformed and unknown entries skipped. */
    @Test
    void dropsConfigReplacesAddsAndRemovesAndSkipsBadEntries() throws Exception {
        DropsConfig cfg = DropsConfig.COMMON;
        List<String> before = drops(ModItems.ANDESITE_RUBBLE_ITEM.get());
        // Of the six additions, only minecraft:diamond:0.5 is valid and it is appended after the
        // remaining built-ins; both iron nugget entries are removed and "Not An Id!" is ignored.
        // Diorite with replace on keeps only its one listed drop, and granite with replace on and
        // only a removal ends up empty.
        withConfig(() -> {
            assertEquals(List.of("prospectoroverhaul:coal_nugget@0.192", "minecraft:bone@0.09", "minecraft:string@0.1",
                    "minecraft:gold_nugget@0.016", "minecraft:diamond@0.5"), drops(ModItems.ANDESITE_RUBBLE_ITEM.get()));
            assertEquals(List.of("minecraft:diamond@1.0"), drops(ModItems.DIORITE_RUBBLE_ITEM.get()));
            assertEquals(List.of(), drops(ModItems.GRANITE_RUBBLE_ITEM.get()));
        }, cfg.andesiteRubbleDrops, List.of("minecraft:diamond:0.5", "no-colons", "minecraft:nope_item:0.2",
                        "minecraft:diamond:lots", "minecraft:diamond:0.1:extra", "Minecraft:Diamond:0.3"),
                cfg.andesiteRubbleRemove, List.of("minecraft:iron_nugget", "Not An Id!"),
                cfg.dioriteRubbleReplace, true, cfg.dioriteRubbleDrops, List.of("minecraft:diamond:1.0"),
                cfg.graniteRubbleReplace, true, cfg.graniteRubbleRemove, List.of("minecraft:redstone"));
        // After withConfig restores and rebuilds, the andesite table matches what it was before.
        assertEquals(before, drops(ModItems.ANDESITE_RUBBLE_ITEM.get()));
    }
}
