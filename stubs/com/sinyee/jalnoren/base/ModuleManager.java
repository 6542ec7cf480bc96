// Stand-in for the SDK's module registry: module implementations by name.
package com.sinyee.jalnoren.base;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {

    private static final Map<String, Object> MODULES = new HashMap<>();

    /**
     * Registers the implementation under the name, replacing an earlier one; null removes it.
     */
    public static synchronized void register(String name, Object impl) {
        if (impl == null) {
            MODULES.remove(name);
        } else {
            MODULES.put(name, impl);
        }
    }

    /**
     * The implementation registered under the name, or null.
     */
    public static synchronized Object getModule(String name) {
        return MODULES.get(name);
    }
}
