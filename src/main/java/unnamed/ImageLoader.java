package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading over Glide. The static getters hand back Glide's RequestManager for the host; the
 * instance (getInstance/get) loads a url straight into an ImageView.
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static ImageLoader get() {
        return getInstance();
    }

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

    public static RequestManager fromContext(Context context) {
        return Glide.with(context);
    }

    /** Loads url into the view, tied to the view's lifecycle. */
    public void load(String url, ImageView view) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /** Loads url into the view; the display options are not applied by this loader. */
    public void displayImage(String url, ImageView view, Object options) {
        load(url, view);
    }

    public void display(String url, ImageView view, Object options) {
        load(url, view);
    }
}
