/*
 * Each entry gives one particle per bubble with its own motion shape.
 */
package com.jaltabex.lxy.initprofile.physicslayout

enum class GroupedBubbleParticlePath {
    ORBIT,
    ELLIPSE,
    LISSAJOUS,
    HORIZONTAL,
    VERTICAL,
}
