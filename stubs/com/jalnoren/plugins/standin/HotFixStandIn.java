// Stand-in for the hot-fix plug-in: no patch service; the game patch path is "" unless a patch folder <files>/hotfix exists when a request is made.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IHotFix;
import com.jalnoren.utils.PathUtil;

import java.io.File;

public class HotFixStandIn extends AppModule<IHotFix> implements IHotFix {

    private String patchPath = "";

    public HotFixStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.HotFix;
    }

    @Override
    protected IHotFix getModuleImpl() {
        return this;
    }

    @Override
    public void startRequestServiceHotFixInfo() {
        StandInModules.log("HotFix.startRequestServiceHotFixInfo", "");
        File dir = new File(PathUtil.getSelfPath(), "hotfix");
        String[] files = dir.list();
        patchPath = files != null && files.length > 0 ? dir.getAbsolutePath() : "";
    }

    @Override
    public String getGamePatchPath() {
        StandInModules.log("HotFix.getGamePatchPath", "");
        return patchPath;
    }
}
