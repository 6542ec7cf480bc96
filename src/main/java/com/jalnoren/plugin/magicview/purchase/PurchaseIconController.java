/*
 * Drives one purchase ImageView between an "owned" state and a "buy" state, depending on whether
 * BBPayHelper reports the user as paid. If the purchases plugin is missing, or the app runs under
 * the hero package, the constructor never stores the view. Every later call then does nothing.
 * refresh is the entry point that picks a state; showOwned, showBuyButton and hide can also be
 * called directly. Impressions and clicks are recorded with an extra label saying whether the
 * network is active.
 */
package com.jalnoren.plugin.magicview.purchase;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.plugin.magicview.R;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;

/**
 * Desc: 购买图标控制
 */
public class PurchaseIconController {

    /**
     * Stays null when the constructor bails out early, and every public method checks this first,
     * so a null here switches the whole controller off.
     */
    private ImageView button;


    public PurchaseIconController(ImageView button) {
        if (null == GooglePlayPurchasesPao.INSTANCE.getPlugin()) return;
        // hero 包不显示购买入口
        if (isHeroApp()) return;
        this.button = button;
    }

    private boolean isHeroApp() {
        String packageName = App.get().getPackageName();
        if (TextUtils.equals("com.sinyee.jalnoren.hero", packageName)) {
            return true;
        }
        return false;
    }

    public void showOwned() {
        if (button == null) return;
        // Replaces both the image and the click listener, so switching from buy to owned also
        // drops the purchase click behaviour.
        button.setImageResource(R.drawable.magic_view_purchase_success);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToastShort(UIUtil.getString(R.string.magic_view_purchases_own_tip));
            }
        });
    }

    public void hide() {
        if (button == null) return;
        button.setVisibility(View.INVISIBLE);
    }

    public void showBuyButton() {
        if (button == null) return;
        button.setImageResource(R.drawable.magic_view_purchase_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordNetworkEvent("M8167218B_193B_E5EC_D8ED_B7BF60D07C9C");

                // The click is recorded before this check, so clicks made while offline are
                // counted too, with the no-network label.
                if (!NetUtil.isNetActive()) {
                    ToastUtil.showToastLong(UIUtil.getString(R.string.setting_net));
                    return;
                }
                VerifyPao.showVerify(1, 8118, "");
            }
        });
    }


    /**
     * Makes the view visible again, which undoes hide(). Only the buy branch records an impression
     * event; the owned branch records nothing.
     */
    public void refresh() {
        if (button == null) return;
        button.setVisibility(View.VISIBLE);
        if (BBPayHelper.INSTANCE.isPaid()) {
            showOwned();
        } else {
            recordNetworkEvent("O3DBCA85E_C36A_299A_F39B_EF714006975E");
            showBuyButton();
        }
    }

    private void recordNetworkEvent(String event) {
        // Every analytics event sent from here carries this one label, which tells whether the
        // network was active at the moment of recording.
        String paramName = NetUtil.isNetActive() ? "有网络" : "无网络";
        AiolosAnalytics.get().recordEvent(event, paramName);
    }

}
