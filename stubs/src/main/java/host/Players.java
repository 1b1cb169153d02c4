// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): players joining and leaving the server.
package host;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** A player logging in to (and out of) the integrated server, as the game does. */
public final class Players {
    private Players() {
    }

    /**
     * A new player joins: a ServerPlayerEntity in the overworld at (x, y, z), listed on the server,
     * added to the world, then PlayerLoggedInEvent.
     */
    public static ServerPlayerEntity join(MinecraftServer server, String name, double x, double y, double z) {
        ServerPlayerEntity player = new ServerPlayerEntity(server.overworld(), name);
        player.setPosition(x, y, z);
        login(server, player);
        return player;
    }

    /** A known player (inventory and all, as saved player data keeps it) logs in again. */
    public static void login(MinecraftServer server, ServerPlayerEntity player) {
        server.addPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The player logs out: off the server's list and out of the world. */
    public static void logout(MinecraftServer server, ServerPlayerEntity player) {
        server.removePlayer(player);
    }
}
