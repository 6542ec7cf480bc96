/*
 * Shared setup for the videool ad tests. It writes paster files under the app's files directory
 * and the ad system's answer file bbad/16.json. It fakes connectivity and MediaPlayer through
 * Robolectric shadows. setUp must run before a test reads materials; afterwards serve replaces the
 * answer and setOnline flips the network. logged lets tests assert on Log output that ShadowLog
 * captured.
 */
package com.jalnoren.plugin.videool.ad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;
import com.jalnoren.plugin.videool.audio.AdAudioPlayer;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Paster materials, the ad system's file and the network for the videool tests. */
public class VideoOlFixture {

    /** Materials in three folders; the pause paster is listed twice, the second time without a file name. */
    public static File setUp() throws IOException {
        // The network is switched on first so the reload below takes the online path.
        setOnline(true);
        // Stops audio left playing by an earlier test, since the player is a shared singleton.
        AdAudioPlayer.getInstance().stop();
        // Robolectric's MediaPlayer needs media info for a data source before it can use it. Every
        // source here gets a length of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // An empty answer followed by a reload clears pasters kept from an earlier test before the
        // new files are written.
        serve("");
        VideoAdManager.getInstance().loadMaterials();
        File folder = new File(App.get().getFilesDir(), "paster");
        for (String dir : new String[]{"bg_paster", "pre_paster", "pause_paster"}) {
            write(new File(folder, dir + "/a.png"), "png");
            // Only the pre and pause folders get audio, so the bg paster has an image and no
            // sound.
            if (!dir.startsWith("bg")) {
                write(new File(folder, dir + "/a.mp3"), "mp3");
            }
        }
        // The answer names the folder just filled and lists four materials. Positions 3, 1 and 2
        // belong to the bg, pre and pause entries; the last entry has no file name.
        serve("{'adType':'ad','adId':'AD16','showMark':'1','folderPath':'" + folder + "','mvMaterialList':["
                + "{'fileName':'bg','position':'3','openType':'0'},"
                + "{'fileName':'pre','position':'1','openType':'1','appKey':'com.example.game','openUrl':'http://127.0.0.1:8765/game','isParentVerify':'1'},"
                + "{'fileName':'pause','position':'2','openType':'2','openUrl':'http://127.0.0.1:8765/page','isParentVerify':'1'},"
                + "{'fileName':'','position':'2','openType':'3','openUrl':'http://127.0.0.1:8765/other'}]}");
        // Log lines written while loading are dropped so tests see only their own.
        ShadowLog.clear();
        return folder;
    }

    public static void serve(String json) throws IOException {
        write(new File(App.get().getFilesDir(), "bbad/16.json"), json);
    }

    /**
     * A null active network info reads as offline; a connected Wi-Fi info reads as online.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Whether a log line of the tag contains text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates any missing parent folders and overwrites an existing file with the UTF-8 text.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
