/*
 * Binds video list items to rows of the adapter_video layout and tracks which row is selected.
 * convert loads each item's cover, name, selection styling, hot or new tag and downloaded marker.
 * The selected row is matched by layout position, so selectedPosition is an index into the list
 * and -1 means none. setDataAndSelect replaces the data and the selection together, while
 * setSelectedPosition refreshes only when the index actually changes.
 */
package com.jalnoren.plugin.videool.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.bean.VideoOlItemBean;
import com.jalnoren.plugin.videool.ad.VideoDownloadManager;
import com.jalnoren.utils.UrlUtil;
import com.sinyee.jalnoren.core.image.ImageLoaderManager;
import com.sinyee.jalnoren.core.image.strategy.ImageLoadConfig;

import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoOlAdapter extends BaseAdapter<VideoOlItemBean> {

    /**
     * -1 matches no layout position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public VideoOlAdapter() {
        super(R.layout.adapter_video, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoOlItemBean itemBean) {
        ImageView iv_tv = helper.getView(R.id.iv_tv);
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_tag = helper.getView(R.id.iv_tag);
        ImageView iv_down = helper.getView(R.id.iv_down);

        String coverUrl = itemBean.getCoverUrl();
        // Relative cover paths get the resource base URL prepended; anything starting with "http",
        // https included, is used as given.
        if (!coverUrl.startsWith("http")) {
            coverUrl = UrlUtil.getUrl4ResourceUrl() + coverUrl;
        }
        ImageLoaderManager.getInstance().loadImage(iv_icon,
                coverUrl,
                new ImageLoadConfig.Builder()
                        .setAsBitmap(true)
                        .setPlaceHolderResId(R.mipmap.ic_default_circle)
                        .setErrorResId(R.mipmap.ic_default_circle)
                        .build());
        tv_name.setText(itemBean.getName());
        // Both branches set the TV icon and the text color, because rows are recycled and a row
        // that was selected before must be reset.
        if (selectedPosition == helper.getLayoutPosition()) {
            ImageLoaderManager.getInstance().loadImage(iv_tv,
                    R.mipmap.icon_video_list_tv_selected,
                    new ImageLoadConfig.Builder()
                            .setAsBitmap(true)
                            .build());
            tv_name.setTextColor(tv_name.getResources().getColor(R.color.color_video_list_tv_selecte));
        } else {
            ImageLoaderManager.getInstance().loadImage(iv_tv,
                    R.mipmap.icon_video_list_tv,
                    new ImageLoadConfig.Builder()
                            .setAsBitmap(true)
                            .build());
            tv_name.setTextColor(tv_name.getResources().getColor(R.color.color_video_list_tv));
        }

        // Hot takes precedence over new: an item with both shows only the hot tag, and with
        // neither the tag is hidden so a recycled row does not keep an old one.
        if (itemBean.isHot()) {
            ImageLoaderManager.getInstance().loadImage(iv_tag,
                    R.mipmap.icon_video_tag_hot,
                    new ImageLoadConfig.Builder()
                            .setAsBitmap(true)
                            .build());
            iv_tag.setVisibility(View.VISIBLE);
        } else {
            if (itemBean.isNew()) {
                ImageLoaderManager.getInstance().loadImage(iv_tag,
                        R.mipmap.icon_video_tag_new,
                        new ImageLoadConfig.Builder()
                                .setAsBitmap(true)
                                .build());
                iv_tag.setVisibility(View.VISIBLE);
            } else {
                iv_tag.setVisibility(View.GONE);
            }
        }
        // The downloaded marker is queried on every bind, so it reflects the download manager's
        // state when the row is drawn.
        iv_down.setVisibility(VideoDownloadManager.getInstance().isDownloaded(itemBean)?View.VISIBLE:View.GONE);
    }

    public void setDataAndSelect(List<VideoOlItemBean> data, int position) {
        selectedPosition = position;
        // The selection is set before the data is handed over, so rows bound for the new list
        // already use it.
        super.setData(data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Setting the current index again does nothing; a change redraws all rows so both the old
        // and new selection are restyled.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(VideoOlItemBean itemBean);
    }
}
