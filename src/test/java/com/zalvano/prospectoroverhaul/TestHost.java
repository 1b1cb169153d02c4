package com.zalvano.prospectoroverhaul;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import host.Host;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;

/**
 * Loads the mod once per test JVM, as the host does: a physical client with Patchouli, JEI and
 * GeckoLib reported present, in a fresh game folder whose blocks config a user already edited
 * (granite hardness 20). Other mods to load first come from the system property test.otherMods, and
 * a user's own copy of the guide already in the game folder from test.userGuide. The folder is deleted
 * when the JVM exits.
 */
public final class TestHost {
    public static final String EDITED_BLOCKS_TOML = "[stone_hardness]\n    graniteHardness = 20.0\n";

    private TestHost() {
    }

    public static synchronized Host host() {
        Host host = Host.get();
        if (host != null) return host;
        try {
            Path gameDir = Files.createTempDirectory("prospector-game");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(gameDir)));
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/prospectoroverhaul-blocks.toml"), EDITED_BLOCKS_TOML);
            String userGuide = System.getProperty("test.userGuide");
            if (userGuide != null) {
                Files.createDirectories(gameDir.resolve("docs"));
                Files.writeString(gameDir.resolve("docs/refined_prospecting.md"), userGuide);
            }
            List<Class<?>> otherMods = new ArrayList<>();
            for (String name : System.getProperty("test.otherMods", "").split(",")) {
                if (!name.isEmpty()) otherMods.add(Class.forName(name));
            }
            return Host.load(gameDir, Dist.CLIENT, List.of("patchouli", "jei", "geckolib"), otherMods);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running integrated server, started on the game folder's save when none runs. */
    public static synchronized MinecraftServer server() {
        Host host = host();
        MinecraftServer server = host.server();
        return server != null ? server : host.startServer(host.gameDir.resolve("saves/world"));
    }

    /**
     * Stops the running server (the shared one or a test's own) and has the host start one on saveDir;
     * the test stops it with host().stopServer(), and server() starts the shared one again when asked.
     */
    public static synchronized MinecraftServer ownServer(Path saveDir) {
        Host host = host();
        host.stopServer();
        return host.startServer(saveDir);
    }

    private static void delete(Path dir) {
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // nothing left to delete
        }
    }
}
