/*
 * Builds the pause paster view in code: a centered, wrap-content frame holds the ad image, an ad
 * mark pinned to the frame's bottom start and a 32dp close button pinned to its top end, so both
 * overlays follow the image's size. The mark starts hidden until setShowMark turns it on,
 * setImagePath fills the image from a file, and the two listener setters hand image and close
 * clicks to the caller.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.plugin.videool.R;

import java.io.File;

/**
 * Pause paster over the player: the ad image in the middle, the ad mark at its bottom left and a
 * close button at its top right.
 */
public class AdPauseLayout extends FrameLayout {

    private final ImageView ivImage;
    private final TextView tvMark;
    private final ImageView ivClose;

    public AdPauseLayout(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        FrameLayout content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ivImage = new ImageView(context);
        ivImage.setId(R.id.videool_pause_image);
        ivImage.setAdjustViewBounds(true);
        ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Caps the image at three fifths of the screen on each axis; with adjustViewBounds and
        // FIT_CENTER it keeps its aspect ratio, e.g. a 1080 by 1920 screen allows at most 648 by
        // 1152 pixels.
        ivImage.setMaxWidth(dm.widthPixels * 3 / 5);
        ivImage.setMaxHeight(dm.heightPixels * 3 / 5);
        content.addView(ivImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvMark = new TextView(context);
        tvMark.setId(R.id.videool_pause_mark);
        tvMark.setText(R.string.videool_ad_mark);
        tvMark.setTextColor(Color.WHITE);
        tvMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Half-transparent black behind the white mark text.
        tvMark.setBackgroundColor(0x80000000);
        tvMark.setPadding(dp(4), dp(1), dp(4), dp(1));
        tvMark.setVisibility(GONE);
        content.addView(tvMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        ivClose = new ImageView(context);
        ivClose.setId(R.id.videool_pause_close);
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        content.addView(ivClose, new LayoutParams(dp(32), dp(32), Gravity.TOP | Gravity.END));
    }

    private int dp(int value) {
        // Rounds dp to pixels by screen density, e.g. 32dp at density 2.75 gives 88 pixels.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setShowMark(boolean show) {
        tvMark.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows the image file at path; a missing or unreadable file leaves the image empty.
     */
    public void setImagePath(String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        // A null bitmap, from an empty path, a missing file or a failed decode, clears any earlier
        // image.
        ivImage.setImageBitmap(bitmap);
    }

    public void setPauseImgListener(View.OnClickListener listener) {
        ivImage.setOnClickListener(listener);
    }

    public void setPauseCloseListener(View.OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }
}
