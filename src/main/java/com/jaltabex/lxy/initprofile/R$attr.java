/*
 * Holds integer resource ids for the physics custom attributes; R$styleable repeats these values
 * inside its Physics and Physics_Layout arrays.
 */
package com.jaltabex.lxy.initprofile;

public final class R$attr {

    public static int bounds = 2130968734;

    public static int boundsSize = 2130968735;

    public static int fling = 2130969197;

    public static int gravityX = 2130969264;

    public static int gravityY = 2130969265;

    public static int physics = 2130969794;

    public static int pixelsPerMeter = 2130969796;

    public static int positionIterations = 2130969816;

    public static int velocityIterations = 2130970383;

    /**
     * The seven layout_ ids fill Physics_Layout in this order, while the nine above fill Physics.
     */
    public static int layout_bodyType = 2130969414;

    public static int layout_circleRadius = 2130969415;

    public static int layout_density = 2130969464;

    public static int layout_fixedRotation = 2130969468;

    public static int layout_friction = 2130969469;

    public static int layout_restitution = 2130969481;

    public static int layout_shape = 2130969485;

    private R$attr() {}
}
