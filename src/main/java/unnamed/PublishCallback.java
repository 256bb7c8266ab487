/*
 * Reports the outcome of publishing a feed: the published Feed or the failure exception.
 */
package unnamed;

import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.tk.kernel.jvm.CodesException;

public interface PublishCallback {
    void onFail(CodesException tKException);

    void onSuccess(Feed feed);
}
