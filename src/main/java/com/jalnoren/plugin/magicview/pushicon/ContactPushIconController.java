/*
 * Manages a configurable entry icon whose image, title, target URL and verify flag come from the
 * first WelcomeScene_Push_Icon config entry. The icon appears only after two things have both
 * happened: Glide has finished loading the image, and a caller has asked to show it through
 * requestShow. The two flags record these events in either order. A click either starts the verify
 * flow or opens the URL in a browser, and PluginMagicView.REQUEST_PUSH_ICON is the request code
 * for the verify path. hide clears the show request, so a load that finishes later will not reveal
 * the icon.
 */
package com.jalnoren.plugin.magicview.pushicon;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.config.ConfigConstants;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.bean.ContactPushIconBean;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.ApkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;

import java.util.List;

/**
 * desc:google版本的自定义入口管理
 */
public class ContactPushIconController {
    private static final String TAG = "GoogleCustomIconEnterManager";
    private ContactPushIconBean iconBean;
    private ImageView iconView;

    /**
     * Becomes true once Glide reports the resource ready, and never goes back to false.
     */
    private boolean iconLoaded = false; // 当前是否下载好图标
    /**
     * Set by requestShow and cleared by hide. When updateVisibility runs, it is checked together
     * with iconLoaded.
     */
    private boolean shouldShow = false; // 当前是否满足显示条件


    /**
     * The view starts out GONE. Any early return leaves the icon permanently hidden and with no
     * click listener, and any exception from config or Glide setup is swallowed.
     */
    public ContactPushIconController(ImageView iconView) {
        try {
            if (null == GooglePlayPurchasesPao.INSTANCE.getPlugin()) return;
            if (null == iconView) return;
            this.iconView = iconView;
            this.iconView.setVisibility(View.GONE);

            List<ContactPushIconBean> beans = ConfigManager.getInstance().getAllConfig(ConfigConstants.WelcomeScene_Push_Icon, ContactPushIconBean.class);
            // Only the first config entry is used; any others are ignored.
            if (null != beans && !beans.isEmpty()) {
                iconBean = beans.get(0);
            }

            // If the config says not to show the icon, no image is loaded. iconLoaded then never
            // becomes true, so requestShow can never make the icon visible.
            if (null == iconBean || !iconBean.showIcon()) return;

            RequestListener listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed load keeps the icon hidden and leaves iconLoaded false. Returning
                    // false lets Glide carry on with its own failure handling on the target.
                    iconView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Records only the "loaded" half of the condition, so the icon appears here
                    // only if requestShow has already been called.
                    updateVisibility(false, true);
                    return false;
                }
            };

            // Loads through the current activity held by App, which ties the request to that
            // activity's lifecycle.
            Glide.with(App.get().curActivity).load(iconBean.getIcon())
                    .listener(listener)
                    .into(this.iconView);

            this.iconView.setOnClickListener(view -> {
                onIconClick(view);
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开入口跳转路径
     */
    public void openIconUrl() {
        // Does nothing when no bean was read or the URL is empty.
        if (null != iconBean && !TextUtils.isEmpty(iconBean.getUrl())) {
            ApkUtil.openBrowser(iconBean.getUrl(), 0);
        }
    }


    /**
     * 隐藏入口图标
     */
    public void hide() {
        shouldShow = false;
        // Only touches the view once the image has loaded. Before that the view is already GONE,
        // and clearing shouldShow is enough to keep it hidden.
        if (null != iconView && iconLoaded) {
            this.iconView.setVisibility(View.GONE);
        }
    }


    /**
     * 入口图标点击事件
     */
    private void onIconClick(View view) {
        // Records the click with the bean's title and URL before choosing between the verify flow
        // and opening the URL.
        AnalysisManager.aiolos().recordEvent("QA0AE8389_5867_8431_385A_5E4D95E88406",
                iconBean.getTitle(),
                iconBean.getUrl());

        if (iconBean != null && iconBean.showVerify()) {
            VerifyPao.showVerify(1, PluginMagicView.REQUEST_PUSH_ICON, "");
        } else {
            openIconUrl();
        }
    }

    /**
     * discription:需要显示图标的响应。
     */
    public void requestShow() {
        // Sets only the "requested" half of the condition; the load callback supplies the other
        // half.
        updateVisibility(true, false);
    }

    /**
     * discription:处理图标显影判定。
     * visible:需要显示；
     * iconLoaded:图标加载完毕。
     */
    private void updateVisibility(boolean visible, boolean iconLoaded) {
        // Also guards against calls made after the constructor bailed out, when no view was
        // stored.
        if (null == iconView) return;
        if (visible) shouldShow = true;
        if (iconLoaded) this.iconLoaded = true;
        // The GONE check makes the impression event fire once for each hidden-to-visible change.
        // For example, requestShow then load-ready produces a single event, and a second
        // requestShow while the icon is visible records nothing.
        if (this.iconLoaded && shouldShow && iconView.getVisibility() == View.GONE) {
            iconView.setVisibility(View.VISIBLE);
            AnalysisManager.aiolos().recordEvent("K4AB5732D_9E76_DB3B_0B83_C79CC970CA6A",
                    iconBean.getTitle(),
                    iconBean.getUrl());
        }
    }


}
