/*
 * Static helper that stores a chosen bitmap pixel config into decode options, overwriting any
 * earlier value.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapOptionsHelper {

    /**
     * 设置 outConfig 选项
     */
    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config outConfig) {
        options.outConfig = outConfig;
    }

}
