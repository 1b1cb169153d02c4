// Stand-in for Minecraft 1.16.5 (not the real game): thrown for an id with characters a resource id does not allow.
package net.minecraft.util;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
