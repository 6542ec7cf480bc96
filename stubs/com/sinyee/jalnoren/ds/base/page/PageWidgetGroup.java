// Stand-in for the SDK's debug page: a titled group of widgets that init() adds on first use.
package com.sinyee.jalnoren.ds.base.page;

import com.sinyee.jalnoren.ds.base.widget.WidgetSwitch;

import java.util.ArrayList;
import java.util.List;

public abstract class PageWidgetGroup {

    private final String id;
    private final String title;
    private final List<WidgetSwitch> widgets = new ArrayList<>();
    private boolean initialised;

    public PageWidgetGroup(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Adds the page's widgets with addWidget.
     */
    public abstract void init();

    public void addWidget(WidgetSwitch widget) {
        widgets.add(widget);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The page's widgets; the first call runs init().
     */
    public synchronized List<WidgetSwitch> getWidgets() {
        if (!initialised) {
            initialised = true;
            init();
        }
        return new ArrayList<>(widgets);
    }
}
