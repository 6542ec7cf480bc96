/*
 * Shows a no-network screen built entirely in code: a white, centred vertical column with a
 * message and a close button. NineLogoPresenterImpl opens it by class name when there is no
 * network and the language is not Chinese.
 */
package com.jalnoren.plugin.magicview.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.plugin.magicview.R;

/**
 * 无网络提示页：a message and a button that closes the screen.
 */
public class CommonUnNetworkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);

        TextView message = new TextView(this);
        message.setId(R.id.magic_view_no_network_text);
        message.setText(R.string.magic_view_no_network);
        // The size is in sp, so the message scales with the user's font setting.
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        Button close = new Button(this);
        close.setId(R.id.magic_view_no_network_close);
        close.setText(R.string.magic_view_close);
        // Only finishes this activity, returning to whatever screen was beneath it.
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
    }
}
