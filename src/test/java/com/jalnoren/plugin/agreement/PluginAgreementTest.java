/*
 * Checks the agreement module at app start and in its later steps. Its config must list the
 * GamePay plugin and a phone width above zero. User info must stay off until the privacy flag is
 * stored and onApplicationCreate runs again. afterSDKInit must set the base URL from
 * BASE_URL_COMMON only when the app is not international.
 */
package com.jalnoren.plugin.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.utils.SpUtil;
import com.sinyee.jalnoren.agreement.core.AgreementConfig;
import com.sinyee.jalnoren.agreement.core.AgreementManagerImpl;
import com.sinyee.jalnoren.base.ModuleManager;
import com.sinyee.jalnoren.baseservice.impl.AgreementManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginAgreementTest {

    @Test
    public void initialisedAtStartAndUpdatesUnlessInternational() {
        AgreementConfig config = AgreementManagerImpl.INSTANCE.getConfig();
        assertTrue(config.getAppInfo().getPlugins().contains(AppModuleName.GamePay));
        assertTrue(config.getPhoneInfo().getWidth() > 0);
        // User info starts off because the privacy flag has not been stored yet.
        assertFalse(AgreementManager.get().isUserInfoEnabled());

        AppModule<?> module = (AppModule<?>) ModuleManager.getModule(AppModuleName.Agreement);
        // The flag has to be stored before onApplicationCreate, which is the step that reads it.
        SpUtil.putBoolean(WebAgreementManager.KEY_AGREE_PRIVACY, true);
        module.onApplicationCreate();
        assertTrue(AgreementManager.get().isUserInfoEnabled());

        App.get().METADATA.putBoolean("INTERNATIONAL", false);
        // Both international flags are cleared so that this call takes the non-international path.
        App.get().METADATA.putBoolean("DOMESTIC_CHANNEL_INTERNATIONAL", false);
        App.get().METADATA.putString("BASE_URL_COMMON", "http://127.0.0.1:1/common/");
        module.afterSDKInit();
        assertEquals("http://127.0.0.1:1/common/", AgreementManagerImpl.INSTANCE.getBaseUrl());

        // The URL is reset to null so the next assertion shows that afterSDKInit leaves it unset
        // for an international app.
        AgreementManagerImpl.INSTANCE.setBaseUrl(null);
        App.get().METADATA.putBoolean("INTERNATIONAL", true);
        module.afterSDKInit();
        assertNull(AgreementManagerImpl.INSTANCE.getBaseUrl());
    }
}
