/*
 * Checks that VideoOlAdapter binds each row's name colour, tag icon and download icon from its
 * items and the selected position, inside a real RecyclerView. The view is never attached to a
 * window, so rows exist only after measure and layout are called by hand. After the selection
 * changes, the test lays out again to see the rebound rows.
 */
package com.jalnoren.plugin.videool.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.ad.VideoDownloadManager;
import com.jalnoren.plugin.videool.bean.VideoOlItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoOlAdapterTest {

    /**
     * An exact 800 by 1600 size leaves room for all three rows, so child index matches adapter
     * position.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
    }

    private static int color(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_name)).getCurrentTextColor();
    }

    private static int visibility(RecyclerView rv, int row, int id) {
        return rv.getChildAt(row).findViewById(id).getVisibility();
    }

    @Test
    public void rowsShowSelectionTagsAndDownloadsAndReselectRebinds() throws Exception {
        List<VideoOlItemBean> items = Arrays.asList(
                new VideoOlItemBean("v1", "One", "cover/1.png", true, true),
                new VideoOlItemBean("v2", "Two", "http://127.0.0.1:8765/2.png", false, true),
                new VideoOlItemBean("v3", "Three", "cover/3.png", false, false));
        // The path comes from VideoDownloadManager so the file lands where the adapter looks for
        // it. One byte is enough to make the file exist, which is what the third row's download
        // icon is expected to reflect.
        File video = new File(VideoDownloadManager.getInstance().getVideoPath(items.get(2)));
        video.getParentFile().mkdirs();
        java.nio.file.Files.write(video.toPath(), new byte[]{1});

        RecyclerView rv = new RecyclerView(App.get());
        rv.setLayoutManager(new LinearLayoutManager(App.get()));
        VideoOlAdapter adapter = new VideoOlAdapter();
        rv.setAdapter(adapter);
        adapter.setDataAndSelect(items, 0);
        layout(rv);

        int selected = App.get().getResources().getColor(R.color.color_video_list_tv_selecte, null);
        int normal = App.get().getResources().getColor(R.color.color_video_list_tv, null);
        // Row 0 is the selected one; the tag icon shows only on the second row and the download
        // icon only on the third.
        assertEquals(3, rv.getChildCount());
        assertEquals("One", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(selected, color(rv, 0));
        assertEquals(normal, color(rv, 1));
        assertEquals(View.VISIBLE, visibility(rv, 1, R.id.iv_tag));
        assertEquals(View.GONE, visibility(rv, 2, R.id.iv_tag));
        assertEquals(View.GONE, visibility(rv, 0, R.id.iv_down));
        assertEquals(View.VISIBLE, visibility(rv, 2, R.id.iv_down));

        // Moving the selection must rebind both the old and the new row, which the next layout
        // picks up.
        adapter.setSelectedPosition(2);
        layout(rv);
        assertEquals(normal, color(rv, 0));
        assertEquals(selected, color(rv, 2));
    }
}
