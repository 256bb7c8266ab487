/*
 * Turns raw subscribe data into display values.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereVideoSubscribePresentation {
    /**
     * Reads discount as tenths: 85 gives "8.5", 80 gives "8", 100 gives "10".
     */
    fun formatDiscount(discount: Int): String {
        val major = discount / 10
        val minor = discount % 10
        return if (minor == 0) {
            major.toString()
        } else {
            "$major.$minor"
        }
    }

    /**
     * Null and every state other than SUBSCRIBED map to UNSUBSCRIBED.
     */
    fun resolveStyle(state: MiyouSphereSubscribeState?): MiyouSphereVideoSubscribeStyle {
        return if (state == MiyouSphereSubscribeState.SUBSCRIBED) {
            MiyouSphereVideoSubscribeStyle.SUBSCRIBED
        } else {
            MiyouSphereVideoSubscribeStyle.UNSUBSCRIBED
        }
    }
}
