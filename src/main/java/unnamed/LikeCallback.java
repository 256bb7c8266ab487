package unnamed;

import com.jaltabex.lxy.moments.model.Feed;

/**
 * Told by FeedLikeHelper when a like or its withdrawal went through, with the feed as the server
 * returned it; failures are shown by the helper itself.
 */
public interface LikeCallback {
    void onLiked(Feed feed);

    void onUnliked(Feed feed);
}
