package com.jalnoren.managers;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）：网址、文件路径或 file:///android_asset/ 地址
 */
public class BBImageLoader {

    private BBImageLoader() {
    }

    public static void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Shows placeholderRes while loading and when the image cannot be loaded.
     */
    public static void loadImage(ImageView imageView, String path, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        // As a Drawable: Glide's own resource-id decoding needs appcompat, which the app does not ship.
        Drawable placeholder = imageView.getContext().getDrawable(placeholderRes);
        Glide.with(imageView).load(path).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
