// Stand-in for the Flutter camerax plugin: its instance manager, identity maps between ids and instances.
package io.flutter.plugins.camerax;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class InstanceManager {
    private final Map<Long, Object> instances = new HashMap<>();
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = 65536;

    /** The instance under an id. */
    public synchronized Object getInstance(Long identifier) {
        return instances.get(identifier);
    }

    /** Adds an instance that Dart made. */
    public synchronized void addDartCreatedInstance(Long identifier, Object instance) {
        // Overwrites silently on a negative or reused id, while the plugin's manager rejects both
        // with IllegalArgumentException and holds instances only weakly.
        instances.put(identifier, instance);
        identifiers.put(instance, identifier);
    }

    /** Whether the instance is held. */
    public synchronized boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }

    /** Adds an instance that the host made, under a new id. */
    public synchronized Long addHostCreatedInstance(Object instance) {
        Long identifier = nextIdentifier++;
        addDartCreatedInstance(identifier, instance);
        return identifier;
    }

    /** The id of a held instance. */
    public synchronized Long getIdentifierForStrongReference(Object instance) {
        return identifiers.get(instance);
    }
}
