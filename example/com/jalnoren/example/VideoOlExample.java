package com.jalnoren.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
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

    @Test
    public void run() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The ad system's files: the paster folder and its answer for type 16, bbad/16.json.
        File folder = new File(App.get().getFilesDir(), "videool_paster");
        for (String name : new String[]{"bg.png", "pre.png", "pre.mp3", "pause.png", "pause.mp3"}) {
            File to = new File(folder, name.substring(0, name.indexOf('.')) + "_paster/" + name);
            to.getParentFile().mkdirs();
            Files.copy(new File(DATA, name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File adFile = new File(App.get().getFilesDir(), "bbad/16.json");
        adFile.getParentFile().mkdirs();
        Files.writeString(adFile.toPath(),
                Files.readString(new File(DATA, "ad_16.json").toPath()).replace("@FOLDER@", folder.getAbsolutePath()));

        System.out.println("== 1. Paster materials");
        VideoAdManager manager = VideoAdManager.getInstance();
        manager.loadMaterials();
        printPaster("bg paster", manager.getBgPaster());
        printPaster("pre paster", manager.getPrePaster());
        printPaster("pause paster", manager.getPausePaster());
        System.out.println("getBgImagePath -> " + rel(manager.getBgImagePath()));

        System.out.println("\n== 2. Pause ad");
        FrameLayout root = new FrameLayout(App.get());
        PauseAdController controller = new PauseAdController();
        final boolean[] told = {false};
        controller.setCloseListener(() -> told[0] = true);
        controller.showPauseAd(root);
        TextView mark = root.findViewById(R.id.videool_pause_mark);
        System.out.println("showPauseAd -> showing " + controller.isShowing() + ", mark " + visible(mark) + " \"" + mark.getText()
                + "\", audio playing " + AdAudioPlayer.getInstance().isPlaying());
        root.findViewById(R.id.videool_pause_close).performClick();
        System.out.println("close clicked -> showing " + controller.isShowing() + ", audio playing " + AdAudioPlayer.getInstance().isPlaying()
                + ", listener told " + told[0]);

        System.out.println("\n== 3. Pre paster click");
        manager.onAdClick(manager.getAdData(), manager.getPrePaster());
        Intent intent = shadowOf(App.get()).getNextStartedActivity();
        System.out.println("onAdClick(pre paster) -> started "
                + (intent == null ? "nothing" : intent.getAction() + " " + intent.getDataString()));

        System.out.println("\n== 4. Video list rows");
        List<VideoOlItemBean> items = new Gson().fromJson(Files.readString(new File(DATA, "videos.json").toPath()),
                new TypeToken<List<VideoOlItemBean>>() {
                }.getType());
        // The third video counts as downloaded: a file where VideoDownloadManager looks for it.
        File video = new File(VideoDownloadManager.getInstance().getVideoPath(items.get(2)));
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0});
        RecyclerView list = new RecyclerView(App.get());
        list.setLayoutManager(new LinearLayoutManager(App.get()));
        VideoOlAdapter adapter = new VideoOlAdapter();
        list.setAdapter(adapter);
        adapter.setDataAndSelect(items, 0);
        System.out.println("setDataAndSelect(videos, 0):");
        printRows(list);
        adapter.setSelectedPosition(2);
        System.out.println("setSelectedPosition(2):");
        printRows(list);
    }

    private static void printRows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        int selected = list.getResources().getColor(R.color.color_video_list_tv_selecte, null);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            System.out.println(String.format("  row %d: %-16s colour %s, tag %s, downloaded mark %s", i, name.getText(),
                    name.getCurrentTextColor() == selected ? "selected" : "normal",
                    visible(row.findViewById(R.id.iv_tag)), visible(row.findViewById(R.id.iv_down))));
        }
    }

    private static void printPaster(String label, MaterialBean paster) {
        System.out.println("  " + label + ": " + (paster == null ? "none" : "position " + paster.getPosition() + ", image "
                + rel(paster.getImage()) + ", audio " + rel(paster.getAudio()) + ", open type " + paster.getOpenType()));
    }

    private static String visible(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }

    /** A path relative to the app's files folder. */
    private static String rel(String path) {
        return path == null || path.isEmpty() ? "-" : path.replace(App.get().getFilesDir().getAbsolutePath() + "/", "");
    }
}
