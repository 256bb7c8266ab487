/*
 * Plain data holder pairing a Feed with a type, text and two long time fields.
 */
package unnamed;

import com.jaltabex.lxy.moments.model.Feed;

public class FeedItem {
    public int type;
    public Feed feed;
    public long createTime;
    public String text;
    public long sortTime;
}
