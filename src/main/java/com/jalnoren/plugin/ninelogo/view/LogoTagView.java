/*
 * Slot view that shows a logo icon and an optional corner badge for one NineLogoBean. It inflates
 * its own layout once, and bindBean then chooses the icon source from the path: paths under
 * res/img/ are read from assets, other paths are treated as file paths, and a CommonConfig flag
 * picks direct Bitmap decoding instead of BBImageLoader. clearImages empties both images so that a
 * reused slot shows no old picture before it is bound again.
 */
package com.jalnoren.plugin.ninelogo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.bean.CommonConfig;
import com.jalnoren.managers.BBImageLoader;
import com.jalnoren.plugin.ninelogo.R;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BitmapUtil;

public class LogoTagView extends RelativeLayout {
    private ImageView iconView;
    private ImageView tagView;
    /**
     * Read once when the view is created, so a later config change affects only views created
     * after it.
     */
    private final boolean loadWithBitmap = CommonConfig.get().wallViewLoadWithBitmap;

    public LogoTagView(Context context) {
        this(context, null);
    }

    public LogoTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setClipChildren(false);
        inflate(getContext(), R.layout.wall_view_layout_logo_tag_view, this);
        tagView = findViewById(R.id.ivTag);
        iconView = findViewById(R.id.ivIcon);
    }

    /**
     * A null or empty image path leaves the previous icon in place, which is why the paged wall
     * calls clearImages before binding.
     */
    public void bindBean(NineLogoBean bean) {
        if (iconView != null) {
            String path = bean.getLocalImagePath();
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("res/img/")) {
                    // 本地图片
                    if (loadWithBitmap) {
                        BBLogUtil.e(BaseWallView.TAG, "不使用glide加载图片");
                        iconView.setImageBitmap(BitmapUtil.getBitmapFromAssets(path));
                    } else {
                        BBImageLoader.loadImage(iconView, "file:///android_asset/" + path);
                    }
                } else {
                    // sd路径
                    if (loadWithBitmap) {
                        BBLogUtil.e(BaseWallView.TAG, "不使用glide加载图片");
                        // Any path ending in gif, with or without a dot, still goes through
                        // BBImageLoader even in bitmap mode.
                        if (path.endsWith("gif")) {
                            BBImageLoader.loadImage(iconView, path, R.drawable.app_default_icon_bg);
                        } else {
                            iconView.setImageBitmap(BitmapUtil.getBitmapFromPath(path));
                        }
                    } else {
                        BBImageLoader.loadImage(iconView, path, R.drawable.app_default_icon_bg);
                    }
                }
            }
        }
        if (tagView != null) {
            // Tags "1" and "2" select the two badge drawables; any other value, null included,
            // clears the badge so a reused view doesn't keep an old one.
            if (TextUtils.equals(bean.getTag(), "1")) {
                tagView.setImageResource(R.drawable.ic_google_logo_new);
            } else if (TextUtils.equals(bean.getTag(), "2")) {
                tagView.setImageResource(R.drawable.ic_google_logo_hot);
            } else {
                tagView.setImageDrawable(null);
            }
        }
    }

    public void clearImages() {
        if (iconView != null) {
            iconView.setImageDrawable(null);
        }
        if (tagView != null) {
            tagView.setImageDrawable(null);
        }
    }
}
