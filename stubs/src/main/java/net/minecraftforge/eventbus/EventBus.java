// Stand-in for Forge 1.16.5 (not the real loader): the event bus implementation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listeners are called in registration order. Once an event is canceled, later listeners
 * do not see it.
 */
public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) {
            return; // a second registration of the same target is ignored
        }
        boolean isClass = target instanceof Class;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (!seen.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) continue;
                methods.add(m);
            }
        }
        for (Method m : methods) {
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m
                        + " must take exactly one Event argument");
            }
            m.setAccessible(true);
            Class<?> eventType = m.getParameterTypes()[0];
            Type generic = null;
            Type param = m.getGenericParameterTypes()[0];
            if (GenericEvent.class.isAssignableFrom(eventType) && param instanceof ParameterizedType p) {
                generic = p.getActualTypeArguments()[0];
                if (generic instanceof ParameterizedType gp) generic = gp.getRawType();
                if (!(generic instanceof Class)) generic = null; // wildcard or type variable: any
            }
            Object instance = isClass ? null : target;
            listeners.add(new Listener(eventType, generic, event -> invoke(m, instance, event)));
        }
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The listener's event type cannot be read from a plain lambda, so it is learnt per event
     * class: an event class the lambda's cast rejects is remembered and skipped afterwards.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge works out the lambda's event type when the listener is added and throws if it
        // cannot; this stub hands every event to the lambda and learns from failed casts.
        Consumer<Event> raw = (Consumer<Event>) consumer;
        Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();
        listeners.add(new Listener(Event.class, null, event -> {
            Boolean known = accepts.get(event.getClass());
            if (Boolean.FALSE.equals(known)) return;
            try {
                raw.accept(event);
                accepts.put(event.getClass(), Boolean.TRUE);
            } catch (ClassCastException e) {
                if (known == null && isCastAtEntry(e)) {
                    accepts.put(event.getClass(), Boolean.FALSE);
                } else {
                    throw e;
                }
            }
        }));
    }

    /** True when the cast failed in the lambda's own entry, not inside the handler's body. */
    private static boolean isCastAtEntry(ClassCastException e) {
        StackTraceElement[] trace = e.getStackTrace();
        if (trace.length == 0) return true;
        String top = trace[0].getClassName();
        return top.equals(EventBus.class.getName()) || top.startsWith(EventBus.class.getName() + "$")
                || top.contains("$$Lambda");
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            // Forge orders listeners by EventPriority and still passes a canceled event to
            // listeners that ask to receive canceled events; this stub keeps registration order
            // and stops at the first cancel.
            if (event.isCanceled()) break;
            if (!l.type.isInstance(event)) continue;
            if (l.generic != null && event instanceof GenericEvent<?> g && !l.generic.equals(g.getGenericType())) {
                continue;
            }
            l.handler.accept(event);
        }
        return event.isCanceled();
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    private record Listener(Class<?> type, Type generic, Consumer<Event> handler) {
    }
}
