/*
 * Canvas that must be given its bitmap up front; the platform Canvas constructor rejects an
 * immutable bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

/**
 * 在图片里画图
 * 由一个bitmap创建canvas
 * 使用canvas.drawXXX所画的内容在创建时的bitmap里增加内容
 */
public class BitmapCanvas extends Canvas {
    public BitmapCanvas(@NonNull Bitmap bitmap) {
        super(bitmap);
    }
}
