// Stand-in for Minecraft 1.16.5 (not the real game): the player on the client.
package net.minecraft.client.entity.player;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;

/** The local player, living in the client's world. */
public class ClientPlayerEntity extends PlayerEntity {
    public ClientPlayerEntity(ClientWorld world, String username) {
        super(world, username);
    }
}
