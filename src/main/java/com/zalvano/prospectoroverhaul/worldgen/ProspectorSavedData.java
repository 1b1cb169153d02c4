/*
 * Keeps a per-world set of chunk keys marked as processed and saves it with the world. get fetches
 * or creates the instance from the world's saved-data storage, and markProcessed flags it dirty.
 * The two overrides load and store the set as a "chunks" long array.
 */
package com.zalvano.prospectoroverhaul.worldgen;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class ProspectorSavedData extends WorldSavedData {

    private static final String NAME = "prospector_processed_chunks";

    /**
     * A synchronized set lets keys be added from more than one thread, and a key marked twice is
     * stored once.
     */
    private final Set<Long> processedChunks = Collections.synchronizedSet(new HashSet<>());

    public ProspectorSavedData() {
        super(NAME);
    }

    public static ProspectorSavedData get(ServerWorld world) {
        return world.func_217481_x().func_215752_a(ProspectorSavedData::new, NAME);
    }

    public boolean isProcessed(long chunkKey) {
        return processedChunks.contains(chunkKey);
    }

    public void markProcessed(long chunkKey) {
        processedChunks.add(chunkKey);
        this.func_76185_a(); // mark dirty so it saves on next world save
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clearing first makes a load replace any keys already held instead of merging with them.
        processedChunks.clear();
        long[] arr = nbt.func_197645_o("chunks");
        for (long key : arr) {
            processedChunks.add(key);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        // Held while copying, so a markProcessed from another thread waits for the copy.
        synchronized (processedChunks) {
            long[] arr = new long[processedChunks.size()];
            int i = 0;
            for (long key : processedChunks) {
                arr[i++] = key;
            }
            nbt.func_197644_a("chunks", arr);
        }
        return nbt;
    }
}
