package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltabex.lxy.share.ShareLinkBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fills a ShareLinkBean from its url: fetches the page, reads title, description and icon, and
 * falls back to the site's /favicon.ico for the icon. The callback runs on the main thread, with
 * the same bean (fields left null when not found).
 */
public class ShareLinkLoader {

    public interface Callback {
        void onStart();

        void onFinish(ShareLinkBean shareLinkBean);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    public static void loadShareLink(final ShareLinkBean bean, final Callback callback) {
        if (callback != null) {
            callback.onStart();
        }
        EXECUTOR.execute(() -> {
            String url = bean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                String html = fetch(url);
                if (html != null) {
                    bean.setTitle(WebPageParser.parseTitle(html, url));
                    bean.setDesc(WebPageParser.parseDescription(html));
                    bean.setIcon(WebPageParser.parseIconUrl(html, url));
                }
                if (TextUtils.isEmpty(bean.getIcon())) {
                    Uri uri = Uri.parse(url);
                    if (uri.getScheme() != null && uri.getEncodedAuthority() != null) {
                        bean.setIcon(uri.getScheme() + "://" + uri.getEncodedAuthority() + "/favicon.ico");
                    }
                }
            }
            if (callback != null) {
                MAIN.post(() -> callback.onFinish(bean));
            }
        });
    }

    private static String fetch(String url) {
        try {
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return body.string();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
