package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.Duration;

/**
 * Immutable settings of a swipe-out animation, created through SwipeAnimationBuilder. Unset values
 * give a right swipe at normal duration, accelerating.
 */
public class SwipeAnimation implements CardAnimationSetting {

    private final Direction direction;
    private final int duration;
    private final Interpolator interpolator;

    private SwipeAnimation(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }

    public static class SwipeAnimationBuilder {
        private Direction direction = Direction.Right;
        private int duration = Duration.Normal.duration;
        private Interpolator interpolator = new AccelerateInterpolator();

        public SwipeAnimationBuilder direction(Direction direction) {
            this.direction = direction;
            return this;
        }

        public SwipeAnimationBuilder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public SwipeAnimationBuilder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public SwipeAnimation build() {
            return new SwipeAnimation(direction, duration, interpolator);
        }
    }
}
