// Stand-in for RollingTextView (com.github.YvesCheung:RollingText, served only by JitPack). Only the
// members the app calls; the text is shown at once, without the rolling animation.
package com.yy.mobile.rollingtextview;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

public class RollingTextView extends AppCompatTextView {

    private long animationDuration = 750L;
    private CharOrderStrategy charStrategy = Strategy.StickyAnimation(0.5);
    private TimeInterpolator animationInterpolator = new LinearInterpolator();
    private final List<CharSequence> charOrders = new ArrayList<>();

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public CharOrderStrategy getCharStrategy() {
        return charStrategy;
    }

    public void setCharStrategy(CharOrderStrategy charStrategy) {
        this.charStrategy = charStrategy;
    }

    public TimeInterpolator getAnimationInterpolator() {
        return animationInterpolator;
    }

    public void setAnimationInterpolator(TimeInterpolator animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
    }

    /** Characters the rolling steps through, in order. */
    public void addCharOrder(CharSequence order) {
        charOrders.add(order);
    }
}
