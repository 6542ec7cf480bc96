// Stand-in for the SDK's debug switch widget: a title, a value the owner supplies and a change hook.
package com.sinyee.jalnoren.ds.base.widget;

public abstract class WidgetSwitch {

    private final String title;

    public WidgetSwitch(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Called when the switch is turned on or off.
     */
    public abstract void changeSwitch(boolean open);

    /**
     * The switch's current value.
     */
    public abstract boolean getValue();
}
