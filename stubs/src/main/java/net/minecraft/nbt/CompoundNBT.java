// Stand-in for Minecraft 1.16.5 (not the real game): an NBT compound, a typed string-keyed map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps keys in insertion order, whereas the game's compound uses a hash map with no set order.
 */
public class CompoundNBT implements INBT {
    /** Values: Byte, Integer, Long, Float, Double, String, int[], long[], or an INBT (compound/list). */
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override public byte func_74732_a() { return 10; }

    /** The keys present. */
    public Set<String> func_150296_c() { return map.keySet(); }

    /** Contains key. */
    public boolean func_74764_b(String key) { return map.containsKey(key); }

    public void remove(String key) { map.remove(key); }

    public boolean isEmpty() { return map.isEmpty(); }

    private Number num(String key) {
        return map.get(key) instanceof Number n ? n : 0;
    }

    // --- numbers ---
    public void func_74774_a(String key, byte v) { map.put(key, v); }
    public byte func_74771_c(String key) { return num(key).byteValue(); }

    public void func_74768_a(String key, int v) { map.put(key, v); }
    public int func_74762_e(String key) { return num(key).intValue(); }

    public void func_74772_a(String key, long v) { map.put(key, v); }
    public long func_74763_f(String key) { return num(key).longValue(); }

    public void func_74776_a(String key, float v) { map.put(key, v); }
    public float func_74760_g(String key) { return num(key).floatValue(); }

    public void func_74780_a(String key, double v) { map.put(key, v); }
    public double func_74769_h(String key) { return num(key).doubleValue(); }

    /** Booleans are stored as a byte 0/1. */
    public void func_74757_a(String key, boolean v) { map.put(key, (byte) (v ? 1 : 0)); }
    public boolean func_74767_n(String key) { return num(key).byteValue() != 0; }

    // --- strings and arrays ---
    public void func_74778_a(String key, String v) { map.put(key, Objects.requireNonNull(v)); }
    public String func_74779_i(String key) { return map.get(key) instanceof String s ? s : ""; }

    public void func_197644_a(String key, long[] v) { map.put(key, v.clone()); }
    public long[] func_197645_o(String key) { return map.get(key) instanceof long[] a ? a : new long[0]; }

    // --- UUID (stored as four ints, most significant first) ---
    public void func_186854_a(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        map.put(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    public boolean func_186855_b(String key) { return map.get(key) instanceof int[] a && a.length == 4; }

    /** The UUID under key (throws when absent, as there is no sensible default). */
    public UUID func_186857_a(String key) {
        if (!func_186855_b(key)) throw new IllegalArgumentException("No UUID under " + key);
        int[] a = (int[]) map.get(key);
        long hi = ((long) a[0] << 32) | (a[1] & 0xffffffffL);
        long lo = ((long) a[2] << 32) | (a[3] & 0xffffffffL);
        return new UUID(hi, lo);
    }

    // --- nested elements ---
    public INBT put(String key, INBT v) {
        // A null value throws NullPointerException here; the game throws IllegalArgumentException.
        Object old = map.put(key, Objects.requireNonNull(v));
        return old instanceof INBT n ? n : null;
    }

    public INBT func_218657_a(String key, INBT v) { return put(key, v); }

    /** Nested compound, empty when absent. */
    public CompoundNBT func_74775_l(String key) { return map.get(key) instanceof CompoundNBT c ? c : new CompoundNBT(); }

    /** List under key whose elements have the type id (or which is empty); empty list otherwise. */
    public ListNBT func_150295_c(String key, int type) {
        if (map.get(key) instanceof ListNBT l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListNBT();
    }

    @Override
    public CompoundNBT copy() {
        CompoundNBT out = new CompoundNBT();
        map.forEach((k, v) -> {
            Object c = v;
            if (v instanceof INBT n) c = n.copy();
            else if (v instanceof int[] a) c = a.clone();
            else if (v instanceof long[] a) c = a.clone();
            out.map.put(k, c);
        });
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundNBT c) || !c.map.keySet().equals(map.keySet())) return false;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object a = e.getValue(), b = c.map.get(e.getKey());
            boolean same = a instanceof int[] x ? b instanceof int[] y && java.util.Arrays.equals(x, y)
                    : a instanceof long[] x ? b instanceof long[] y && java.util.Arrays.equals(x, y)
                    : a.equals(b);
            if (!same) return false;
        }
        return true;
    }

    /**
     * Hashes keys only, where the game hashes keys and values; equal compounds still hash alike.
     */
    @Override public int hashCode() { return map.keySet().hashCode(); }

    @Override
    public String toString() {
        // Unlike the game's SNBT text, numbers get no type suffix such as 1b or 5L, arrays lack
        // the I; or L; prefix, and strings are quoted without escaping.
        StringBuilder sb = new StringBuilder("{");
        map.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            sb.append(k).append(':');
            if (v instanceof int[] a) sb.append(java.util.Arrays.toString(a));
            else if (v instanceof long[] a) sb.append(java.util.Arrays.toString(a));
            else if (v instanceof String s) sb.append('"').append(s).append('"');
            else sb.append(v);
        });
        return sb.append('}').toString();
    }
}
