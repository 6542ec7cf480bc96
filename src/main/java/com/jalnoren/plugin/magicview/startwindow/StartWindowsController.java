/*
 * Runs the startup windows one after another: an update package if one is pending, then the
 * welcome interstitial, then a return to the magic view home page. Each step ends by posting a
 * string event on an RxBus channel. The controller subscribes to that channel and moves on to the
 * next step when the event arrives, on the main thread through HandlerUtil. The constructor
 * subscribes first and then starts the chain with checkUpdate. unsubscribe must be called to
 * release the RxBus registration.
 */
package com.jalnoren.plugin.magicview.startwindow;

import com.jalnoren.managers.UpdateManager;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugins.pao.WelcomeInsertPao;
import com.jalnoren.utils.BBLogUtil;
import com.sinyee.jalnoren.utils.HandlerUtil;
import com.sinyee.jalnoren.utils.RxBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Desc：启动窗口流程（更新包→欢迎页插屏→魔法页其他）
 */
public class StartWindowsController {

    //欢迎插屏窗口结束事件
    public static final String WELCOME_INSERT_WINDOW_EVENT = "finish_welcome_insert_window";
    //更新包窗口结束事件
    public static final String UPDATE_WINDOW_EVENT = "finish_update_window";
    //活动窗口结束事件
    public static final String CAMPAIGN_WINDOW_EVENT = "finish_campaign_window";
    //空间不足事件
    public static final String INSUFFICIENT_SPACE_WINDOW_EVENT = "finish_insufficient_space_window";
    //启动频道
    public static final String START_WINDOWS_CHANNEL = "StartWindowsLinksManger";

    private PluginMagicView magicView;
    private Observable<String> eventObservable;

    /**
     * Subscribing before checkUpdate ensures the registration already exists when
     * showWelcomeInsertOrNext posts the event immediately because no interstitial is ready.
     */
    public StartWindowsController(PluginMagicView magicView) {
        this.magicView = magicView;
        subscribe();
        checkUpdate();
    }

    /**
     * 更新包
     */
    public void checkUpdate() {
        // When an update is launched, the chain continues only once the update window posts
        // UPDATE_WINDOW_EVENT on this channel.
        if (UpdateManager.isUpdate()) {
            UpdateManager.launchJalnorenUpdate();
        } else {
            showWelcomeInsertOrNext();
        }
    }

    /**
     * 欢迎界面插屏广告
     */
    private void showWelcomeInsertOrNext() {
        // Either way, WELCOME_INSERT_WINDOW_EVENT must eventually arrive. When no interstitial is
        // ready, it is posted here right away so that the flow is not stuck.
        if (WelcomeInsertPao.Companion.isReady()) {
            WelcomeInsertPao.Companion.showWelcomeInsert();
        } else {
            RxBus.get().post(START_WINDOWS_CHANNEL, WELCOME_INSERT_WINDOW_EVENT);
        }
    }

    private void subscribe() {
        // Kept in a field so that unsubscribe can pass the same Observable back to
        // RxBus.unregister.
        eventObservable = RxBus.get().register(START_WINDOWS_CHANNEL, String.class);
        eventObservable
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        BBLogUtil.e(throwable.getMessage());
                    }
                })
                .subscribe(new WindowEventSubscriber());
    }

    public void unsubscribe() {
        if (eventObservable != null) {
            RxBus.get().unregister(START_WINDOWS_CHANNEL, eventObservable);
        }
    }

    private class WindowEventSubscriber implements Action1<String> {
        @Override
        public void call(String event) {
            // Posting through HandlerUtil moves the handling out of the current Rx callback. The
            // step then runs as a separate task.
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    BBLogUtil.e("startBabyInfoWindow:" + event);
                    if (UPDATE_WINDOW_EVENT.equals(event)) {
                        //更新包窗口结束事件
                        showWelcomeInsertOrNext();
                        return;
                    }

                    if (WELCOME_INSERT_WINDOW_EVENT.equals(event)) {
                        //欢迎插屏窗口结束事件
                        PluginMagicView.initMagicViewTime = System.currentTimeMillis();
                        magicView.goBackToHomePage();
                        return;
                    }

                    // Restarts the chain from the update check. Events that match none of these
                    // branches are only logged.
                    if (INSUFFICIENT_SPACE_WINDOW_EVENT.equals(event)) {
                        //点击空间不足按钮事件
                        checkUpdate();
                    }
                }
            });

        }
    }

}
