// Stand-in for Forge 1.16.5 (not the real loader): entries registered when their registry's event fires.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;

public class DeferredRegister<T extends IForgeRegistryEntry<T>> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final List<RegistryObject<T>> objects = new ArrayList<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B extends IForgeRegistryEntry<B>> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /** Adds an entry made by the supplier when the registry event fires, named modid:name. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries after the registry event");
        if (entries.containsKey(name)) throw new IllegalArgumentException("Duplicate registration " + name);
        entries.put(name, supplier);
        RegistryObject<I> ro = RegistryObject.of(new ResourceLocation(modid, name), registry);
        @SuppressWarnings("unchecked")
        RegistryObject<T> asT = (RegistryObject<T>) (RegistryObject<?>) ro;
        objects.add(asT);
        return ro;
    }

    /** Every entry added so far, in order. */
    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableList(objects);
    }

    /** Listens on the mod's bus for this registry's event. */
    public void register(IEventBus bus) {
        bus.register(new Object() {
            @SubscribeEvent
            public void onRegister(RegistryEvent.Register<?> event) {
                // Picks its event by registry identity, where Forge compares the event's generic
                // type with the registry's super type.
                if (event.getRegistry() == registry) {
                    addEntries();
                }
            }
        });
    }

    private void addEntries() {
        seenRegisterEvent = true;
        for (Map.Entry<String, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            if (value == null) throw new NullPointerException("Supplier for " + modid + ":" + e.getKey() + " gave null");
            value.setRegistryName(new ResourceLocation(modid, e.getKey()));
            // Unlike Forge, the RegistryObjects are not updated here; each one finds its entry
            // itself on its first get().
            registry.register(value);
        }
    }
}
