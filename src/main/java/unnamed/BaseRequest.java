package unnamed;

import com.android.volley.Request;

import com.jaltabex.lxy.core.Global;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the legacy Volley request DAOs: builds the request address with the app's common info
 * appended and keeps every request the DAO has queued.
 */
public class BaseRequest {

    /** The requests this DAO has put on the queue, in the order they were added. */
    public final List<Request<?>> mRequests = new ArrayList<>();

    /** The url with the common request info (encoded) appended. */
    public static String generateEncodedURL(String url) throws UnsupportedEncodingException {
        return Global.getAppManager().getConfig().getUrlConfig().urlAppendCommonInfo(url);
    }

    /** Cancels every request this DAO queued that has not finished. */
    public void onCancel() {
        for (Request<?> request : mRequests) {
            request.cancel();
        }
        mRequests.clear();
    }
}
