// Stand-in for Minecraft 1.16.5 (not the real game): a network connection (only passed around).
package net.minecraft.network;

public class NetworkManager {
}
