// Stand-in for Forge 1.16.5 (not the real loader): the physical side a game runs on.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
