package unnamed;

/**
 * The nearby banner of a moments page (FeedPage), taken from the feed api's NearbyBanner: its
 * label, the text and the place shown with it, and the banner's data entries.
 */
public class NearbyBanner {
    public String label;
    public String content;
    public String position;
    public java.util.List<String> data;

    /** Null when the page has no banner. */
    public static NearbyBanner from(com.jaltabex.lxy.api.generate.all.api.feeds.feed.NearbyBanner banner) {
        if (banner == null) {
            return null;
        }
        NearbyBanner b = new NearbyBanner();
        b.label = banner.getLabel();
        b.content = banner.getContent();
        b.position = banner.getPosotion();
        b.data = banner.getData();
        return b;
    }
}
