/*
 * Plays a 200 ms fade-in on a view, from fully transparent to opaque, slowing toward the end.
 */
package vn.sydabex.sdkv2.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtils {
    public static void vAnimationClick(View view) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200L);
        // Passing false keeps each child's own interpolator, so the decelerate curve on the fade
        // still applies.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animation);
        view.setAnimation(set);
        view.startAnimation(set);
    }
}
