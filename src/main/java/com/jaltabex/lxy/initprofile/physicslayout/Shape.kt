/*
 * Lists the body shapes a physics config can choose between.
 */
package com.jaltabex.lxy.initprofile.physicslayout

enum class Shape {
    RECTANGLE, // 矩形
    CIRCLE  // 圆形
}
