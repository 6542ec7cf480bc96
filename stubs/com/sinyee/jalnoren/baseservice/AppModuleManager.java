// Stand-in for the SDK's module lifecycle manager: holds the app's modules and hands each lifecycle call to every one.
package com.sinyee.jalnoren.baseservice;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.base.AppModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppModuleManager {

    private static final AppModuleManager INSTANCE = new AppModuleManager();

    private final Map<String, AppModule<?>> modules = new LinkedHashMap<>();

    public static AppModuleManager get() {
        return INSTANCE;
    }

    /**
     * Adds the module; one registered earlier under the same name is replaced.
     */
    public synchronized void register(AppModule<?> module) {
        modules.put(module.getModuleName(), module);
    }

    /**
     * The modules in the order they were first registered.
     */
    public synchronized List<AppModule<?>> getModules() {
        return new ArrayList<>(modules.values());
    }

    public void onApplicationCreate() {
        for (AppModule<?> module : getModules()) {
            module.onApplicationCreate();
        }
    }

    public void afterSDKInit() {
        for (AppModule<?> module : getModules()) {
            module.afterSDKInit();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AppModule<?> module : getModules()) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
