package com.jalnoren.channel;

import com.jalnoren.app.App;

/**
 * 渠道
 */
public class ChannelUtil {

    private ChannelUtil() {
    }

    /** The channel the app is set to (setting CHANNEL). */
    public static String getModificationChannel() {
        return App.get().channel;
    }
}
