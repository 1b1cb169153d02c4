import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;

import host.Host;
import net.minecraftforge.api.distmarker.Dist;

/**
 * Loads the mod in the stand-in host with a game folder of its own, starts the integrated server
 * and prints what loading did.
 */
public class LoadExample {
    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("prospectoroverhaul-example");
        Host host = Host.load(gameDir, Dist.CLIENT, List.of(), List.of());
        host.startServer(gameDir.resolve("saves/example"));

        System.out.println("game folder: " + gameDir);
        System.out.print(host.report);
        System.out.println("stone layers registered: " + ProspectorRegistry.getLayers().size());
        System.out.println("guide exported: "
                + Files.exists(gameDir.resolve("docs/refined_prospecting.md")));
        host.stopServer();
    }
}
