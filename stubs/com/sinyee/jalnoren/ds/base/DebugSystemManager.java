// Stand-in for the SDK's debug system: a registry of debug pages by id.
package com.sinyee.jalnoren.ds.base;

import com.sinyee.jalnoren.ds.base.page.PageWidgetGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DebugSystemManager {

    private static final DebugSystemManager INSTANCE = new DebugSystemManager();

    private final Map<String, PageWidgetGroup> pages = new LinkedHashMap<>();

    public static DebugSystemManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the page; one added earlier with the same id is replaced.
     */
    public synchronized void addPage(PageWidgetGroup page) {
        pages.put(page.getId(), page);
    }

    public synchronized List<PageWidgetGroup> getPages() {
        return new ArrayList<>(pages.values());
    }
}
