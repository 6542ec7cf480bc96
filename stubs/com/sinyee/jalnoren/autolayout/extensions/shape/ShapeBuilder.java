// Stand-in for the SDK's shape builder: a GradientDrawable background with a solid colour and round corners.
package com.sinyee.jalnoren.autolayout.extensions.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeBuilder {

    private int solidColorResId;
    private float radius;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    /**
     * The fill colour, a colour resource id resolved against the view in build.
     */
    public ShapeBuilder solid(int colorResId) {
        this.solidColorResId = colorResId;
        return this;
    }

    /**
     * The corner radius in pixels.
     */
    public ShapeBuilder radius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Sets the shape as the view's background; a null view is ignored.
     */
    public void build(View view) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (solidColorResId != 0) {
            drawable.setColor(view.getContext().getColor(solidColorResId));
        }
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
