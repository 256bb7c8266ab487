/*
 * Declares setters for angular and linear limits and for the motor, each taking four values.
 */
package unnamed;

public interface JointConfigurator {
    void setAngularLimits(float f, float f2, float f3, float f4);

    void setLinearLimits(float f, float f2, float f3, float f4);

    void setMotorEnabled(boolean z, float f, float f2, float f3);
}
