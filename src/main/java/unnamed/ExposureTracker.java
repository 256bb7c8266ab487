package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports the moments posts the user has seen (KX_FEED_DETAIL_SHOW with the author and feed id,
 * as the list view reports them): the posts completely shown when scrolling stops and when the
 * page is shown to the user. Each post is reported once per tracker; ad rows and list rows
 * (type 100 and above) are not posts.
 */
public class ExposureTracker {

    private final Set<Long> reported = new HashSet<>();

    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisible(rv);
                }
            }
        });
    }

    public void reportVisible(RecyclerView recyclerView) {
        if (recyclerView == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || !(recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = lm.findFirstCompletelyVisibleItemPosition();
        int last = lm.findLastCompletelyVisibleItemPosition();
        if (first < 0 || last < first) {
            return;
        }
        List<?> datas = ((BaseRecyclerViewAdapter<?>) recyclerView.getAdapter()).getDatas();
        if (datas == null) {
            return;
        }
        for (int i = first; i <= last && i < datas.size(); i++) {
            Object item = datas.get(i);
            if (!(item instanceof Feed)) {
                continue;
            }
            Feed feed = (Feed) item;
            Long feedId = feed.getFeedId();
            if (feed.isFeedAd() || feed.getFeedType() >= 100 || feedId == null || !reported.add(feedId)) {
                continue;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("fuid", feed.getUid());
            params.put("feed_id", feedId);
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_FEED_DETAIL_SHOW, EventReportType.VIEW, params);
        }
    }
}
