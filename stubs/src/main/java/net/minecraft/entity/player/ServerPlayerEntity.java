// Stand-in for Minecraft 1.16.5 (not the real game): a player on the server.
package net.minecraft.entity.player;

import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    public ServerPlayerEntity(ServerWorld world, String username) {
        super(world, username);
    }
}
