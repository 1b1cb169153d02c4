// Stand-in for Minecraft 1.16.5 (not the real game): the client's copy of a world.
package net.minecraft.client.world;

import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;

/** A client-side world: func_201670_d is true and there is no server. */
public class ClientWorld extends World {
    public ClientWorld(RegistryKey<World> dimension) {
        super(true, dimension);
    }
}
