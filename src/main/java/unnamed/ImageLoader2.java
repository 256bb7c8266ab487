package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry points to Glide. Every request-manager getter (with, get, request, fromContext, ...) hands
 * back the RequestManager that Glide ties to the given host's lifecycle; glide/getGlide give the
 * Glide singleton itself (for its pools).
 */
public class ImageLoader2 {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager withActivity(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager withActivity(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager fromContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager fromView(View view) {
        return Glide.with(view);
    }

    public static RequestManager get(Context context) {
        return Glide.with(context);
    }

    public static RequestManager get(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager request(Context context) {
        return Glide.with(context);
    }

    public static RequestManager requestManager(Context context) {
        return Glide.with(context);
    }

    public static RequestManager loaderFor(Context context) {
        return Glide.with(context);
    }

    public static Glide glide(Context context) {
        return Glide.get(context);
    }

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }
}
