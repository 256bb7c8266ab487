/*
 * Holds a fixed card swipe animation setting, made of a direction, a duration and an interpolator,
 * and returns it through the CardAnimationSetting getters. Instances come only from the nested
 * Builder, since the constructor is private.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.Duration;

public class CardSwipeAnimation implements CardAnimationSetting {

    private final Direction direction;
    private final int duration;
    private final Interpolator interpolator;

    @Override
    public Direction getDirection() {
        return this.direction;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public Interpolator getInterpolator() {
        return this.interpolator;
    }

    private CardSwipeAnimation(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }


    static public class Builder {

        /**
         * The builder starts from a bottom swipe, the library's normal duration and a decelerating
         * interpolator; build passes whatever these three fields hold to the private constructor.
         */
        private Direction direction = Direction.Bottom;
        private int duration = Duration.Normal.duration;
        private Interpolator interpolator = new DecelerateInterpolator();


        public CardSwipeAnimation build() {
            return new CardSwipeAnimation(direction,duration, interpolator);
        }
    }
}
