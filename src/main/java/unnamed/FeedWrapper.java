/*
 * Holds a feed with its identifier and a timestamp; it has no behavior.
 */
package unnamed;

import com.jaltabex.lxy.moments.model.Feed;

public class FeedWrapper {

    public String feedId;
    public long timestamp;
    public Feed feed;
}
