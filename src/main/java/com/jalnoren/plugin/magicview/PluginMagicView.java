package com.jalnoren.plugin.magicview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.magicview.agreement.AgreementView;
import com.jalnoren.plugin.magicview.purchase.PurchaseIconController;
import com.jalnoren.plugin.magicview.pushicon.ContactPushIconController;
import com.jalnoren.plugin.magicview.startwindow.StartWindowsController;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.UIUtil;

/**
 * 首页组件：the home page over the main activity (agreement button, purchase icon, push icon) and
 * the start windows that lead to it.
 */
public class PluginMagicView extends AppModule<PluginMagicView> {

    private static final String TAG = "PluginMagicView";
    /** Parent gate passed for the agreement button (landscape). */
    public static final int REQUEST_AGREEMENT = 8121;
    /** Parent gate passed for the push icon. */
    public static final int REQUEST_PUSH_ICON = 8122;
    /** The purchases plug-in updated the no-ad state. */
    public static final int REQUEST_PURCHASE_REFRESH = 9009;

    /** When the start windows last reached the home page (ms). */
    public static long initMagicViewTime;
    /** The start-window flow of the process; a new start replaces it. */
    private static StartWindowsController startWindowsController;

    private View homeView;
    private Activity homeActivity;
    private AgreementView agreementView;
    private PurchaseIconController purchaseIconController;
    private ContactPushIconController pushIconController;

    public PluginMagicView(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.MagicView;
    }

    @Override
    protected PluginMagicView getModuleImpl() {
        return this;
    }

    @Override
    public String desc() {
        return "首页组件";
    }

    /**
     * Starts the start windows: update, welcome insert, then the home page. Main thread.
     */
    public void startWindows() {
        if (startWindowsController != null) {
            startWindowsController.unsubscribe();
        }
        startWindowsController = new StartWindowsController(this);
    }

    /**
     * Shows the home page over the main activity (made once per activity) and refreshes its
     * controls. Main thread.
     */
    public void goBackToHomePage() {
        Activity activity = App.get().mainActivity;
        if (activity == null || activity.isFinishing()) {
            BBLogUtil.e(TAG, "no main activity for the home page");
            return;
        }
        if (homeView == null || homeActivity != activity) {
            createHomePage(activity);
        }
        homeView.setVisibility(View.VISIBLE);
        homeView.bringToFront();
        agreementView.show();
        purchaseIconController.refresh();
        pushIconController.requestShow();
    }

    private void createHomePage(Activity activity) {
        if (homeView != null && homeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) homeView.getParent()).removeView(homeView);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        homeView = LayoutInflater.from(activity).inflate(R.layout.magic_view_home, content, false);
        content.addView(homeView);
        homeActivity = activity;
        agreementView = new AgreementView(homeView.findViewById(R.id.magic_view_agreement));
        purchaseIconController = new PurchaseIconController(homeView.findViewById(R.id.magic_view_purchase));
        pushIconController = new ContactPushIconController(homeView.findViewById(R.id.magic_view_push_icon));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_AGREEMENT:
                if (resultCode == Activity.RESULT_OK && agreementView != null) {
                    agreementView.showAgreementDelayed();
                }
                break;
            case REQUEST_PUSH_ICON:
                if (resultCode == Activity.RESULT_OK && pushIconController != null) {
                    pushIconController.openIconUrl();
                }
                break;
            case REQUEST_PURCHASE_REFRESH:
                // resultCode is the no-ad state; the icon reads it itself.
                if (purchaseIconController != null) {
                    UIUtil.runOnMain(purchaseIconController::refresh);
                }
                break;
            default:
                break;
        }
    }
}
