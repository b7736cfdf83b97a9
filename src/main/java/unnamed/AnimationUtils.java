/*
 * Static helpers run short ViewPropertyAnimator animations on a view. Each ignores null, cancels
 * any running animation so the new one starts from the current values, and swallows exceptions.
 * pressDown and springBack pair as a touch-down shrink and a release bounce. scaleTo and
 * pulseScale each chain an end action that receives the view.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public final class AnimationUtils {

    /** 弹入出现动画（带轻微弹簧） */
    public static void popIn(View v, float fromY) {
        if (v == null) return;
        try {
            v.animate().cancel();
            // Starts invisible, shifted by fromY and at 96% size, then moves to rest over 420 ms,
            // overshooting with tension 2.2.
            v.setAlpha(0f);
            v.setTranslationY(fromY);
            v.setScaleX(0.96f);
            v.setScaleY(0.96f);
            v.animate().alpha(1).translationY(0f).scaleX(1).scaleY(1)
                    .setDuration(420)
                    .setInterpolator(overshootInterpolator(2.2f))
                    .start();
        } catch (Throwable ignored) {}
    }

    /** 缩放到目标值 */
    public static void scaleTo(View v, float s) {
        if (v == null) return;
        try {
            v.animate().cancel();
            // After 100 ms, ScaleResetAction runs with the view.
            v.animate().scaleX(s).scaleY(s).setDuration(100)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new ScaleResetAction(v))
                    .start();
        } catch (Throwable ignored) {}
    }

    /** 按下缩放 */
    public static void pressDown(View v) {
        if (v == null) return;
        try {
            v.animate().cancel();
            v.animate().scaleX(0.945f).scaleY(0.945f)
                    .setDuration(90)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } catch (Throwable ignored) {}
    }

    /** 弹回 1.0 */
    public static void springBack(View v) {
        if (v == null) return;
        try {
            v.animate().cancel();
            // Returns to full size over 380 ms, first dipping back and then overshooting past 1.
            v.animate().scaleX(1f).scaleY(1f)
                    .setDuration(380)
                    .setInterpolator(anticipateInterpolator(3.4f))
                    .start();
        } catch (Throwable ignored) {}
    }

    public static Interpolator overshootInterpolator(float t) {
        return new OvershootInterpolator(t);
    }

    public static Interpolator anticipateInterpolator(float t) {
        // The effective tension is 1.25 times t; for springBack's 3.4 that is 4.25.
        return new AnticipateOvershootInterpolator(1.25f, t);
    }

    /** 短暂的"脉冲"缩放动画 */
    public static void pulseScale(View v, float force) {
        if (v == null) return;
        try {
            v.animate().cancel();
            // After the 90 ms pulse, ScaleResetAction runs with the view.
            v.animate().scaleX(force).scaleY(force).setDuration(90)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new ScaleResetAction(v))
                    .start();
        } catch (Throwable ignored) {}
    }
}
