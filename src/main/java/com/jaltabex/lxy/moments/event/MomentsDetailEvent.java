package com.jaltabex.lxy.moments.event;

import androidx.annotation.Keep;

import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.moments.model.Feed;

/**
 * A change of one moments feed, posted through EventBusHelper so that every list and detail page
 * showing the feed follows it. eventType: 0 a feed was published (feed), 2 a feed changed, such as
 * its likes or comments (feed), 3 a feed was deleted (feedId), 4 the own page says whether its
 * header shows the publish button (showPublishBtn).
 */
@Keep
public class MomentsDetailEvent implements EventBusHelper.EventMessage {
    public int eventType;
    public Feed feed;
    public Long feedId;
    public boolean showPublishBtn;
}
