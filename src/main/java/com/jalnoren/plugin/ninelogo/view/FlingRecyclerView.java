/*
 * RecyclerView whose fling speed is limited: the velocity on each axis is clamped to at most 200
 * in either direction before the normal fling runs.
 */
package com.jalnoren.plugin.ninelogo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FlingRecyclerView extends RecyclerView {
    private int maxFling = MAX_FLING;
    private static final int MAX_FLING = 200;

    public FlingRecyclerView(Context context) {
        this(context, null);
    }

    public FlingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int clampVelocity(int velocity) {
        // For example, 850 becomes 200 and -850 becomes -200, while 120 and 0 pass through
        // unchanged.
        if (velocity > 0) {
            return Math.min(velocity, maxFling);
        } else {
            return Math.max(velocity, -maxFling);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
    }
}
