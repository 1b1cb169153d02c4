// Stand-in for Minecraft 1.16.5 (not the real game): the (integrated) server owning the worlds.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.TerrainGenerator;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/** Holds an overworld and a nether, one recipe manager and the players on line; saves under saveDir. */
public class MinecraftServer {
    private final Path saveDir;
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final List<ServerPlayerEntity> players = new ArrayList<>();

    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
    }

    /**
     * Loads the recipes on the classpath (data/<namespace>/recipes), creates the overworld (data in
     * saveDir/data) and the nether (saveDir/DIM-1/data), their new chunks filled by the host's
     * terrain generator.
     */
    public void start() {
        recipeManager.loadFromClasspath();
        worlds.put(World.field_234918_g_, new ServerWorld(this, World.field_234918_g_, saveDir.resolve("data")));
        worlds.put(World.field_234919_h_,
                new ServerWorld(this, World.field_234919_h_, saveDir.resolve("DIM-1").resolve("data")));
        for (ServerWorld w : worlds.values()) w.chunkGenerator = new TerrainGenerator();
    }

    /** Saves every world's saved data. */
    public void stop() {
        for (ServerWorld w : worlds.values()) w.func_217481_x().save();
    }

    public Path getSaveDir() { return saveDir; }
    public ServerWorld overworld() { return worlds.get(World.field_234918_g_); }
    public ServerWorld nether() { return worlds.get(World.field_234919_h_); }
    public ServerWorld getWorld(RegistryKey<World> key) { return worlds.get(key); }
    public Collection<ServerWorld> worlds() { return Collections.unmodifiableCollection(worlds.values()); }

    public RecipeManager func_199529_aN() { return recipeManager; }

    /** Players on line. */
    public List<ServerPlayerEntity> getPlayers() { return Collections.unmodifiableList(players); }

    /** A player joins: listed here and added to their world. */
    public void addPlayer(ServerPlayerEntity player) {
        if (!players.contains(player)) players.add(player);
        player.field_70170_p.func_217376_c(player);
    }

    public void removePlayer(ServerPlayerEntity player) {
        players.remove(player);
        player.field_70170_p.removeEntity(player);
    }
}
