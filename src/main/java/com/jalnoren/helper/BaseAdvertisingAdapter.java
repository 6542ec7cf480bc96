/*
 * Holds one ad item and a set of callbacks, and passes each event the subclass reports to every
 * callback along with that item. init(data, callback) stores the item before the subclass's init()
 * runs, so events raised during that load already carry it. The per-format send methods all lead
 * into the three shared ones. Only the reward-video close passes its rewarded flag, and the other
 * closes always report false.
 */
package com.jalnoren.helper;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of one ad unit's adapter: keeps the item and the callbacks, and turns the SDK events the
 * subclass reports into callback calls.
 */
public abstract class BaseAdvertisingAdapter {

    protected AdConfigItemBean mData;

    /**
     * A copy-on-write list lets callbacks be added or removed while an event loop is walking it,
     * without a ConcurrentModificationException.
     */
    private final List<IAdvertising.Callback> callbacks = new CopyOnWriteArrayList<>();

    /** Stores the item, adds the callback and starts a load. */
    public void init(AdConfigItemBean data, IAdvertising.Callback callback) {
        mData = data;
        addCallback(callback);
        init();
    }

    public abstract void init();

    public abstract boolean isLoaded();

    /** Adds the callback that follows this showing; subclasses show the ad. */
    public boolean show(IAdvertising.Callback callback) {
        addCallback(callback);
        // The result only says whether an ad is loaded, and the callback stays registered even
        // when this returns false.
        return isLoaded();
    }

    public void removeCallback(AdConfigItemBean data, IAdvertising.Callback callback) {
        // The item argument is unused, and the callback is matched by equals.
        callbacks.remove(callback);
    }

    private void addCallback(IAdvertising.Callback callback) {
        // Null callbacks are ignored and a callback already present is not added again, so each
        // event reaches it once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    protected void loadSuccess() {
        for (IAdvertising.Callback c : callbacks) {
            c.loadSuccess(mData);
        }
    }

    protected void loadFailure(String msg) {
        for (IAdvertising.Callback c : callbacks) {
            c.loadFailure(mData, msg);
        }
    }

    private void sendShow() {
        for (IAdvertising.Callback c : callbacks) {
            c.onShow(mData);
        }
    }

    private void sendClick() {
        for (IAdvertising.Callback c : callbacks) {
            c.onClick(mData);
        }
    }

    private void sendClose(boolean rewarded) {
        for (IAdvertising.Callback c : callbacks) {
            c.onClose(mData, rewarded);
        }
    }

    // interstitial
    protected void sendShowIn() {
        sendShow();
    }

    protected void sendClickIn() {
        sendClick();
    }

    protected void sendCloseIn() {
        sendClose(false);
    }

    // native
    protected void sendShowUn() {
        sendShow();
    }

    protected void sendClickUn() {
        sendClick();
    }

    protected void sendCloseUn() {
        sendClose(false);
    }

    // reward video
    protected void sendShowRv() {
        sendShow();
    }

    protected void sendClickRv() {
        sendClick();
    }

    protected void sendCloseRv(boolean rewarded) {
        sendClose(rewarded);
    }
}
