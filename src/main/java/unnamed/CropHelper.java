package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds an image-crop request for the system crop activity: source image, output file ("output",
 * also the key the result is read back under), largest edge and aspect ratio.
 */
public class CropHelper {

    private final Uri source;
    private Uri output;
    private int maxSize;
    private float aspectRatio;

    public CropHelper(Uri source) {
        this.source = source;
    }

    public CropHelper setOutput(Uri output) {
        this.output = output;
        return this;
    }

    public CropHelper setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** width / height; 0 leaves the crop free. */
    public CropHelper setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public Intent buildIntent(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (aspectRatio > 0) {
            int x = 1000;
            int y = Math.round(x / aspectRatio);
            intent.putExtra("aspectX", x);
            intent.putExtra("aspectY", y);
            if (maxSize > 0) {
                int outX = aspectRatio >= 1 ? maxSize : Math.round(maxSize * aspectRatio);
                int outY = aspectRatio >= 1 ? Math.round(maxSize / aspectRatio) : maxSize;
                intent.putExtra("outputX", outX);
                intent.putExtra("outputY", outY);
            }
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }
}
