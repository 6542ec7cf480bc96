package com.sinyee.jalnoren.baseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.base.AppModule;
import com.sinyee.jalnoren.base.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppModuleManagerTest {

    private static class RecordingModule extends AppModule<Object> {
        final String name;
        final List<String> results = new ArrayList<>();

        RecordingModule(Context context, String name) {
            super(context);
            this.name = name;
        }

        @Override
        public String getModuleName() {
            return name;
        }

        @Override
        protected Object getModuleImpl() {
            return this;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            results.add((activity == null ? "null" : activity.getClass().getSimpleName()) + " " + requestCode + " " + resultCode);
        }
    }

    @Test
    public void onActivityResultReachesEveryRegisteredModule() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingModule first = new RecordingModule(context, "AppModuleManagerTest.first");
        RecordingModule replaced = new RecordingModule(context, "AppModuleManagerTest.second");
        RecordingModule second = new RecordingModule(context, "AppModuleManagerTest.second");
        first.register();
        replaced.register();
        second.register(); // same name: replaces the earlier module
        assertSame(second, ModuleManager.getModule("AppModuleManagerTest.second"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppModuleManager.get().onActivityResult(activity, 4242, 1, null);

        assertEquals(List.of("Activity 4242 1"), first.results);
        assertEquals(List.of("Activity 4242 1"), second.results);
        assertEquals(List.of(), replaced.results);
    }
}
