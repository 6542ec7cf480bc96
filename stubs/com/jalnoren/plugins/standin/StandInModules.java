// Stand-in for the app's other plug-ins: creates and registers one plain stand-in module each; calls are logged under tag "StandIn".
package com.jalnoren.plugins.standin;

import android.content.Context;
import android.util.Log;

public class StandInModules {

    public static final String TAG = "StandIn";

    public static void registerAll(Context context) {
        new AccountStandIn(context).register();
        new BBAdSystemStandIn(context).register();
        new BoxStandIn(context).register();
        new CharacterRestStandIn(context).register();
        new GoogleDownloadSoundStandIn(context).register();
        new HotFixStandIn(context).register();
        new JalnorenUpdateStandIn(context).register();
        new MathCustomStandIn(context).register();
        new MusicBoxCustomStandIn(context).register();
        new MemberCenterStandIn(context).register();
        new ParentCenterStandIn(context).register();
        new PayViewStandIn(context).register();
        new RestStandIn(context).register();
        new RewardedVideoStandIn(context).register();
        new ShutdownStandIn(context).register();
        new StartupViewStandIn(context).register();
        new VerifyStandIn(context).register();
    }

    static void log(String call, String args) {
        String msg = args.isEmpty() ? call : call + " " + args;
        Log.i(TAG, msg);
        System.out.println("[standin] " + msg);
    }
}
