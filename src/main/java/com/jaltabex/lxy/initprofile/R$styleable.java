/*
 * Maps the physics styleable groups to arrays of attribute ids, plus index constants into those
 * arrays. Each array holds the R$attr values in the order the index fields count.
 */
package com.jaltabex.lxy.initprofile;

public final class R$styleable {

    /**
     * For example, Physics_gravityX is 3, and Physics[3] is 2130969264, the same value as
     * R$attr.gravityX.
     */
    public static int[] Physics = {
            2130968734, 2130968735, 2130969197, 2130969264,
            2130969265, 2130969794, 2130969796, 2130969816,
            2130970383
    };

    /**
     * With no initializer this field defaults to 0, the index of the first array entry;
     * Physics_Layout_layout_bodyType does the same.
     */
    public static int Physics_bounds;

    public static int Physics_boundsSize = 1;

    public static int Physics_fling = 2;

    public static int Physics_gravityX = 3;

    public static int Physics_gravityY = 4;

    public static int Physics_physics = 5;

    public static int Physics_pixelsPerMeter = 6;

    public static int Physics_positionIterations = 7;

    public static int Physics_velocityIterations = 8;

    public static int[] Physics_Layout = {
            2130969414, 2130969415, 2130969464, 2130969468,
            2130969469, 2130969481, 2130969485
    };

    public static int Physics_Layout_layout_bodyType;

    public static int Physics_Layout_layout_circleRadius = 1;

    public static int Physics_Layout_layout_density = 2;

    public static int Physics_Layout_layout_fixedRotation = 3;

    public static int Physics_Layout_layout_friction = 4;

    public static int Physics_Layout_layout_restitution = 5;

    public static int Physics_Layout_layout_shape = 6;

    private R$styleable() {}
}
