// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): loads mods as Forge does and runs a server.
package host;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;

import net.minecraft.block.Blocks;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * The host program: loads the mods once per JVM in Forge's order (vanilla registries, mod
 * construction, event subscribers, registry events, configs, common then client setup) and
 * starts and stops servers.
 */
public final class Host {
    private static Host instance;

    public final Path gameDir;
    public final Dist dist;
    public final Report report = new Report();
    /** Mod id to its mod event bus, in load order (other mods first). */
    private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private final Map<String, Object> modInstances = new LinkedHashMap<>();
    private MinecraftServer server;

    private Host(Path gameDir, Dist dist) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
        this.dist = dist;
    }

    /**
     * Loads once per JVM; a later call returns the same Host whatever its arguments.
     *
     * @param presentModIds ids of mods reported present (e.g. "patchouli") without code here
     * @param otherMods     @Mod classes of other mods, constructed before the project's mods
     */
    public static synchronized Host load(Path gameDir, Dist dist, List<String> presentModIds,
                                         List<Class<?>> otherMods) {
        if (instance != null) return instance;
        Host host = new Host(gameDir, dist);
        try {
            host.loadMods(presentModIds, otherMods);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading failed: " + e, e);
        }
        instance = host;
        return host;
    }

    /** The loaded host, or null before {@link #load}. */
    public static synchronized Host get() {
        return instance;
    }

    private void loadMods(List<String> presentModIds, List<Class<?>> otherMods)
            throws IOException, ReflectiveOperationException {
        FMLPaths.setup(gameDir);
        FMLEnvironment.dist = dist;
        Files.createDirectories(gameDir);

        registerFields(Blocks.class, ForgeRegistries.BLOCKS);
        registerFields(Items.class, ForgeRegistries.ITEMS);
        registerFields(Enchantments.class, ForgeRegistries.ENCHANTMENTS);
        registerFields(TileEntityType.class, ForgeRegistries.TILE_ENTITIES);
        if (presentModIds.contains("patchouli")) {
            Item guideBook = new Item(new Item.Properties());
            guideBook.setRegistryName("patchouli", "guide_book");
            ForgeRegistries.ITEMS.register(guideBook);
        }

        // Which classes are mods: other mods as given; the project's from mods.toml + scanning.
        Map<String, Class<?>> mods = new LinkedHashMap<>();
        for (Class<?> c : otherMods) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) throw new IllegalArgumentException(c + " has no @Mod annotation");
            mods.put(mod.value(), c);
        }
        List<String> tomlIds = ClassScanner.modIdsFromModsToml();
        report.modsTomlIds.addAll(tomlIds);
        ClassScanner scanner = new ClassScanner();
        scanner.scan();
        ClassLoader loader = ClassScanner.loader();
        List<String> projectIds = new ArrayList<>();
        for (String name : scanner.modCandidates) {
            Class<?> c = loadClass(name, loader);
            Mod mod = c == null ? null : c.getAnnotation(Mod.class);
            if (mod != null && tomlIds.contains(mod.value()) && !mods.containsKey(mod.value())) {
                mods.put(mod.value(), c);
                projectIds.add(mod.value());
            }
        }
        Set<String> present = new LinkedHashSet<>(presentModIds);
        present.add("minecraft");
        present.add("forge");
        present.addAll(mods.keySet());
        ModList.get().addMods(present);

        for (Map.Entry<String, Class<?>> e : mods.entrySet()) {
            construct(e.getKey(), e.getValue());
        }
        registerSubscribers(scanner.subscriberCandidates, loader, projectIds);

        fireRegistryEvent(ForgeRegistries.BLOCKS);
        fireRegistryEvent(ForgeRegistries.ITEMS);
        fireRegistryEvent(ForgeRegistries.TILE_ENTITIES);
        fireRegistryEvent(ForgeRegistries.ENCHANTMENTS);
        countEntries(ForgeRegistries.BLOCKS);
        countEntries(ForgeRegistries.ITEMS);
        countEntries(ForgeRegistries.TILE_ENTITIES);
        countEntries(ForgeRegistries.ENCHANTMENTS);

        // Forge loads CLIENT configs on the physical client only; SERVER configs belong to a world.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() == ModConfig.Type.COMMON
                    || (config.getType() == ModConfig.Type.CLIENT && dist == Dist.CLIENT)) {
                loadConfig(config);
            }
        }

        List<FMLCommonSetupEvent> setups = new ArrayList<>();
        for (IEventBus bus : modBuses.values()) {
            FMLCommonSetupEvent event = new FMLCommonSetupEvent();
            // Each mod's FMLCommonSetupEvent is posted one mod after another, in load order. Forge
            // dispatches this event to mods in parallel. As in Forge, work enqueued through the
            // event runs only after every mod has received it.
            bus.post(event);
            setups.add(event);
        }
        for (FMLCommonSetupEvent event : setups) {
            event.runEnqueuedWork();
        }
        if (dist == Dist.CLIENT) {
            for (IEventBus bus : modBuses.values()) {
                bus.post(new FMLClientSetupEvent());
            }
        }
    }

    private static Class<?> loadClass(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private <V extends IForgeRegistryEntry<V>> void registerFields(Class<?> holder, IForgeRegistry<V> registry)
            throws IllegalAccessException {
        Class<V> type = registry.getRegistrySuperType();
        for (Field f : holder.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !type.isAssignableFrom(f.getType())) continue;
            Object value = f.get(null);
            if (value == null) continue;
            V entry = type.cast(value);
            if (entry.getRegistryName() == null) {
                report.problems.add(holder.getSimpleName() + "." + f.getName() + " has no registry name");
                continue;
            }
            registry.register(entry);
        }
    }

    private void construct(String modId, Class<?> modClass) throws ReflectiveOperationException {
        EventBus bus = new EventBus(modId);
        modBuses.put(modId, bus);
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(bus));
        ModLoadingContext.get().setActiveModId(modId);
        try {
            var ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            modInstances.put(modId, ctor.newInstance());
            report.modsConstructed.add(modId);
        } finally {
            FMLJavaModLoadingContext.setCurrent(null);
            ModLoadingContext.get().setActiveModId("minecraft");
        }
    }

    /** Registers @Mod.EventBusSubscriber classes of loaded mods that apply to the running side. */
    private void registerSubscribers(List<String> candidates, ClassLoader loader, List<String> projectIds) {
        for (String name : candidates) {
            Class<?> c = loadClass(name, loader);
            Mod.EventBusSubscriber sub = c == null ? null : c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            // An empty modid is taken as the first project mod found. Forge instead uses the mod
            // whose file contains the class.
            String modId = sub.modid().isEmpty() && !projectIds.isEmpty() ? projectIds.get(0) : sub.modid();
            if (!modBuses.containsKey(modId)) continue;
            if (sub.value().length > 0 && !Arrays.asList(sub.value()).contains(dist)) continue;
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBuses.get(modId) : MinecraftForge.EVENT_BUS;
            bus.register(c);
            report.subscribers.add(c.getName());
        }
    }

    private <V extends IForgeRegistryEntry<V>> void fireRegistryEvent(IForgeRegistry<V> registry) {
        for (IEventBus bus : modBuses.values()) {
            bus.post(new RegistryEvent.Register<>(registry));
        }
    }

    private void countEntries(IForgeRegistry<?> registry) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (var key : registry.getKeys()) {
            String ns = key.toString().substring(0, key.toString().indexOf(':'));
            counts.merge(ns, 1, Integer::sum);
        }
        report.registered.put(registry.getRegistryName().toString(), counts);
    }

    /**
     * Reads config/fileName (writing it with defaults and comments when absent); wrong, missing
     * or out-of-range values are put back to their defaults and the file rewritten.
     */
    private void loadConfig(ModConfig config) throws IOException {
        Path file = gameDir.resolve("config").resolve(config.getFileName());
        Files.createDirectories(file.getParent());
        boolean existed = Files.exists(file);
        CommentedFileConfig cfg = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build();
        boolean unreadable = false;
        if (existed) {
            try {
                cfg.load();
            } catch (ParsingException e) {
                report.problems.add("Unreadable config " + file + ": " + e.getMessage());
                // When the file cannot be parsed, it is emptied and then rewritten with defaults.
                // Forge for this version throws a config loading exception instead.
                cfg.clear();
                unreadable = true;
            }
        }
        ForgeConfigSpec spec = config.getSpec();
        int fixes = spec.correct(cfg);
        if (!existed || fixes > 0 || unreadable) {
            cfg.save();
            (existed ? report.configFilesCorrected : report.configFilesWritten).add(file);
        }
        // The config is set without posting ModConfig.Loading on the mod's bus, and the file is
        // not watched for later edits. Forge does both.
        spec.setConfig(cfg);
        report.configFilesLoaded.add(file);
    }

    /** The mod event bus of a loaded mod, or null. */
    public IEventBus modEventBus(String modId) {
        return modBuses.get(modId);
    }

    /** The constructed @Mod instance of a loaded mod, or null. */
    public Object modInstance(String modId) {
        return modInstances.get(modId);
    }

    /** Starts a server on saveDir and posts FMLServerStartingEvent. One server runs at a time. */
    public synchronized MinecraftServer startServer(Path saveDir) {
        if (server != null) throw new IllegalStateException("A server is already running");
        MinecraftServer s = new MinecraftServer(saveDir);
        // Unlike Forge, no SERVER config is loaded from the world's serverconfig folder as the
        // server starts. FMLServerStartingEvent is the only lifecycle event posted.
        s.start();
        server = s;
        MinecraftForge.EVENT_BUS.post(new FMLServerStartingEvent(s));
        return s;
    }

    public synchronized void stopServer() {
        if (server == null) return;
        MinecraftServer s = server;
        server = null;
        s.stop();
    }

    /** The running server, or null. */
    public synchronized MinecraftServer server() {
        return server;
    }

    /** What loading did. */
    public static final class Report {
        public final List<String> modsTomlIds = new ArrayList<>();
        public final List<String> modsConstructed = new ArrayList<>();
        public final List<String> subscribers = new ArrayList<>();
        /** Config files created with defaults. */
        public final List<Path> configFilesWritten = new ArrayList<>();
        /** Existing config files rewritten because values were put back to defaults. */
        public final List<Path> configFilesCorrected = new ArrayList<>();
        public final List<Path> configFilesLoaded = new ArrayList<>();
        /** Registry name ("minecraft:item"...) to namespace to number of entries. */
        public final Map<String, Map<String, Integer>> registered = new LinkedHashMap<>();
        public final List<String> problems = new ArrayList<>();

        public int count(IForgeRegistry<?> registry, String namespace) {
            return registered.getOrDefault(registry.getRegistryName().toString(), Collections.emptyMap())
                    .getOrDefault(namespace, 0);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("mods constructed: ").append(modsConstructed).append('\n');
            sb.append("event subscribers: ").append(subscribers.size()).append('\n');
            sb.append("config files written: ").append(configFilesWritten).append('\n');
            sb.append("config files corrected: ").append(configFilesCorrected).append('\n');
            registered.forEach((reg, counts) -> sb.append("registered in ").append(reg).append(": ")
                    .append(counts).append('\n'));
            if (!problems.isEmpty()) sb.append("problems: ").append(problems).append('\n');
            return sb.toString();
        }
    }
}
