/*
 * Lazily creates one shared MagicViewService through NetworkManager.create, using double-checked
 * locking on a volatile field so that each caller gets the same instance.
 */
package com.jalnoren.plugin.magicview.network;

import com.sinyee.jalnoren.bbnetwork.NetworkManager;

/**
 * Description： MagicViewService 单例持有
 */
public class NetworkServiceHolder {

    private static volatile MagicViewService service;

    public static MagicViewService getService() {
        // The first check skips the lock once the service exists. The second check, made inside
        // the lock on MagicViewService.class, stops two racing threads from each creating a
        // service.
        if (null == service) {
            synchronized (MagicViewService.class) {
                if (null == service) {
                    service = NetworkManager.create(MagicViewService.class);
                }
            }
        }
        return service;
    }

}
