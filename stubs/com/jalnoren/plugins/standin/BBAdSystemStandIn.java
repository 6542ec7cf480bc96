// Stand-in for the ad system plug-in: serves the ad data its cache file <files>/bbad/<position>.json holds.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IBBAdSystem;
import com.jalnoren.utils.PathUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BBAdSystemStandIn extends AppModule<IBBAdSystem> implements IBBAdSystem {

    public BBAdSystemStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.BBAdSystem;
    }

    @Override
    protected IBBAdSystem getModuleImpl() {
        return this;
    }

    @Override
    public String getADData(String position) {
        StandInModules.log("BBAdSystem.getADData", "position=" + position);
        return readCache(position);
    }

    @Override
    public boolean showRecommendAd(String position) {
        StandInModules.log("BBAdSystem.showRecommendAd", "position=" + position);
        return !readCache(position).trim().isEmpty();
    }

    /**
     * The cached ad data of a position, "" when there is none.
     */
    private String readCache(String position) {
        File file = new File(PathUtil.getSelfPath() + "/bbad/" + position + ".json");
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
