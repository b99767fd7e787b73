// Stand-in for the Unity engine's UnityPlayer (the engine is not available): UnitySendMessage
// logs each message sent to the game and keeps it so that a run can read what reached the game.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Every message sent to the game, oldest first: {gameObject, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
        messages.add(new String[] {gameObject, method, message});
    }
}
