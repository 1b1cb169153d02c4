// Stand-in for Forge 1.16.5 (not the real loader): events about a chunk.
package net.minecraftforge.event.world;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final Chunk chunk;
    private final World world;

    /** The world is passed by whoever posts the event (the chunk stand-in need not know it). */
    public ChunkEvent(Chunk chunk, World world) {
        this.chunk = chunk;
        this.world = world;
    }

    public Chunk getChunk() {
        return chunk;
    }

    public World getWorld() {
        return world;
    }

    /** A chunk was loaded into a world. */
    public static class Load extends ChunkEvent {
        public Load(Chunk chunk, World world) {
            super(chunk, world);
        }
    }
}
