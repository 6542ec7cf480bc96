/*
 * Wires a view so that tapping it opens the agreement page, but only when the Agreement plugin is
 * present. In portrait the page is shown after a short delay; otherwise a verification step is
 * started with the agreement request code. show and hide toggle the view's visibility.
 */
package com.jalnoren.plugin.magicview.agreement;

import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.PluginUtil;
import com.sinyee.jalnoren.utils.HandlerUtil;

public class AgreementView {
    private View view;

    public AgreementView(View view) {
        // Without the plugin, view stays null, no listener is attached, and hide and show do
        // nothing.
        if (PluginUtil.INSTANCE.getPlugin(AppModuleName.Agreement) == null) {
            return;
        }

        this.view = view;
        view.setOnClickListener(this::onViewClicked);
    }

    private void onViewClicked(View clickedView) {
        if (App.get().isCurScreenVertical) {
            showAgreementDelayed();
        } else {
            VerifyPao.showVerify(1, PluginMagicView.REQUEST_AGREEMENT, "");
        }
    }

    private static void showAgreement() {
        // Shows the page on the app's current main activity.
        WebAgreementManager.showInternationalAgreement(App.get().mainActivity);

    }

    public void hide() {
        if (null == view) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
    }

    public void show() {
        if (null == view) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    public void showAgreementDelayed() {
        // Posts showAgreement to run after 40 ms instead of calling it inline.
        HandlerUtil.postTaskDelay(AgreementView::showAgreement, 40L);
    }
}
