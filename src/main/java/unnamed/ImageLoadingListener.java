package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.jaltabex.lxy.glide.wrapper.assist.FailReason;

/**
 * Follows one image load: started, then exactly one of complete, failed or cancelled. view is the
 * target view, or null when the image is loaded without one.
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String uri, View view);

    void onLoadingFailed(String uri, View view, FailReason failReason);

    void onLoadingComplete(String uri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String uri, View view);
}
