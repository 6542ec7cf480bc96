package com.jalnoren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;

import com.jalnoren.app.App;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding and fitting.
 */
public class BitmapUtil {

    /**
     * Decodes an asset; null when it is missing or not an image.
     */
    public static Bitmap getBitmapFromAssets(String assetPath) {
        if (assetPath == null || assetPath.isEmpty()) {
            return null;
        }
        try (InputStream in = App.get().getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            BBLogUtil.e("getBitmapFromAssets: " + e.getMessage());
            return null;
        }
    }

    /**
     * Decodes a file; null when it is missing or not an image.
     */
    public static Bitmap getBitmapFromPath(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromResId(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Scales an image of width x height to cover the view and places it by gravity (left/right,
     * top/bottom, otherwise centred). A view not laid out yet is taken as the size of the screen.
     */
    public static void setImageMatrix(ImageView imageView, int width, int height, int gravity) {
        if (imageView == null || width <= 0 || height <= 0) {
            return;
        }
        float viewW = imageView.getWidth();
        float viewH = imageView.getHeight();
        if (viewW <= 0 || viewH <= 0) {
            DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
            viewW = dm.widthPixels;
            viewH = dm.heightPixels;
        }
        float scale = Math.max(viewW / width, viewH / height);
        float extraW = viewW - width * scale;
        float extraH = viewH - height * scale;
        float dx;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                dx = 0;
                break;
            case Gravity.RIGHT:
                dx = extraW;
                break;
            default:
                dx = extraW / 2;
        }
        float dy;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                dy = 0;
                break;
            case Gravity.BOTTOM:
                dy = extraH;
                break;
            default:
                dy = extraH / 2;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }
}
