package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads one open-screen picture into a full-size ImageView and times its display. The callback
 * gets onLoaded with the view once the picture is ready, then onTimeOver when the display time
 * ends or the picture is tapped; onError when the url is empty, the load fails or does not finish
 * within the load timeout. Exactly one of onError and onTimeOver is delivered.
 */
public class SplashScreenLoader {

    public interface SplashCallback {
        void onError(String message);

        void onLoaded(View view);

        void onTimeOver();
    }

    private static final long LOAD_TIMEOUT_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String url;
    private final long showMillis;
    private SplashCallback callback;

    public SplashScreenLoader(String url, long showMillis) {
        this.url = url;
        this.showMillis = showMillis;
    }

    public void load(Activity activity, SplashCallback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(url)) {
            deliverError("empty url");
            return;
        }
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        handler.postDelayed(loadTimeout, LOAD_TIMEOUT_MILLIS);
        Glide.with(activity).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                handler.removeCallbacks(loadTimeout);
                SplashCallback cb = SplashScreenLoader.this.callback;
                if (cb == null) {
                    return;
                }
                imageView.setImageDrawable(resource);
                imageView.setOnClickListener(v -> deliverTimeOver());
                cb.onLoaded(imageView);
                handler.postDelayed(showTimeOver, showMillis);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                deliverError("load failed");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private final Runnable loadTimeout = () -> deliverError("load timeout");

    private final Runnable showTimeOver = this::deliverTimeOver;

    private void deliverError(String message) {
        SplashCallback cb = callback;
        callback = null;
        handler.removeCallbacksAndMessages(null);
        if (cb != null) {
            cb.onError(message);
        }
    }

    private void deliverTimeOver() {
        SplashCallback cb = callback;
        callback = null;
        handler.removeCallbacksAndMessages(null);
        if (cb != null) {
            cb.onTimeOver();
        }
    }

    /**
     * Drops the callback; nothing is delivered afterwards.
     */
    public void cancel() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
