// Stand-in for the Unity game engine: a blank game view; what the app sends the game is printed and logged (tag "Game").
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "[game] " + gameObject + "." + method + " " + message;
        System.out.println(line);
        Log.i("Game", line);
    }
}
