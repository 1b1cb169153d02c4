// Stand-in for Forge 1.16.5 (not the real loader): well-known game folders.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path;

    public Path get() {
        if (path == null) throw new IllegalStateException(name() + " is not set up yet");
        return path;
    }

    /** Loader side: sets the game folder. */
    public static void setup(Path gameDir) {
        GAMEDIR.path = gameDir.toAbsolutePath().normalize();
    }
}
