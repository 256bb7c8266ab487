/*
 * Stores one contact point's local position, its normal and tangent impulses, and its contact id.
 */
package unnamed;

import org.jbox2d.collision.ContactID;
import org.jbox2d.common.Vec2;

public class ManifoldPoint {

    public final Vec2 localPoint = new Vec2();

    public float normalImpulse = 0.0f;

    public float tangentImpulse = 0.0f;

    public final ContactID contactId;

    public ManifoldPoint() {
        contactId = new ContactID();
    }

    /** Make a complete copy of the argument */
    public void copyFrom(ManifoldPoint cp) {
        // Copies the values into the final localPoint instead of sharing cp's vector.
        localPoint.set(cp.localPoint);
        normalImpulse = cp.normalImpulse;
        tangentImpulse = cp.tangentImpulse;
        contactId.f(cp.contactId);
    }
}
