package com.jalnoren.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.bean.MaterialBean;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.ad.PauseAdController;
import com.jalnoren.plugin.videool.ad.VideoAdManager;
import com.jalnoren.plugin.videool.ad.VideoDownloadManager;
import com.jalnoren.plugin.videool.adapter.VideoOlAdapter;
import com.jalnoren.plugin.videool.audio.AdAudioPlayer;
import com.jalnoren.plugin.videool.bean.VideoOlItemBean;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.Result;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The video paster ads and the video list used as a player would use them, on the materials in
 * example/videool/. Run from the project root: mvn -q test -Dtest=VideoOlExample
 */
@RunWith(RobolectricTestRunner.class)
public class VideoOlExample {

    private static final File DATA = new File("example/videool");

    private File folder;
    private int logMark;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(VideoOlExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (!DATA.isDirectory()) {
            throw new IllegalStateException("run from the project root: " + DATA.getAbsolutePath() + " is missing");
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        setOnline(true);
        makeMaterials();
        materials();
        pauseAd();
        clicks();
        rows();
    }

    private void makeMaterials() throws Exception {
        folder = new File(App.get().getFilesDir(), "videool_paster");
        copy("bg.png", "bg_paster");
        copy("pre.png", "pre_paster");
        copy("pre.mp3", "pre_paster");
        copy("pause.png", "pause_paster");
        copy("pause.mp3", "pause_paster");
        System.out.println("materials in " + folder + ": bg_paster/bg.png, pre_paster/pre.png+pre.mp3, pause_paster/pause.png+pause.mp3");
        serveAd();
    }

    private void serveAd() throws Exception {
        String json = new String(Files.readAllBytes(new File(DATA, "ad_16.json").toPath()), StandardCharsets.UTF_8)
                .replace("@FOLDER@", folder.getAbsolutePath());
        writeAdFile(json);
        System.out.println("ad system file bbad/16.json: 4 materials (bg, pre, pause, one pause without a file name)");
    }

    private static void writeAdFile(String json) throws Exception {
        File file = new File(App.get().getFilesDir(), "bbad/16.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void materials() throws Exception {
        System.out.println("\n== 1. Paster materials");
        VideoAdManager manager = VideoAdManager.getInstance();
        manager.loadMaterials();
        System.out.println("loadMaterials: ad " + manager.getAdData().getAdId() + " type " + manager.getAdData().getAdType());
        printPasters(manager);
        System.out.println("getBgImagePath -> " + rel(manager.getBgImagePath()));
        printLogs();

        writeAdFile("");
        setOnline(false);
        manager.loadMaterials();
        System.out.println("offline, answer emptied: loadMaterials keeps the pasters: pause=" + rel(image(manager.getPausePaster())));
        setOnline(true);
        manager.loadMaterials();
        System.out.println("online, empty answer: loadMaterials clears them: bg=" + manager.getBgPaster() + " pre=" + manager.getPrePaster()
                + " pause=" + manager.getPausePaster() + "; getBgImagePath -> " + manager.getBgImagePath());
        serveAd();
        manager.loadMaterials();
        System.out.println("reloaded: pause=" + rel(image(manager.getPausePaster())));
        printLogs();
    }

    private void pauseAd() {
        System.out.println("\n== 2. Pause ad");
        FrameLayout root = new FrameLayout(App.get());
        PauseAdController controller = new PauseAdController();
        final boolean[] told = {false};
        controller.setCloseListener(() -> told[0] = true);
        controller.showPauseAd(root);
        controller.showPauseAd(root);
        System.out.println("showPauseAd twice -> root children " + root.getChildCount() + ", showing " + controller.isShowing());
        ImageView image = root.findViewById(R.id.videool_pause_image);
        TextView mark = root.findViewById(R.id.videool_pause_mark);
        System.out.println("  image " + (image.getDrawable() != null ? "drawn from " + rel(VideoAdManager.getInstance().getPausePaster().getImage()) : "empty")
                + ", mark " + visible(mark) + " \"" + mark.getText() + "\", close " + visible(root.findViewById(R.id.videool_pause_close)));
        System.out.println("  audio playing " + AdAudioPlayer.getInstance().isPlaying() + " (" + rel(VideoAdManager.getInstance().getPausePaster().getAudio()) + ")");
        printLogs();
        root.findViewById(R.id.videool_pause_close).performClick();
        System.out.println("close clicked -> showing " + controller.isShowing() + ", audio playing " + AdAudioPlayer.getInstance().isPlaying()
                + ", listener told " + told[0]);

        controller.showPauseAd(root);
        System.out.println("shown again, image clicked:");
        image.performClick();
        printStarted();
        printLogs();
        controller.hidePauseAd();
    }

    private void clicks() {
        System.out.println("\n== 3. Paster click");
        VideoAdManager manager = VideoAdManager.getInstance();
        manager.loadMaterials();
        System.out.println("bg paster, open type 0 (no action):");
        manager.onAdClick(manager.getAdData(), manager.getBgPaster());
        printStarted();
        printLogs();

        System.out.println("pre paster, open type 1 (market, parent gate), no market app on the device:");
        manager.onAdClick(manager.getAdData(), manager.getPrePaster());
        printStarted();
        printLogs();

        Context app = App.get();
        ComponentName market = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
        } catch (Exception e) {
            System.out.println("  (cannot add the market app: " + e + ")");
        }
        System.out.println("pre paster again, with a market app:");
        manager.onAdClick(manager.getAdData(), manager.getPrePaster());
        printStarted();
        printLogs();

        System.out.println("pause paster, open type 2 (web page, parent gate once per load):");
        manager.onAdClick(manager.getAdData(), manager.getPausePaster());
        printStarted();
        printLogs();
        System.out.println("pause paster again (gate already passed):");
        manager.onAdClick(manager.getAdData(), manager.getPausePaster());
        printStarted();
        printLogs();

        System.out.println("a material asking for the system browser:");
        manager.onAdClick(manager.getAdData(), new Gson().fromJson(
                "{\"position\":\"2\",\"openType\":\"2\",\"isSystemBrowser\":\"1\",\"openUrl\":\"http://127.0.0.1:8765/browser\"}", MaterialBean.class));
        printStarted();
        printLogs();

        setOnline(false);
        System.out.println("offline, pre paster (app not installed) and pause paster:");
        manager.onAdClick(manager.getAdData(), manager.getPrePaster());
        System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        manager.onAdClick(manager.getAdData(), manager.getPausePaster());
        System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        printStarted();
        printLogs();
        setOnline(true);
    }

    private void rows() throws Exception {
        System.out.println("\n== 4. Video list rows");
        List<VideoOlItemBean> items = new Gson().fromJson(
                new String(Files.readAllBytes(new File(DATA, "videos.json").toPath()), StandardCharsets.UTF_8),
                new TypeToken<List<VideoOlItemBean>>() {
                }.getType());
        File video = new File(VideoDownloadManager.getInstance().getVideoPath(items.get(2)));
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0});
        System.out.println("downloaded: " + items.get(2).getName() + " at " + rel(video.getPath()));

        Context context = App.get();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        VideoOlAdapter adapter = new VideoOlAdapter();
        list.setAdapter(adapter);
        adapter.setDataAndSelect(items, 0);
        layout(list);
        settle(list);
        System.out.println("setDataAndSelect(3 videos, 0):");
        printRows(list);
        printLogs();
        adapter.setSelectedPosition(2);
        layout(list);
        settle(list);
        System.out.println("setSelectedPosition(2):");
        printRows(list);
        printLogs();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** Lets the image loader finish the rows' icons. */
    private static void settle(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = true;
            for (int row = 0; row < list.getChildCount(); row++) {
                done &= ((ImageView) list.getChildAt(row).findViewById(R.id.iv_tv)).getDrawable() != null;
            }
            if (done) {
                return;
            }
            Thread.sleep(40);
        }
    }

    private static void printRows(RecyclerView list) {
        Context context = list.getContext();
        int selected = context.getResources().getColor(R.color.color_video_list_tv_selecte, null);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            ImageView tag = row.findViewById(R.id.iv_tag);
            Object cover = row.findViewById(R.id.iv_icon).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            System.out.println(String.format("  row %d: %-16s colour %s, tv icon %s, tag %s, downloaded mark %s", i, name.getText(),
                    name.getCurrentTextColor() == selected ? "selected" : "normal",
                    ((ImageView) row.findViewById(R.id.iv_tv)).getDrawable() != null ? "set" : "none",
                    tag.getVisibility() == View.VISIBLE ? "shown" : "hidden", visible(row.findViewById(R.id.iv_down))));
            String request = String.valueOf(cover);
            int model = request.indexOf("[model=");
            System.out.println("         cover " + (model < 0 ? request : request.substring(model + 7, request.indexOf(',', model))));
        }
    }

    private void copy(String name, String dir) throws Exception {
        File to = new File(folder, dir + "/" + name);
        to.getParentFile().mkdirs();
        Files.copy(new File(DATA, name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void printPasters(VideoAdManager manager) {
        printPaster("bg paster    (3)", manager.getBgPaster());
        printPaster("pre paster   (1)", manager.getPrePaster());
        printPaster("pause paster (2)", manager.getPausePaster());
    }

    private static void printPaster(String label, MaterialBean paster) {
        System.out.println("  " + label + ": " + (paster == null ? "none" : "image " + rel(paster.getImage()) + ", audio "
                + rel(paster.getAudio()) + ", open type " + paster.getOpenType()));
    }

    private static String image(MaterialBean paster) {
        return paster == null ? null : paster.getImage();
    }

    private static String visible(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }

    /** A path relative to the app's files folder. */
    private static String rel(String path) {
        if (path == null || path.isEmpty()) {
            return "-";
        }
        String base = App.get().getFilesDir().getAbsolutePath() + "/";
        return path.startsWith(base) ? path.substring(base.length()) : path;
    }

    private static void printStarted() {
        Intent intent;
        boolean any = false;
        while ((intent = shadowOf(App.get()).getNextStartedActivity()) != null) {
            any = true;
            String target = intent.getComponent() != null ? intent.getComponent().getClassName() + " url=" + intent.getStringExtra("url")
                    : intent.getAction() + " " + intent.getDataString();
            System.out.println("  started " + target);
        }
        if (!any) {
            System.out.println("  started nothing");
        }
    }

    /** Analytics events logged since the last call. */
    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = logMark; i < logs.size(); i++) {
            ShadowLog.LogItem item = logs.get(i);
            if (item.tag.equals("Analytics")) {
                System.out.println("  [" + item.tag + "] " + item.msg);
            }
        }
        logMark = logs.size();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
        System.out.println("network " + (online ? "on" : "off"));
    }
}
