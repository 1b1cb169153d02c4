// Stand-in for Minecraft 1.16.5 (not the real game): chunk coordinates.
package net.minecraft.util.math;

public class ChunkPos {
    public final int field_77276_a;
    public final int field_77275_b;

    public ChunkPos(int x, int z) {
        this.field_77276_a = x;
        this.field_77275_b = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    /** First / last block x and z of the chunk. */
    public int func_180334_c() { return field_77276_a << 4; }
    public int func_180333_d() { return field_77275_b << 4; }
    public int func_180332_e() { return (field_77276_a << 4) + 15; }
    public int func_180330_f() { return (field_77275_b << 4) + 15; }

    /** The chunk's key: x in the low 32 bits, z in the high 32 bits. */
    public long func_201841_a() {
        return (field_77276_a & 0xffffffffL) | (field_77275_b & 0xffffffffL) << 32;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.field_77276_a == field_77276_a && c.field_77275_b == field_77275_b;
    }

    @Override public int hashCode() { return Long.hashCode(func_201841_a()); }

    @Override public String toString() { return "[" + field_77276_a + ", " + field_77275_b + "]"; }
}
