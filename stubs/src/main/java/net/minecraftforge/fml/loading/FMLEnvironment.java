// Stand-in for Forge 1.16.5 (not the real loader): the side the game is running as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the loader before any mod is constructed. */
    public static Dist dist = Dist.CLIENT;
}
