package unnamed;

import com.jaltabex.lxy.moments.model.Feed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns the feeds of an inbox reply into list rows: a new list the caller may change (it puts
 * rows in front of and after them), without empty entries and without a feed id repeated on the
 * page; the feeds are also kept in {@link PublishType}, where detail pages look them up by id.
 */
public class FeedListProcessor {

    private static final FeedListProcessor INSTANCE = new FeedListProcessor();

    public static FeedListProcessor getInstance() {
        return INSTANCE;
    }

    /** A null page gives an empty list. */
    public List<Feed> process(List<Feed> feeds) {
        List<Feed> result = new ArrayList<>();
        if (feeds == null) {
            return result;
        }
        Set<Long> seen = new HashSet<>();
        for (Feed feed : feeds) {
            if (feed == null) {
                continue;
            }
            Long id = feed.getFeedId();
            // Feeds without a server id (0) are not compared.
            if (id != null && id != 0L && !seen.add(id)) {
                continue;
            }
            PublishType.getInstance().update(feed);
            result.add(feed);
        }
        return result;
    }
}
