// Stand-in for Minecraft 1.16.5 (not the real game): named per-world data saved with the world.
package net.minecraft.world.storage;

import net.minecraft.nbt.CompoundNBT;

public abstract class WorldSavedData {
    private final String name;
    private boolean dirty;

    public WorldSavedData(String name) {
        this.name = name;
    }

    /** Reads the data from NBT. */
    public abstract void func_76184_a(CompoundNBT nbt);

    /** Writes the data into the NBT and returns it. */
    public abstract CompoundNBT func_189551_b(CompoundNBT nbt);

    /** Marks the data as changed. */
    public void func_76185_a() { dirty = true; }

    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }
    public String getName() { return name; }
}
