/*
 * Holds a body's spin rate and linear velocity, both starting at zero.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class MotionState {
    public float angularVelocity = 0.0f;
    public final Vec2 velocity = new Vec2();
}
