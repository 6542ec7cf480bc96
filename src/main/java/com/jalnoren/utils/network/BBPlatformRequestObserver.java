package com.jalnoren.utils.network;

import com.jalnoren.utils.GameCallbackManager;

/**
 * Receives the answer of one HTTP request the game made and passes it to the game's callback
 * method under the game's callback key.
 */
public class BBPlatformRequestObserver {

    private String platform;
    private String callbackMethod;
    private String callbackKey;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    public void setCallbackKey(String callbackKey) {
        this.callbackKey = callbackKey;
    }

    public void onSuccess(String body) {
        GameCallbackManager.gameCallback(callbackMethod, callbackKey, body);
    }

    public void onFail(String error) {
        GameCallbackManager.gameCallbackError(callbackMethod, callbackKey, error);
    }
}
