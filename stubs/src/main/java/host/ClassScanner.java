// Stand-in host for Minecraft 1.16.5 / Forge (not the real loader): finds mod classes on the classpath.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

/**
 * Reads class files as bytes (without loading them) and keeps the names of those whose bytes
 * mention an annotation descriptor. Roots are java.class.path (with the Class-Path of manifest-only
 * jars) and the URLs of any URLClassLoader around the context class loader.
 */
public final class ClassScanner {
    static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    final List<String> modCandidates = new ArrayList<>();
    final List<String> subscriberCandidates = new ArrayList<>();
    /** Other annotation descriptors asked for (e.g. by JEI), each with the classes that mention it. */
    public final Map<String, List<String>> annotated = new LinkedHashMap<>();

    private final byte[] modBytes = MOD_DESC.getBytes(StandardCharsets.US_ASCII);
    private final byte[] subscriberBytes = SUBSCRIBER_DESC.getBytes(StandardCharsets.US_ASCII);
    private final Set<String> seenClasses = new LinkedHashSet<>();

    public ClassScanner(String... otherDescriptors) {
        for (String d : otherDescriptors) annotated.put(d, new ArrayList<>());
    }

    public static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ClassScanner.class.getClassLoader();
    }

    /** Every modId listed in a META-INF/mods.toml on the classpath. */
    static List<String> modIdsFromModsToml() throws IOException {
        List<String> ids = new ArrayList<>();
        Enumeration<URL> urls = loader().getResources("META-INF/mods.toml");
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            try (InputStream in = url.openStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Config toml = new TomlParser().parse(reader);
                Object mods = toml.get("mods");
                if (mods instanceof List<?> list) {
                    for (Object m : list) {
                        if (m instanceof Config mod && mod.get("modId") instanceof String id && !ids.contains(id)) {
                            ids.add(id);
                        }
                    }
                }
            }
        }
        return ids;
    }

    public void scan() throws IOException {
        Set<Path> roots = new LinkedHashSet<>();
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        for (ClassLoader cl = loader(); cl != null; cl = cl.getParent()) {
            if (cl instanceof URLClassLoader ucl) {
                for (URL url : ucl.getURLs()) {
                    if ("file".equals(url.getProtocol())) {
                        try {
                            roots.add(Paths.get(url.toURI()).toAbsolutePath().normalize());
                        } catch (Exception ignored) {
                            // not a plain file path
                        }
                    }
                }
            }
        }
        Set<Path> done = new LinkedHashSet<>();
        List<Path> queue = new ArrayList<>(roots);
        while (!queue.isEmpty()) {
            Path root = queue.remove(0);
            if (!done.add(root) || !Files.exists(root)) continue;
            if (Files.isDirectory(root)) {
                scanDir(root);
            } else if (root.toString().endsWith(".jar")) {
                queue.addAll(scanJar(root));
            }
        }
    }

    private void scanDir(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                if (rel.endsWith(".class")) {
                    check(rel, Files.readAllBytes(p));
                }
            }
        }
    }

    /** Scans a jar's classes; returns the extra roots its manifest Class-Path names. */
    private List<Path> scanJar(Path jar) throws IOException {
        List<Path> extra = new ArrayList<>();
        try (JarFile jf = new JarFile(jar.toFile())) {
            Enumeration<JarEntry> entries = jf.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();
                String name = e.getName();
                if (name.endsWith(".class") && !name.startsWith("META-INF/")) {
                    try (InputStream in = jf.getInputStream(e)) {
                        check(name, in.readAllBytes());
                    }
                }
            }
            Manifest mf = jf.getManifest();
            String classPath = mf == null ? null : mf.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath != null) {
                for (String token : classPath.trim().split("\\s+")) {
                    if (token.isEmpty()) continue;
                    try {
                        URI uri = jar.getParent().toUri().resolve(token);
                        extra.add(Paths.get(uri).toAbsolutePath().normalize());
                    } catch (Exception ignored) {
                        // unusable entry
                    }
                }
            }
        }
        return extra;
    }

    private void check(String path, byte[] bytes) {
        if (path.endsWith("module-info.class") || path.endsWith("package-info.class")) return;
        String className = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        if (!seenClasses.add(className)) return;
        // A class is taken as a candidate when its bytes contain the descriptor anywhere, even
        // outside an annotation. Forge's loader instead reads the class annotations with ASM.
        if (contains(bytes, modBytes)) modCandidates.add(className);
        if (contains(bytes, subscriberBytes)) subscriberCandidates.add(className);
        for (Map.Entry<String, List<String>> e : annotated.entrySet()) {
            if (contains(bytes, e.getKey().getBytes(StandardCharsets.US_ASCII))) e.getValue().add(className);
        }
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
