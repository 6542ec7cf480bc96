package com.jalnoren.plugin.ninelogo.view;

import android.widget.ImageView;

import com.jalnoren.plugin.ninelogo.model.NineLogoBean;

import java.util.List;

/**
 * Receives the image view to fill for each bean, and the list once it has loaded.
 */
public interface NineLogoCallback {
    public void bindItem(ImageView imageView, NineLogoBean bean);

    public void onListLoaded(List<NineLogoBean> list);
}
