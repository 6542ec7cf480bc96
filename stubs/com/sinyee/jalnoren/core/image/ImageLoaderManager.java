// Stand-in for the SDK's image loader: loads through Glide 4 into the ImageView.
package com.sinyee.jalnoren.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.sinyee.jalnoren.core.image.strategy.ImageLoadConfig;

public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url, ImageLoadConfig config) {
        load(view, url, config);
    }

    public void loadImage(ImageView view, int resId, ImageLoadConfig config) {
        // A local resource needs no loader (Glide's resource decoding wants appcompat).
        view.setImageResource(resId);
    }

    private void load(ImageView view, Object model, ImageLoadConfig config) {
        if (view == null) {
            return;
        }
        if (config == null) {
            config = new ImageLoadConfig.Builder().build();
        }
        RequestOptions options = new RequestOptions();
        if (config.getPlaceHolderResId() != 0) {
            options = options.placeholder(view.getContext().getDrawable(config.getPlaceHolderResId()));
        }
        if (config.getErrorResId() != 0) {
            options = options.error(view.getContext().getDrawable(config.getErrorResId()));
        }
        RequestManager manager = Glide.with(view);
        if (config.isAsBitmap()) {
            manager.asBitmap().load(model).apply(options).into(view);
        } else {
            manager.load(model).apply(options).into(view);
        }
    }
}
