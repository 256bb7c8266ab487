package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Captures a view into a bitmap and saves bitmaps as PNG files in the app's external pictures
 * folder (app-private storage, so no storage permission is needed; falls back to the internal
 * files folder).
 */
public final class ScreenshotUtils {
    private ScreenshotUtils() {
    }

    /** Null for a null view or one not laid out yet. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    /** True when the file &lt;fileName&gt;.png was written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (context == null || bitmap == null || fileName == null) {
            return false;
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Throwable e) {
            return false;
        }
    }
}
