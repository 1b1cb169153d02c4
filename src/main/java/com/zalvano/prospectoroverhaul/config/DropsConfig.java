/*
 * Builds the mod's common config for sieve drops with Forge's config spec builder. The static
 * initializer passes the constructor to ForgeConfigSpec.Builder.configure, which runs it once to
 * define every key and then builds the spec; the spec goes to SPEC and the filled instance to
 * COMMON. The constructor follows a fixed push/pop order: a top-level "drops" section holding ten
 * nested per-rubble sections, each with a replace flag, an add list and a remove list, then a
 * sibling "grades" section for the rare-rubble grade roll. The fields hold value handles, so each
 * read through them gives the value loaded from the file rather than a copy taken at construction.
 */
package com.zalvano.prospectoroverhaul.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Each final field is assigned exactly once in the constructor. Adding a setting therefore means
 * adding both a field and a define call placed inside the right pushed section.
 */
public class DropsConfig {

    /**
     * Built spec covering every path, default and validator defined in the constructor. The
     * handles in COMMON only return file values once this spec has been registered with Forge and
     * loaded.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * The instance whose constructor produced SPEC, so its handles are bound to that spec. A
     * separately constructed DropsConfig would hold handles tied to a builder whose spec was never
     * built here.
     */
    public static final DropsConfig COMMON;

    static {
        // configure calls DropsConfig::new with this builder, builds the spec from everything that
        // call defined, and returns both as a pair. This runs during class initialization, so the
        // first access to SPEC or COMMON triggers every definition below.
        Pair<DropsConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder()
                .configure(DropsConfig::new);
        // The right half of the pair is the spec and the left half is the configured instance.
        // Both static finals must be set exactly once, which is why they are taken from the same
        // pair here.
        SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    // --- Stone rubble ---
    public final BooleanValue stoneRubbleReplace;
    /**
     * Per the builder comments, each entry in a drops list reads "modid:itemname:chance", e.g.
     * "minecraft:iron_nugget:0.25" for a 25% roll. The list validator only checks that each
     * element is a String, so a badly formatted entry still passes the spec.
     */
    public final ConfigValue<List<? extends String>> stoneRubbleDrops;
    /**
     * Remove entries are bare "modid:itemname" ids with no chance part. Like the drops lists, they
     * default to empty.
     */
    public final ConfigValue<List<? extends String>> stoneRubbleRemove;

    // --- Andesite rubble ---
    public final BooleanValue andesiteRubbleReplace;
    /**
     * Same replace/drops/remove trio as stone. In the file these keys resolve under
     * drops.andesite_rubble instead of drops.stone_rubble.
     */
    public final ConfigValue<List<? extends String>> andesiteRubbleDrops;
    public final ConfigValue<List<? extends String>> andesiteRubbleRemove;

    // --- Andesite rare rubble ---
    public final BooleanValue andesiteRareReplace;
    /**
     * The rare sections use the same three-setting layout as the plain ones. Only their section
     * name differs, e.g. andesite_rare versus andesite_rubble.
     */
    public final ConfigValue<List<? extends String>> andesiteRareDrops;
    public final ConfigValue<List<? extends String>> andesiteRareRemove;

    // --- Diorite rubble ---
    public final BooleanValue dioriteRubbleReplace;
    public final ConfigValue<List<? extends String>> dioriteRubbleDrops;
    public final ConfigValue<List<? extends String>> dioriteRubbleRemove;

    // --- Diorite rare rubble ---
    public final BooleanValue dioriteRareReplace;
    public final ConfigValue<List<? extends String>> dioriteRareDrops;
    public final ConfigValue<List<? extends String>> dioriteRareRemove;

    // --- Granite rubble ---
    public final BooleanValue graniteRubbleReplace;
    public final ConfigValue<List<? extends String>> graniteRubbleDrops;
    public final ConfigValue<List<? extends String>> graniteRubbleRemove;

    // --- Granite rare rubble ---
    public final BooleanValue graniteRareReplace;
    public final ConfigValue<List<? extends String>> graniteRareDrops;
    public final ConfigValue<List<? extends String>> graniteRareRemove;

    // --- Basalt rubble ---
    public final BooleanValue basaltRubbleReplace;
    public final ConfigValue<List<? extends String>> basaltRubbleDrops;
    public final ConfigValue<List<? extends String>> basaltRubbleRemove;

    // --- Basalt rare rubble ---
    public final BooleanValue basaltRareReplace;
    public final ConfigValue<List<? extends String>> basaltRareDrops;
    public final ConfigValue<List<? extends String>> basaltRareRemove;

    // --- Blackstone rubble ---
    public final BooleanValue blackstoneRubbleReplace;
    public final ConfigValue<List<? extends String>> blackstoneRubbleDrops;
    public final ConfigValue<List<? extends String>> blackstoneRubbleRemove;

    // --- Blackstone rare rubble ---
    public final BooleanValue blackstoneRareReplace;
    public final ConfigValue<List<? extends String>> blackstoneRareDrops;
    public final ConfigValue<List<? extends String>> blackstoneRareRemove;

    // --- Grade roll configuration ---
    public final BooleanValue enableSieveLuck;
    /**
     * Each grade chance is a separate double, limited to 0.0 to 1.0 by defineInRange. The defaults
     * sum to 0.35 + 0.50 + 0.12 + 0.03 = 1.00.
     */
    public final DoubleValue gradePoorChance;
    public final DoubleValue gradeNormalChance;
    public final DoubleValue gradeRichChance;
    public final DoubleValue gradeMotherloadChance;
    /**
     * Per its config comment this is a per-drop chance used under Poor grade, not a fifth grade
     * weight, so it is outside the four-way 1.0 total.
     */
    public final DoubleValue gradePoorSkipChance;

    /**
     * Each comment(...) call applies to the next push or define, so a comment must stay directly
     * before the setting it describes. Keys resolve against the current push stack, which lets the
     * names "replace", "drops" and "remove" repeat in every rubble section, e.g.
     * drops.stone_rubble.drops versus drops.granite_rare.drops.
     */
    public DropsConfig(ForgeConfigSpec.Builder builder) {

        // The multi-line text attaches to the chained push("drops"). Every rubble section defined
        // until the outer pop nests under that drops path.
        builder.comment(
                "Prospector Overhaul — Sieve Drop Tables",
                "Each section controls the drops for a specific rubble type.",
                "",
                "FORMAT: Each entry in 'drops' is a string in the format:",
                "  \"modid:itemname:chance\"",
                "  Example: \"minecraft:iron_nugget:0.25\"",
                "  Chance is a decimal between 0.0 and 1.0, where 1.0 is 100%, and 0.0 is 0%.",
                "  Multiple entries for the same item are allowed and each rolls independently (if you roll 3 out of 6 50% chances, you get 3).",
                "",
                "REPLACE: If true, the default drops for that rubble are discarded entirely",
                "  and only the entries listed here are used.",
                "  If false, the listed entries are added or deleted to/from the default drops.",
                "",
                "LEAVE DROPS EMPTY to use defaults without adding anything:",
                "  drops = []"
        ).push("drops");

        // ----------------------------------------------------------------
        // Stone rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Stone rubble drops — from crushing Stone or Cobblestone.",
                "Default drops:",
                "  flint x1 (23%), string x1 (18%), iron_nugget x1 (5%), coal x1 (4%)"
        ).push("stone_rubble");

        // define with a boolean default creates drops.stone_rubble.replace, set to false. With
        // that default the stock table is kept, and the two lists only adjust it.
        stoneRubbleReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        // Arrays.asList() with no arguments gives an empty default, so an untouched file adds no
        // entries. The predicate s -> s instanceof String rejects non-string elements but never
        // inspects the text, so "minecraft:flint" with no chance part is accepted.
        stoneRubbleDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        // Unlike the drops list, remove entries carry no chance. The validator is the same
        // string-only check.
        stoneRubbleRemove = builder
                .comment(
                        "Items to remove from default drops. Format: \"modid:itemname\"",
                        "Example: \"minecraft:flint\""
                )
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);

        // Closes stone_rubble. Without this pop, the next push would nest andesite_rubble inside
        // stone_rubble and shift every later key path.
        builder.pop();

        // ----------------------------------------------------------------
        // Andesite rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Andesite rubble drops — from crushing Andesite or Polished Andesite.",
                "Default drops:",
                "  iron_nugget x1 (24%), iron_nugget x1 (9%),",
                "  coal_nugget x1 (24%), bone x1 (9%),",
                "  string x1 (10%), gold_nugget x1 (2%)"
        ).push("andesite_rubble");

        // The key is again "replace"; only the enclosing andesite_rubble section keeps it apart
        // from the stone flag.
        andesiteRubbleReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        andesiteRubbleDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        // Defaults to an empty list, so nothing is taken out of the andesite table unless the file
        // lists ids.
        andesiteRubbleRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes andesite_rubble before the rare andesite section opens as its sibling under
        // drops.
        builder.pop();

        // ----------------------------------------------------------------
        // Andesite rare rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Andesite rare rubble drops — from crushing Glimmering Andesite Rock.",
                "Default drops:",
                "  coal_nugget x1 (80%), coal_nugget x1 (48%), coal_nugget x1 (29%),",
                "  iron_nugget x1 (80%), iron_nugget x1 (80%), iron_nugget x1 (48%), iron_nugget x1 (38%), iron_nugget x1 (29%),",
                "  gold_nugget x1 (16%),",
                "  flint x1 (79%), flint x1 (29%),",
                "  string x1 (31%), string x1 (29%),",
                "  bone x1 (28%), bone x1 (29%)"
        ).push("andesite_rare");

        // The default-table text lists repeated items as separate entries, e.g. five iron_nugget
        // rolls. Per the drops format described above, each listed entry rolls on its own.
        andesiteRareReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        andesiteRareDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        andesiteRareRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes andesite_rare, returning the push stack to drops.
        builder.pop();

        // ----------------------------------------------------------------
        // Diorite rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Diorite rubble drops — from crushing Diorite or Polished Diorite.",
                "Default drops:",
                "  coal_nugget x1 (28.8%),",
                "  iron_nugget x1 (18%), iron_nugget x1 (18%), iron_nugget x1 (18%),",
                "  gold_nugget x1 (3.6%), fire_charge x1 (2.7%), lapis_lazuli x1 (1.8%)"
        ).push("diorite_rubble");

        // Resolves to drops.diorite_rubble.replace, default false.
        dioriteRubbleReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        dioriteRubbleDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        // Same string-only validation as the other remove lists; a typo in an id is not caught
        // here.
        dioriteRubbleRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes diorite_rubble.
        builder.pop();

        // ----------------------------------------------------------------
        // Diorite rare rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Diorite rare rubble drops — from crushing Glimmering Diorite Rock.",
                "Default drops:",
                "  coal_nugget x1 (72%), coal_nugget x1 (72%), coal_nugget x1 (44.1%), coal_nugget x1 (22.5%),",
                "  iron_nugget x1 (72%), iron_nugget x1 (72%), iron_nugget x1 (72%), iron_nugget x1 (36.9%), iron_nugget x1 (15.3%), iron_nugget x1 (22.5%),",
                "  gold_nugget x1 (15.3%), gold_nugget x1 (15.3%),",
                "  fire_charge x1 (8.1%), fire_charge x1 (5.4%), fire_charge x1 (22.5%),",
                "  lapis_lazuli x1 (7.2%), lapis_lazuli x1 (22.5%),",
                "  coal_nugget x1 (43.2%), coal_nugget x1 (22.5%)"
        ).push("diorite_rare");

        // Resolves to drops.diorite_rare.replace, default false.
        dioriteRareReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        // Empty default: diorite_rare keeps its stock table plus nothing extra until entries are
        // added.
        dioriteRareDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        dioriteRareRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes diorite_rare.
        builder.pop();

        // ----------------------------------------------------------------
        // Granite rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Granite rubble drops — from crushing Granite or Polished Granite.",
                "Default drops:",
                "  iron_nugget x1 (20.7%), iron_nugget x1 (20.7%), iron_nugget x1 (18%),",
                "  gold_nugget x1 (7.2%), gold_nugget x1 (3.6%),",
                "  redstone x1 (5.4%), lapis_lazuli x1 (2.7%)"
        ).push("granite_rubble");

        // Resolves to drops.granite_rubble.replace, default false.
        graniteRubbleReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        graniteRubbleDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        graniteRubbleRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes granite_rubble.
        builder.pop();

        // ----------------------------------------------------------------
        // Granite rare rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Granite rare rubble drops — from crushing Glimmering Granite Rock.",
                "Default drops:",
                "  iron_nugget x1 (72%), iron_nugget x1 (72%), iron_nugget x1 (72%), iron_nugget x1 (72%), iron_nugget x1 (72%),",
                "  iron_nugget x1 (70.2%), iron_nugget x1 (70.2%), iron_nugget x1 (28.8%), iron_nugget x1 (28.8%), iron_nugget x1 (22.5%),",
                "  gold_nugget x1 (35.1%), gold_nugget x1 (35.1%), gold_nugget x1 (21.6%), gold_nugget x1 (21.6%), gold_nugget x1 (13.5%), gold_nugget x1 (13.5%), gold_nugget x1 (22.5%),",
                "  diamond_nugget x1 (7.2%), diamond_nugget x1 (22.5%),",
                "  redstone x1 (13.5%), redstone x1 (8.1%), redstone x1 (22.5%),",
                "  lapis_lazuli x1 (7.2%), lapis_lazuli x1 (22.5%),",
                "  coal_nugget x1 (62.1%), coal_nugget x1 (54%), coal_nugget x1 (22.5%)"
        ).push("granite_rare");

        // Resolves to drops.granite_rare.replace, default false.
        graniteRareReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        // Entries here use the same three-part format. Adding "minecraft:redstone:0.5" twice gives
        // two separate 50% entries, per the drops format comment.
        graniteRareDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        graniteRareRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes granite_rare.
        builder.pop();

        // ----------------------------------------------------------------
        // Basalt rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Basalt rubble drops — from crushing Basalt or Polished Basalt.",
                "Default drops:",
                "  iron_nugget x1 (27.9%), iron_nugget x1 (27.9%), iron_nugget x1 (24.3%), iron_nugget x1 (20.7%), iron_nugget x1 (18%),",
                "  gold_nugget x1 (14.4%), gold_nugget x1 (7.2%), gold_nugget x1 (7.2%),",
                "  diamond_nugget x1 (3.6%), ender_pearl x1 (0.9%),",
                "  blaze_powder x1 (1.8%), redstone x1 (3.6%)"
        ).push("basalt_rubble");

        // Resolves to drops.basalt_rubble.replace, default false.
        basaltRubbleReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        basaltRubbleDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        basaltRubbleRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes basalt_rubble.
        builder.pop();

        // ----------------------------------------------------------------
        // Basalt rare rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Basalt rare rubble drops — from crushing Glimmering Basalt Rock.",
                "Default drops:",
                "  iron_nugget x1 (72%), iron_nugget x1 (72%), iron_nugget x1 (72%), iron_nugget x1 (72%), iron_nugget x1 (72%),",
                "  iron_nugget x1 (69.3%), iron_nugget x1 (69.3%), iron_nugget x1 (69.3%), iron_nugget x1 (22.5%), iron_nugget x1 (22.5%),",
                "  gold_nugget x1 (55.8%), gold_nugget x1 (55.8%), gold_nugget x1 (55.8%), gold_nugget x1 (55.8%), gold_nugget x1 (55.8%), gold_nugget x1 (22.5%),",
                "  diamond_nugget x1 (35.1%), diamond_nugget x1 (35.1%), diamond_nugget x1 (35.1%), diamond_nugget x1 (22.5%),",
                "  ender_pearl x1 (13.5%), ender_pearl x1 (13.5%), ender_pearl x1 (13.5%), ender_pearl x1 (22.5%),",
                "  blaze_powder x1 (10.8%), blaze_powder x1 (7.2%), blaze_powder x1 (22.5%),",
                "  magma_cream x1 (7.2%), magma_cream x1 (22.5%),",
                "  redstone x1 (54%), redstone x1 (22.5%)"
        ).push("basalt_rare");

        // Resolves to drops.basalt_rare.replace, default false.
        basaltRareReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        basaltRareDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        basaltRareRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes basalt_rare.
        builder.pop();

        // ----------------------------------------------------------------
        // Blackstone rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Blackstone rubble drops — from crushing Blackstone or Polished Blackstone.",
                "Default drops:",
                "  iron_nugget x1 (54.9%), iron_nugget x1 (54.9%), iron_nugget x1 (34.2%), iron_nugget x1 (34.2%),",
                "  gold_nugget x1 (41.4%), gold_nugget x1 (41.4%), gold_nugget x1 (41.4%), gold_nugget x1 (41.4%),",
                "  diamond_nugget x1 (7.2%), diamond_nugget x1 (3.6%),",
                "  ender_pearl x1 (3.6%),",
                "  emerald_nugget x1 (7.2%), emerald_nugget x1 (7.2%),",
                "  netherite_scrap x1 (0.9%),",
                "  quartz x1 (17.1%), quartz x1 (9.9%),",
                "  blaze_powder x1 (5.4%)"
        ).push("blackstone_rubble");

        // Resolves to drops.blackstone_rubble.replace, default false.
        blackstoneRubbleReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        blackstoneRubbleDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        // The remove list takes ids only, e.g. "minecraft:quartz", without a chance suffix.
        blackstoneRubbleRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes blackstone_rubble.
        builder.pop();

        // ----------------------------------------------------------------
        // Blackstone rare rubble
        // ----------------------------------------------------------------
        builder.comment(
                "Blackstone rare rubble drops — from crushing Glimmering Blackstone Rock.",
                "Default drops:",
                "  iron_nugget x1 (72%) x10 rolls, iron_nugget x1 (22.5%) x2 rolls,",
                "  gold_nugget x1 (72%) x5 rolls, gold_nugget x1 (22.5%) x2 rolls,",
                "  diamond_nugget x1 (72%), diamond_nugget x1 (72%), diamond_nugget x1 (46.8%), diamond_nugget x1 (36%), diamond_nugget x1 (22.5%),",
                "  ender_pearl x1 (55.8%), ender_pearl x1 (55.8%), ender_pearl x1 (55.8%), ender_pearl x1 (22.5%),",
                "  emerald_nugget x1 (72%), emerald_nugget x1 (72%), emerald_nugget x1 (46.8%), emerald_nugget x1 (22.5%),",
                "  netherite_scrap x1 (13.5%), netherite_scrap x1 (13.5%), netherite_scrap x1 (13.5%), netherite_scrap x1 (22.5%),",
                "  quartz x1 (54%), quartz x1 (34.2%), quartz x1 (22.5%),",
                "  blaze_powder x1 (27%), blaze_powder x1 (13.5%), blaze_powder x1 (22.5%)"
        ).push("blackstone_rare");

        // Resolves to drops.blackstone_rare.replace, default false. This is the last of the ten
        // rubble sections.
        blackstoneRareReplace = builder
                .comment("If true, replaces all default drops.")
                .define("replace", false);

        blackstoneRareDrops = builder
                .comment("Additional or replacement drops. Format: \"modid:itemname:chance\"")
                .defineList("drops",
                        Arrays.asList(),
                        s -> s instanceof String);

        blackstoneRareRemove = builder
                .comment("Items to remove from default drops. Format: \"modid:itemname\"")
                .defineList("remove",
                        Arrays.asList(),
                        s -> s instanceof String);
        // Closes blackstone_rare; the only section left open is drops.
        builder.pop();

        // Closes the outer drops section, so grades becomes a top-level sibling rather than
        // drops.grades. The pops in this constructor must match its pushes one for one.
        builder.pop(); // end drops

        // ----------------------------------------------------------------
        // Grade roll configuration
        // ----------------------------------------------------------------
        builder.comment(
                "Controls the grade roll odds when rare rubble enters the sieve.",
                "All four values should add up to 1.0.",
                "Grade affects how many drops you get out of rare rubble."
        ).push("grades");

        // Defaults to true. Per its comment, setting it false treats all rare rubble as Normal
        // grade, so the four chances below would not select a grade.
        enableSieveLuck = builder
                .comment(
                        "If true, rare rubble rolls a grade affecting drop yields.",
                        "If false, all rare rubble is treated as Normal grade."
                )
                .define("enableSieveLuck", true);

        // defineInRange takes the default, then the minimum and maximum: 0.35 within 0.0 to 1.0. A
        // stored value outside that span fails the spec's validation.
        gradePoorChance = builder
                .comment("Chance of rolling Poor grade. (default: 0.35)")
                .defineInRange("poorChance", 0.35, 0.0, 1.0);

        // Each chance is checked on its own. Raising this to 0.60 without lowering another gives
        // 0.35 + 0.60 + 0.12 + 0.03 = 1.10, which the spec still accepts.
        gradeNormalChance = builder
                .comment("Chance of rolling Normal grade. (default: 0.50)")
                .defineInRange("normalChance", 0.50, 0.0, 1.0);

        // Same 0.0 to 1.0 bounds as the other chances. Keeping the four summed to 1.0 is left to
        // whoever edits the file.
        gradeRichChance = builder
                .comment("Chance of rolling Rich grade. (default: 0.12)")
                .defineInRange("richChance", 0.12, 0.0, 1.0);

        // Smallest default at 0.03. A value of 0.0 passes the range check.
        gradeMotherloadChance = builder
                .comment("Chance of rolling Motherload grade. (default: 0.03)")
                .defineInRange("motherloadChance", 0.03, 0.0, 1.0);

        // Bounded 0.0 to 1.0 like the grade chances but read as a per-drop probability. If applied
        // as its comment describes, 0.25 under Poor grade skips each drop one time in four on
        // average.
        gradePoorSkipChance = builder
                .comment("Chance for Poor grade to skip each drop entirely. (default: 0.25)")
                .defineInRange("poorSkipChance", 0.25, 0.0, 1.0);

        // Closes grades, the last open section, so every push in the constructor has its matching
        // pop before configure builds the spec.
        builder.pop();
    }
}
