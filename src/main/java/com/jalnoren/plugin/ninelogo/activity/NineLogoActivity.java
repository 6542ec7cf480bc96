/*
 * Hosts the nine-logo wall screen, which is built from the beans currently held by
 * WallDataManager. launch opens it only when the media wall ad is enabled and the user has not
 * paid. Lifecycle calls are forwarded to the NineLogoMainView. The screen marks "NineLogo" as
 * started in StartProcessManager on create, and as done on finish, together with the launch
 * extras.
 */
package com.jalnoren.plugin.ninelogo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.CrashExtraInfoManager;
import com.jalnoren.plugin.ninelogo.view.NineLogoMainView;
import com.jalnoren.plugin.ninelogo.wall.WallDataManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.sinyee.jalnoren.baseservice.manager.StartProcessManager;

/**
 * Description：9宫格Activity
 * <p>9宫格Activity</p>
 */
public class NineLogoActivity extends BaseAppActivity {

    private NineLogoMainView mainView;

    /**
     * Description：起动9宫格界面
     *
     * @param activity 调用的Activity
     * @param data     数据Bundle
     */
    public static boolean launch(final Activity activity, final Bundle data) {
        if (AdManagerPao.isMediaWallAdOpen() && !BBPayHelper.INSTANCE.isPaid()) {
            Intent intent = new Intent(activity, NineLogoActivity.class);
            if (null != data) {
                intent.putExtras(data);
            }
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartProcessManager.getInstance().markStart("NineLogo");
    }

    @Override
    public void finish() {
        // Placed in finish rather than onDestroy, so markDone runs before the activity closes,
        // including when the view ends loading and calls finish.
        StartProcessManager.getInstance().markDone("NineLogo", this, getIntent().getExtras());
        super.finish();
    }

    @Override
    protected View initContentView() {
        CrashExtraInfoManager.INSTANCE.setExtraInfo("appState", "进入9Logo");
        // Passes the list that WallDataManager holds at this moment. If loadWallData has not
        // finished, that list may still be empty.
        mainView = new NineLogoMainView(this, WallDataManager.getInstance().getNineLogoBeans()) {
            @Override
            public void onLoadingFinished() {
                // The view decides when loading is over, and the screen closes itself at that
                // point.
                NineLogoActivity.this.finish();
            }

            @Override
            public View getRootView() {
                return super.getMainRootView();
            }
        };
        return mainView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mainView is assigned in initContentView, so these forwards depend on that having run
        // before them.
        mainView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainView.onResume();
    }
}
