// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): the plain terrain of new chunks.
package host;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * Fills a new chunk, the same way for the same chunk coordinates: bedrock at y 0 with scattered bedrock
 * at y 1..4 (fewer the higher), stone up to sea level with small blobs of each vanilla ore in its depth
 * band, a cave of air, and dirt under a grass top. Nothing above {@link #TOP}.
 */
public final class TerrainGenerator implements World.ChunkGenerator {
    public static final int SEA_LEVEL = 62;
    /** The grass layer; dirt lies between it and sea level. */
    public static final int TOP = 65;
    /** The cave: local x 1..4, z 2..13, y CAVE_MIN_Y..CAVE_MAX_Y (off the chunk's middle columns). */
    public static final int CAVE_MIN_Y = 20;
    public static final int CAVE_MAX_Y = 24;

    /** Ore, lowest and highest y of a blob's start, blobs per chunk, blocks per blob at most. */
    private record OreKind(Block ore, int minY, int maxY, int blobs, int size) {}

    private static final OreKind[] ORES = {
        new OreKind(Blocks.field_150365_q, 5, 60, 6, 8),  // coal
        new OreKind(Blocks.field_150366_p, 5, 56, 5, 6),  // iron
        new OreKind(Blocks.field_150352_o, 5, 32, 2, 5),  // gold
        new OreKind(Blocks.field_150369_x, 5, 30, 1, 5),  // lapis
        new OreKind(Blocks.field_150450_ax, 5, 16, 3, 5), // redstone
        new OreKind(Blocks.field_150482_ag, 5, 16, 1, 4), // diamond
        new OreKind(Blocks.field_150412_bA, 5, 32, 1, 1), // emerald
    };

    @Override
    public void generate(Chunk chunk) {
        int bx = chunk.getChunkX() << 4;
        int bz = chunk.getChunkZ() << 4;
        Random rand = new Random(chunk.getChunkX() * 341873128712L + chunk.getChunkZ() * 132897987541L);
        BlockPos.Mutable pos = new BlockPos.Mutable();
        BlockState bedrock = Blocks.field_150357_h.func_176223_P();
        BlockState stone = Blocks.field_150348_b.func_176223_P();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y <= TOP; y++) {
                    BlockState state;
                    if (y == 0) state = bedrock;
                    else if (y <= 4) state = rand.nextInt(5) < 5 - y ? bedrock : stone;
                    else if (y <= SEA_LEVEL) state = stone;
                    else if (y < TOP) state = Blocks.field_150346_d.func_176223_P();
                    else state = Blocks.field_196658_i.func_176223_P();
                    chunk.func_177436_a(pos.func_181079_c(bx + x, y, bz + z), state, false);
                }
            }
        }
        for (int x = 1; x <= 4; x++) {
            for (int z = 2; z <= 13; z++) {
                for (int y = CAVE_MIN_Y; y <= CAVE_MAX_Y; y++) {
                    chunk.func_177436_a(pos.func_181079_c(bx + x, y, bz + z),
                            Blocks.field_201941_jj.func_176223_P(), false);
                }
            }
        }
        for (OreKind kind : ORES) {
            for (int i = 0; i < kind.blobs; i++) blob(chunk, rand, kind, bx, bz);
        }
    }

    /** A blob grown from a stone start by random steps, replacing stone only. */
    private static void blob(Chunk chunk, Random rand, OreKind kind, int bx, int bz) {
        BlockPos.Mutable pos = new BlockPos.Mutable();
        do {
            pos.func_181079_c(bx + rand.nextInt(16), kind.minY + rand.nextInt(kind.maxY - kind.minY + 1),
                    bz + rand.nextInt(16));
        } while (chunk.func_180495_p(pos).func_177230_c() != Blocks.field_150348_b);
        int x = pos.func_177958_n(), y = pos.func_177956_o(), z = pos.func_177952_p();
        for (int n = 0; n < kind.size; n++) {
            pos.func_181079_c(x, y, z);
            if (chunk.func_180495_p(pos).func_177230_c() == Blocks.field_150348_b) {
                chunk.func_177436_a(pos, kind.ore.func_176223_P(), false);
            }
            switch (rand.nextInt(3)) {
                case 0 -> x = Math.max(bx, Math.min(bx + 15, x + rand.nextInt(3) - 1));
                case 1 -> y = Math.max(kind.minY, Math.min(kind.maxY, y + rand.nextInt(3) - 1));
                default -> z = Math.max(bz, Math.min(bz + 15, z + rand.nextInt(3) - 1));
            }
        }
    }
}
