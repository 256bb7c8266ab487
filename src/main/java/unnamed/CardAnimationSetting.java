package unnamed;

import android.view.animation.Interpolator;

import com.yuyakaido.android.cardstackview.Direction;

/**
 * How a card animates when it is swiped out or brought back: direction, duration in ms and
 * interpolator.
 */
public interface CardAnimationSetting {

    Direction getDirection();

    int getDuration();

    Interpolator getInterpolator();
}
