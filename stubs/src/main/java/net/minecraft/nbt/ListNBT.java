// Stand-in for Minecraft 1.16.5 (not the real game): an NBT list.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListNBT extends AbstractList<INBT> implements INBT {
    private final List<INBT> list = new ArrayList<>();

    @Override public INBT get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public INBT set(int i, INBT v) { return list.set(i, Objects.requireNonNull(v)); }
    @Override public void add(int i, INBT v) { list.add(i, Objects.requireNonNull(v)); }
    @Override public INBT remove(int i) { return list.remove(i); }

    /** The compound at index i, or an empty compound when it is not one. */
    public CompoundNBT func_150305_b(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundNBT c) return c;
        return new CompoundNBT();
    }

    /** Type id of the elements (0 when empty). */
    public int elementType() { return list.isEmpty() ? 0 : list.get(0).func_74732_a(); }

    @Override public byte func_74732_a() { return 9; }

    @Override
    public ListNBT copy() {
        ListNBT out = new ListNBT();
        for (INBT e : list) out.add(e.copy());
        return out;
    }
}
