// Stand-in for Minecraft 1.16.5 (not the real game): the server's copy of a world.
package net.minecraft.world.server;

import java.nio.file.Path;

import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.world.storage.DimensionSavedDataManager;

public class ServerWorld extends World {
    private final DimensionSavedDataManager savedData;
    /** The world seed (0 unless set). */
    public long seed;

    /** A server world whose saved data lives in dataDir. */
    public ServerWorld(MinecraftServer server, RegistryKey<World> dimension, Path dataDir) {
        super(false, dimension, server);
        this.savedData = new DimensionSavedDataManager(dataDir);
    }

    /** The world seed. */
    public long func_72905_C() { return seed; }

    /** Saved data manager of this world. */
    public DimensionSavedDataManager func_217481_x() { return savedData; }

    /** Spawns particles for clients (recorded); returns the count sent. */
    public <T extends IParticleData> int func_195598_a(T type, double x, double y, double z, int count,
                                                        double dx, double dy, double dz, double speed) {
        particles.add(new ParticleRecord(type, x, y, z, count, dx, dy, dz, speed));
        return count;
    }
}
