// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): the server's tick loop.
package host;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** Advances worlds as the game does each tick. */
public final class GameLoop {
    private GameLoop() {
    }

    /** One server tick: every world of the server. */
    public static void tickServer(MinecraftServer server) {
        for (World world : server.worlds()) tickWorld(world);
    }

    /**
     * One tick of a world: WorldTickEvent START, its ticking tile entities, its entities, its
     * players (each with PlayerTickEvent START and END around its tick), WorldTickEvent END, and
     * the game time advanced.
     */
    public static void tickWorld(World world) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, world));
        world.tickTileEntities();
        for (PlayerEntity player : world.players.toArray(new PlayerEntity[0])) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        for (Entity entity : world.entities.toArray(new Entity[0])) {
            if (!(entity instanceof PlayerEntity)) entity.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, world));
        world.setGameTime(world.func_82737_E() + 1);
    }
}
