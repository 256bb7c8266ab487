/*
 * Area of a Size as w times h for Int, Long, Float and Double; JvmName gives each getter a
 * distinct JVM name.
 */
package com.jaltabex.tk.kernel.jvm

val Size<Int>.area: Int
    get() {

        return w * h
    }

@get:JvmName("getArea_2")
val Size<Long>.area: Long
    get() {

        return w * h
    }

@get:JvmName("getArea_3")
val Size<Float>.area: Float
    get() {

        return w * h
    }

@get:JvmName("getArea_4")
val Size<Double>.area: Double
    get() {

        return w * h
    }
