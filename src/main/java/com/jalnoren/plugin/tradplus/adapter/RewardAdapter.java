/*
 * Wraps a TPReward rewarded-video ad for the base advertising adapter and tracks whether the
 * viewer earned the reward during the current showing. init clears the reward flag, creates the
 * TPReward once for the current activity and ad unit, and requests a load. show clears the flag
 * again and displays the ad when the SDK reports it ready. The listener sets the flag on the
 * reward callback and passes it to the close report, so that report tells whether a reward was
 * granted.
 */
package com.jalnoren.plugin.tradplus.adapter;

import com.jalnoren.app.App;
import com.jalnoren.helper.BaseAdvertisingAdapter;
import com.jalnoren.interfaces.IAdvertising;
import com.sinyee.jalnoren.base.proxy.JsonUtil;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

/**
 * Desc: 激励视频
 */
public class RewardAdapter extends BaseAdvertisingAdapter {
    private static final String sourceName = "TradPlus";

    private TPReward rewardAd;

    /**
     * True only between an onAdReward callback and the next close, show or init.
     */
    private boolean rewarded;

    @Override
    public void init() {
        this.rewarded = false;
        if (rewardAd == null) {
            rewardAd = new TPReward(App.get().getCurAct(), getAdUnitId());
            rewardAd.setAdListener(adListener);
        }
        rewardAd.loadAd();
    }

    @Override
    public boolean isLoaded() {
        if (rewardAd != null) {
            return rewardAd.isReady();
        }
        return false;
    }

    @Override
    public boolean show(IAdvertising.Callback callback) {
        super.show(callback);
        if (isLoaded()) {
            // Reset so a reward left over from an earlier showing cannot be credited to this one.
            this.rewarded = false;
            rewardAd.showAd(App.get().getCurAct(), "");
            return true;
        }
        return false;
    }

    private String getAdUnitId() {
        if (mData != null) {
            return mData.getAdUnitId();
        }
        return "";
    }

    private final RewardAdListener adListener = new RewardAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            loadSuccess();
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            String requestMsg = "";
            if (tpAdError != null) {
                requestMsg = JsonUtil.toJson(tpAdError);
            }
            loadFailure(requestMsg);
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            sendShowRv();
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            sendClickRv();
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            // The flag is read before it is cleared; swapping these two lines would always report
            // no reward.
            sendCloseRv(rewarded);
            rewarded = false;
        }

        @Override
        public void onAdPlayAgainReward(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {
            rewarded = true;
        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            String requestMsg = "";
            if (tpAdError != null) {
                requestMsg = JsonUtil.toJson(tpAdError);
            }
            // A playback error is reported through the same load-failure path as a failed load.
            loadFailure(requestMsg);
        }
    };
}
