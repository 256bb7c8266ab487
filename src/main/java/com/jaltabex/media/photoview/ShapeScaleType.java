/*
 * Names eleven scale modes, gives each an int code from 1 to 11, and converts them to and from
 * ImageView.ScaleType. The int code, read with getType() and turned back with getType(int), covers
 * every mode. Only the first seven modes have an ImageView counterpart, so START_CROP, END_CROP
 * and the two AUTO modes give null from getScaleType.
 */
package com.jaltabex.media.photoview;

import android.widget.ImageView;

import java.io.Serializable;

public enum ShapeScaleType implements Serializable {

    FIT_XY(1),
    FIT_START(2),
    FIT_CENTER(3),
    FIT_END(4),
    CENTER(5),
    CENTER_CROP(6),
    CENTER_INSIDE(7),
    START_CROP(8),
    END_CROP(9),
    AUTO_START_CENTER_CROP(10),
    AUTO_END_CENTER_CROP(11);

    /**
     * Code of this mode; it follows declaration order, so FIT_XY is 1 and AUTO_END_CENTER_CROP is
     * 11.
     */
    final int type;

    /**
     * For example, CENTER_CROP gives ImageView.ScaleType.CENTER_CROP, while START_CROP or a null
     * argument falls to the else branch and gives null, which callers must handle.
     */
    public static ImageView.ScaleType getScaleType(ShapeScaleType type) {
        if (type == FIT_XY) {
            return ImageView.ScaleType.FIT_XY;
        } else if (type == FIT_START) {
            return ImageView.ScaleType.FIT_START;
        } else if (type == FIT_CENTER) {
            return ImageView.ScaleType.FIT_CENTER;
        } else if (type == FIT_END) {
            return ImageView.ScaleType.FIT_END;
        } else if (type == CENTER) {
            return ImageView.ScaleType.CENTER;
        } else if (type == CENTER_CROP) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if (type == CENTER_INSIDE) {
            return ImageView.ScaleType.CENTER_INSIDE;
        } else {
            return null;
        }
    }

    /**
     * Inverse of getScaleType for the seven shared modes; any other value, such as MATRIX or null,
     * gives null.
     */
    public static ShapeScaleType getType(ImageView.ScaleType type) {
        if (type == ImageView.ScaleType.FIT_XY) {
            return FIT_XY;
        } else if (type == ImageView.ScaleType.FIT_START) {
            return FIT_START;
        } else if (type == ImageView.ScaleType.FIT_CENTER) {
            return FIT_CENTER;
        } else if (type == ImageView.ScaleType.FIT_END) {
            return FIT_END;
        } else if (type == ImageView.ScaleType.CENTER) {
            return CENTER;
        } else if (type == ImageView.ScaleType.CENTER_CROP) {
            return CENTER_CROP;
        } else if (type == ImageView.ScaleType.CENTER_INSIDE) {
            return CENTER_INSIDE;
        } else {
            return null;
        }
    }

    /**
     * For example, 6 gives CENTER_CROP, while 0 or 12 gives null; getType(x.getType()) returns x
     * for every mode.
     */
    public static ShapeScaleType getType(int i) {
        if (i == 1) {
            return FIT_XY;
        } else if (i == 2) {
            return FIT_START;
        } else if (i == 3) {
            return FIT_CENTER;
        } else if (i == 4) {
            return FIT_END;
        } else if (i == 5) {
            return CENTER;
        } else if (i == 6) {
            return CENTER_CROP;
        } else if (i == 7) {
            return CENTER_INSIDE;
        } else if (i == 8) {
            return START_CROP;
        } else if (i == 9) {
            return END_CROP;
        } else if (i == 10) {
            return AUTO_START_CENTER_CROP;
        } else if (i == 11) {
            return AUTO_END_CENTER_CROP;
        } else {
            return null;
        }
    }

    ShapeScaleType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
