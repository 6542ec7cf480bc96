/*
 * Shows the native ad held by NativeAdapterHolder inside this page's root layout and closes the ad
 * when the page ends. initView takes the adapter from the holder, initListener makes the close
 * button finish the page, and the overridden finish closes the ad before the page goes away.
 */
package com.jalnoren.plugin.tradplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.plugin.tradplus.R;
import com.jalnoren.plugin.tradplus.adapter.NativeAdapter;
import com.jalnoren.plugin.tradplus.holder.NativeAdapterHolder;

/**
 * 显示原生广告的页面
 */
public class UnifiedNativeAdActivity extends BaseAppActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UnifiedNativeAdActivity.class);
        activity.startActivity(intent);
    }

    private FrameLayout adContainer;
    private NativeAdapter adapter;

    @Override
    protected View initContentView() {
        return View.inflate(UnifiedNativeAdActivity.this, R.layout.plugin_tradplus_activity_unified_native_ad, null);
    }


    @Override
    protected void initView() {
        // The holder must hold an adapter with a native ad before start is called; otherwise the
        // page ends at once.
        adapter = NativeAdapterHolder.getInstance().getAdapter();
        if (adapter == null || adapter.getNativeAd() == null) {
            // super.finish skips the overridden finish, so closeAd is not called on this early
            // exit.
            super.finish();
            return;
        }
        adContainer = findViewById(R.id.rootLayout);
        try {
            // A failure while showing the ad closes the page, and the ad with it.
            adapter.getNativeAd().showAd(adContainer, R.layout.plugin_tradplus_layout_native_interstitial, "");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Guards against finish running before initView has set the adapter, so closeAd is called
        // only on an adapter taken from the holder.
        if (adapter != null) {
            adapter.closeAd();
        }
        super.finish();
    }
}
