/*
 * A dialog with no title that holds only a ProgressBar on a transparent background; the Builder
 * just calls the constructor with an Activity.
 */
package com.jalnoren.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框，不可取消
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * Takes an Activity, since a dialog window needs an activity context to be shown.
         */
        public LoadingDialog create(Activity activity) {
            return new LoadingDialog(activity);
        }
    }
}
