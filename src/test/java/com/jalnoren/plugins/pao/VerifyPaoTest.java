package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.listeners.VerifyListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyPaoTest {

    /** A module that records the results handed to every module. */
    static class ProbeModule extends AppModule<Object> {
        int requestCode = -1;
        int resultCode;

        ProbeModule(Context context) {
            super(context);
        }

        @Override
        public String getModuleName() {
            return "VerifyProbe";
        }

        @Override
        protected Object getModuleImpl() {
            return this;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    private ProbeModule probe;

    @Before
    public void setUp() {
        probe = new ProbeModule(App.get());
        probe.register();
    }

    @Test
    public void withoutListenerThePassedGateReachesModulesWithTheCode() {
        // The Verify stand-in is registered by the app at start.
        VerifyPao.showVerify(1, 8116, "16");

        assertEquals(8116, probe.requestCode);
        assertEquals(Activity.RESULT_OK, probe.resultCode);
    }

    @Test
    public void withListenerOnlyTheListenerIsTold() {
        final boolean[] passed = {false};
        VerifyPao.showVerify(1, 8116, "16", new VerifyListener() {
            @Override
            public void verifySuccessful() {
                passed[0] = true;
            }

            @Override
            public void verifyFailure(boolean isMulti) {
            }
        });

        assertTrue(passed[0]);
        assertEquals(-1, probe.requestCode);
    }
}
