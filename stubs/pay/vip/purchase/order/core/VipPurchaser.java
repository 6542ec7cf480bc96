// Stand-in for the VIP purchase SDK: a purchase never completes; the game is told it failed.
package pay.vip.purchase.order.core;

import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.utils.GameCallbackManager;

import org.json.JSONObject;

public class VipPurchaser {

    public void purchase(String packageId, String callbackName, JSONObject parentCheck) {
        String msg = "VipPurchaser.purchase packageId=" + packageId + " callbackName=" + callbackName
                + " parentCheck=" + parentCheck;
        Log.i("StandIn", msg);
        System.out.println("[standin] " + msg);
        if (!TextUtils.isEmpty(callbackName)) {
            GameCallbackManager.gameCallback(callbackName, "false");
        }
    }
}
