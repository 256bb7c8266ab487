package com.jaltabex.lxy.moments.event;

import androidx.annotation.Keep;

import com.jaltabex.lxy.eventbus.AppEventBus;
import com.jaltabex.lxy.moments.model.Feed;

/**
 * A change of one moments feed posted on AppEventBus by the comment pages, for the detail pages
 * showing the feed. eventType 2: the feed's comments changed (feed).
 */
@Keep
public class FeedEvent implements AppEventBus.Event {
    public int eventType;
    public Feed feed;
}
