package z.com.basic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class ZAnimation {

    /** Scales the view from (fromX, fromY) to (toX, toY) about its centre. */
    public static void setScaleAnima(View v, float fromX, float fromY, float toX, float toY, long duration) {
        ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        v.startAnimation(anim);
    }

    /** Turns the view by the degrees in each period, for ever. */
    public static void setRotateForeverAnima(View v, float degrees, long duration) {
        RotateAnimation anim = new RotateAnimation(0, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        v.startAnimation(anim);
    }
}
