/*
 * Static registry that other code fills during setup to add or remove stone layers and to record
 * sieve drop changes; lock() makes every mutator throw IllegalStateException from then on. Layers
 * are kept in an ordered list, which depth lookups scan in insertion order, plus two maps indexed
 * by host block and by rare rock block. Sieve changes are only recorded here, as extra,
 * replacement and removed drops per rubble item, for other code to apply. Readers get read-only
 * views of the live collections.
 */
package com.zalvano.prospectoroverhaul.api;

import com.zalvano.prospectoroverhaul.SieveDropTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

public class ProspectorRegistry {

    /**
     * One layer's blocks, its inclusive Y range and its hammer tier; all fields are final.
     */
    public static class StoneLayer {
        public final String modId;
        public final Block hostBlock;
        public final Block rareRockBlock;
        public final Block rubbleBlock;
        public final Block rareRubbleBlock;
        public final int minY;
        public final int maxY;
        public final int hammerTier;

        public StoneLayer(String modId, Block hostBlock, Block rareRockBlock,
                          Block rubbleBlock, Block rareRubbleBlock,
                          int minY, int maxY, int hammerTier) {
            this.modId         = modId;
            this.hostBlock     = hostBlock;
            this.rareRockBlock = rareRockBlock;
            this.rubbleBlock   = rubbleBlock;
            this.rareRubbleBlock = rareRubbleBlock;
            this.minY          = minY;
            this.maxY          = maxY;
            this.hammerTier    = hammerTier;
        }
    }

    // stone layer registry
    private static final List<StoneLayer> LAYERS         = new ArrayList<>();
    /**
     * Only one layer per host is kept here; registering the same host again keeps both in LAYERS
     * but maps the host to the newer one.
     */
    private static final Map<Block, StoneLayer> LAYER_BY_HOST  = new HashMap<>();
    private static final Map<Block, StoneLayer> LAYER_BY_RARE  = new HashMap<>();

    /**
     * One-way switch: nothing here sets it back to false.
     */
    private static boolean locked = false;

    /**
     * Appends without checking for overlapping Y ranges or repeated blocks, so earlier
     * registrations win in ordered lookups.
     */
    public static void registerStoneLayer(String modId, Block hostBlock, Block rareRockBlock,
                                           Block rubbleBlock, Block rareRubbleBlock,
                                           int minY, int maxY, int hammerTier) {
        if (locked) throw new IllegalStateException(
                "[ProspectorOverhaul] Cannot register stone layers after setup is complete. " +
                "Register during FMLCommonSetupEvent.");
        StoneLayer layer = new StoneLayer(modId, hostBlock, rareRockBlock,
                rubbleBlock, rareRubbleBlock, minY, maxY, hammerTier);
        LAYERS.add(layer);
        LAYER_BY_HOST.put(hostBlock, layer);
        LAYER_BY_RARE.put(rareRockBlock, layer);
    }

    /**
     * Finds the layer through the host map, then drops that same object from the list and its
     * rare-block entry; an unknown host does nothing.
     */
    public static void removeStoneLayer(Block hostBlock) {
        if (locked) throw new IllegalStateException(
                "[ProspectorOverhaul] Cannot remove stone layers after setup is complete.");
        StoneLayer removed = LAYER_BY_HOST.remove(hostBlock);
        if (removed != null) {
            LAYERS.remove(removed);
            LAYER_BY_RARE.remove(removed.rareRockBlock);
        }
    }

    // sieve drop modifications
    private static final Map<Item, List<SieveDropTable.Drop>> EXTRA_DROPS         = new HashMap<>();
    /**
     * One replacement list per rubble item; a later call for the same item overwrites the earlier
     * list.
     */
    private static final Map<Item, List<SieveDropTable.Drop>> REPLACE_DROPS       = new HashMap<>();
    /**
     * Outputs to remove per rubble item; repeated calls add repeated entries.
     */
    private static final Map<Item, List<Item>>                REMOVED_DROPS       = new HashMap<>();

    /**
     * Calls accumulate, so adding the same output twice stores two drops.
     */
    public static void addSieveDrop(Item rubble, Item output, float chance) {
        if (locked) throw new IllegalStateException(
                "[ProspectorOverhaul] Cannot modify sieve drops after setup is complete.");
        EXTRA_DROPS
            .computeIfAbsent(rubble, k -> new ArrayList<>())
            .add(new SieveDropTable.Drop(output, chance));
    }

    public static void removeSieveDrop(Item rubble, Item output) {
        if (locked) throw new IllegalStateException(
                "[ProspectorOverhaul] Cannot modify sieve drops after setup is complete.");
        REMOVED_DROPS
            .computeIfAbsent(rubble, k -> new ArrayList<>())
            .add(output);
    }

    /**
     * Copies the caller's list, so later changes to that list do not reach the registry; a null
     * list throws NullPointerException.
     */
    public static void replaceSieveDrops(Item rubble, List<SieveDropTable.Drop> drops) {
        if (locked) throw new IllegalStateException(
                "[ProspectorOverhaul] Cannot modify sieve drops after setup is complete.");
        REPLACE_DROPS.put(rubble, new ArrayList<>(drops));
    }

    // lookups

    public static List<StoneLayer> getLayers() {
        // A view, not a copy: it shows later registrations, and writing through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(LAYERS);
    }

    public static StoneLayer getLayerByHost(Block host) {
        return LAYER_BY_HOST.get(host);
    }

    public static StoneLayer getLayerByRare(Block rare) {
        return LAYER_BY_RARE.get(rare);
    }

    /**
     * Like the other getters, a read-only view of the live map rather than a snapshot.
     */
    public static Map<Item, List<SieveDropTable.Drop>> getExtraDrops() {
        return Collections.unmodifiableMap(EXTRA_DROPS);
    }

    public static Map<Item, List<SieveDropTable.Drop>> getReplaceDrops() {
        return Collections.unmodifiableMap(REPLACE_DROPS);
    }

    public static Map<Item, List<Item>> getRemovedDrops() {
        return Collections.unmodifiableMap(REMOVED_DROPS);
    }

    // prevents any further registration changes

    public static void lock() {
        // Calling it more than once has no further effect.
        locked = true;
    }

    public static boolean isLocked() {
        return locked;
    }
}
