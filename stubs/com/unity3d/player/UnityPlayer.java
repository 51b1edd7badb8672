// Stand-in for Unity's UnityPlayer: records each message the game would receive.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Each entry is {gameObject, method, param}, in the order sent. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String param) {
        messages.add(new String[]{gameObject, method, param});
    }
}
