/*
 * Helpers that change a RectF in place for sticker editing. rotateRect moves the rectangle's
 * center around a pivot without turning its edges. rotateRectSelf replaces the rectangle with the
 * axis-aligned bounds of its rotated corners. scaleRect resizes it about its own center.
 */
package com.jaltabex.lxy.story.publish.edit.stiker

import android.graphics.Matrix
import android.graphics.RectF
import kotlin.math.cos
import kotlin.math.sin

class RectUtil {
    companion object{
        /**
         * 根据中心点和旋转角度 将矩形中心点旋转
         *
         * @param rect        要旋转的矩形
         * @param centerX     旋转中心点的x坐标
         * @param centerY     旋转中心点的y坐标
         * @param rotateAngle 旋转角度
         */
        fun rotateRect(rect: RectF, centerX: Float, centerY: Float, rotateAngle: Float) {
            val ax = rect.centerX()
            val ay = rect.centerY()

            val sin = sin(Math.toRadians(rotateAngle.toDouble())).toFloat()
            val cos = cos(Math.toRadians(rotateAngle.toDouble())).toFloat()

            // The center is rotated about the pivot and the old center is subtracted to give an
            // offset; for center (10,0), pivot (0,0) and 90°, newX is -10 and newY is 10, so the
            // center moves to (0,10).
            val newX = (ax - centerX) * cos - (ay - centerY) * sin + centerX - ax
            val newY = (ax - centerX) * sin + (ay - centerY) * cos + centerY - ay
            rect.offset(newX, newY)
        }

        /**
         * 根据旋转角度将矩形的四个角旋转,并返回新的矩形
         *
         * @param originalRect 需要旋转的矩形
         * @param degrees 旋转角度
         * @param pivotX 旋转支点canvasx
         * @param pivotY 旋转支点canvasy
         * @return 旋转后新的矩形
         */
        fun rotateRectSelf(originalRect: RectF,degrees: Float,pivotX:Float,pivotY:Float):RectF {
            val matrix = Matrix()
            matrix.reset()
            //改变矩阵
            matrix.postRotate(degrees, pivotX, pivotY)
            val rectf = RectF()
            //将旋转矩阵应用到矩形上
            matrix.mapRect(rectf, originalRect)
            originalRect.set(rectf.left,rectf.top,rectf.right,rectf.bottom)
            return rectf
        }

        fun scaleRect(rect:RectF,scale:Float){
            val width = rect.width()
            val height = rect.height()
            // Half of the size change goes to each side so the center stays put; width 100 with
            // scale 1.5 gives offset 25 per side.
            val offsetX =  (width * scale - width) / 2
            val offsetY =  (height * scale - height) / 2
            rect.left -= offsetX
            rect.top -= offsetY
            rect.right += offsetX
            rect.bottom += offsetY
        }
    }
}
