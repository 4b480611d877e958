// Stand-in for the Flutter camerax plugin: its instance manager, identity maps between ids and instances.
package io.flutter.plugins.camerax;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class Y_2 {
    private final Map<Long, Object> instances = new HashMap<>();
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = 65536;

    /** The instance under an id. */
    public synchronized Object f(Long identifier) {
        return instances.get(identifier);
    }

    /** Adds an instance that Dart made. */
    public synchronized void a(Long identifier, Object instance) {
        instances.put(identifier, instance);
        identifiers.put(instance, identifier);
    }

    /** Whether the instance is held. */
    public synchronized boolean d(Object instance) {
        return identifiers.containsKey(instance);
    }

    /** Adds an instance that the host made, under a new id. */
    public synchronized Long b(Object instance) {
        Long identifier = nextIdentifier++;
        a(identifier, instance);
        return identifier;
    }

    /** The id of a held instance. */
    public synchronized Long e(Object instance) {
        return identifiers.get(instance);
    }
}
