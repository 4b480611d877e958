/*
 * A string-keyed option map: insertOption overwrites an earlier value, and retrieveOption returns
 * the fallback for a key never inserted.
 */
package impl;

import java.util.HashMap;
import java.util.Map;

public final class MutableOptions {
    private final Map<String, Object> options = new HashMap<>();

    public void insertOption(String key, Object value) {
        options.put(key, value);
    }

    public Object retrieveOption(String key, Object fallback) {
        return options.getOrDefault(key, fallback);
    }
}
