/*
 * Registers null for each plug-in module name, then checks that every Pao facade falls back to a
 * neutral result. Queries answer with an empty string, false or 0. Actions return without invoking
 * any callback, so callers keep working when ModuleManager holds no module for a name.
 */
package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.jalnoren.app.App;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.listeners.VerifyListener;
import com.sinyee.jalnoren.base.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observer;

@RunWith(RobolectricTestRunner.class)
public class AbsentPluginPaoTest {

    @Before
    public void removePlugins() {
        // These are the module names the facades below look up; a name left off would let a
        // registered module answer instead.
        String[] names = {AppModuleName.Account, AppModuleName.BBAdSystem, AppModuleName.GoogleDownloadSound,
                AppModuleName.HotFix, AppModuleName.JalnorenUpdate, AppModuleName.MathCustom, AppModuleName.ParentCenter,
                AppModuleName.PayView, AppModuleName.RewardedVideo, AppModuleName.Verify};
        for (String name : names) {
            // Each name is registered with null so the facades find no module behind it.
            ModuleManager.register(name, null);
        }
    }

    @Test
    public void queriesAnswerTheAbsentValues() {
        // With no BBAdSystem module, the ad data for id 16 is an empty string, not null.
        assertEquals("", BBAdSystemPao.getADData("16"));
        assertFalse(BBAdSystemPao.showRecommendAd("1"));
        assertFalse(GoogleDownloadSoundPao.isShowLoadingView());
        assertEquals("", GoogleDownloadSoundPao.gameGetSoundPath());
        assertEquals("", HotFixPao.getGamePatchPath());
        assertFalse(ParentCenterPao.getTrafficProtectionState());
        assertFalse(RewardedVideoPao.isPlayRewardedVideo());
        assertFalse(JalnorenUpdatePao.INSTANCE.isUpdate());
        assertFalse(JalnorenUpdatePao.INSTANCE.isForceUpdate());
        assertEquals(0, JalnorenUpdatePao.INSTANCE.getUpdateDownloadStatus());
    }

    @Test
    public void actionsDoNothing() {
        AccountPao.showLogout();
        MathCustomPao.INSTANCE.playVideo("a.mp4");
        // Both callbacks fail the test if they are reached during the call, so passing means the
        // gate was neither shown nor answered.
        VerifyPao.showVerify(1, 8116, "16", new VerifyListener() {
            @Override
            public void verifySuccessful() {
                fail("no gate without the Verify plug-in");
            }

            @Override
            public void verifyFailure(boolean isMulti) {
                fail("no gate without the Verify plug-in");
            }
        });
        // The Observer likewise fails on any callback, so passing means no pay flow began.
        PayViewPao.toPay(App.get().getCurAct(), null, new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                fail("no pay page without the PayView plug-in");
            }

            @Override
            public void onError(Throwable e) {
                fail("no pay page without the PayView plug-in");
            }

            @Override
            public void onNext(Boolean paid) {
                fail("no pay page without the PayView plug-in");
            }
        });
    }
}
