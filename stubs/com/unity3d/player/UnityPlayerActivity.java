// Stand-in for Unity's UnityPlayerActivity: the game activity's base class, a plain Activity here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
