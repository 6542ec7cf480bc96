// Stand-in for the box plug-in: the little-train blacklist is logged.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IBox;

public class BoxStandIn extends AppModule<IBox> implements IBox {

    public BoxStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.Box;
    }

    @Override
    protected IBox getModuleImpl() {
        return this;
    }

    @Override
    public void updateBlackListWithLittleTrain(String data) {
        StandInModules.log("Box.updateBlackListWithLittleTrain", "data=" + data);
    }

    private boolean opened;

    @Override
    public boolean isOpenLocalBox() {
        StandInModules.log("Box.isOpenLocalBox", "opened=" + opened);
        return opened;
    }

    @Override
    public void openLocalBox() {
        opened = true;
        StandInModules.log("Box.openLocalBox", "");
    }
}
