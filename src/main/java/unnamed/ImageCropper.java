package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the intent that crops an image: the source image, where the crop is written (the
 * "output" extra, which the result carries back), the longest side of the result (0 for no
 * limit), the width-to-height ratio of the crop frame and whether the result is a PNG rather
 * than a JPEG. The intent goes to the crop activity ("com.android.camera.action.CROP").
 */
public class ImageCropper {
    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    private final Uri source;
    private Uri output;
    private int maxSize;
    private float aspectRatio;
    private boolean outputPng;

    public ImageCropper(Uri source) {
        this.source = source;
    }

    public ImageCropper setOutput(Uri output) {
        this.output = output;
        return this;
    }

    public ImageCropper setOutputPng(boolean png) {
        this.outputPng = png;
        return this;
    }

    public ImageCropper setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ImageCropper setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        return this;
    }

    public Intent createIntent(Context context) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (aspectRatio > 0f) {
            // The crop activity takes the ratio as two whole numbers.
            int x = Math.round(aspectRatio * 100);
            int y = 100;
            if (x == y) {
                x = 1;
                y = 1;
            }
            intent.putExtra("aspectX", x);
            intent.putExtra("aspectY", y);
            if (maxSize > 0) {
                if (aspectRatio >= 1f) {
                    intent.putExtra("outputX", maxSize);
                    intent.putExtra("outputY", Math.round(maxSize / aspectRatio));
                } else {
                    intent.putExtra("outputX", Math.round(maxSize * aspectRatio));
                    intent.putExtra("outputY", maxSize);
                }
            }
        } else if (maxSize > 0) {
            intent.putExtra("outputX", maxSize);
            intent.putExtra("outputY", maxSize);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        intent.putExtra("outputFormat",
                (outputPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG).toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
