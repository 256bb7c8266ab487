/*
 * Computes drawing bounds for a drawable by taking its current bounds and shrinking them
 * proportionally when they are wider than the maximum width carried by the DrawParams.
 */
package unnamed;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BoundsScaler extends BoundsCalculator {
    @Override
    @NonNull
    public Rect computeBounds(@NonNull DrawParams params) {
        // Called before the drawable, max width and density are read from params.
        params.prepare();

        return scaleBounds(null, params.getDrawable().getBounds(),
                params.getMaxWidth(), params.getDensity());
    }

    /**
     * 按最大宽度等比缩小矩形
     *
     * @return 宽度不超过 maxWidth 的矩形
     */
    @NonNull
    public Rect scaleBounds(@Nullable ScaleOptions scaleOptions, @NonNull Rect rect,
                            int maxWidth, float density) {
        Rect bounds = rect;
        int intrinsicWidth = bounds.width();
        // Only widths above maxWidth are scaled; otherwise the same Rect object is returned
        // unchanged. E.g. 1000x500 with maxWidth 400: ratio 2.5, height 500/2.5 + 0.5 = 200.5
        // truncates to 200, giving Rect(0, 0, 400, 200).
        if (intrinsicWidth > maxWidth) {  // 处理图片显示区域最大宽度
            float fitImageRatio = intrinsicWidth / (float)maxWidth;
            int height = (int)(bounds.height() / fitImageRatio  + 0.5f);
            bounds = new Rect(0, 0, maxWidth, height);
        }
        return bounds;
    }
}
