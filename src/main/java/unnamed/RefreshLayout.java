/*
 * Contract for a pull-to-refresh container: listeners for refresh and load-more, switches for each
 * gesture and for nested scrolling, calls to end a running refresh or load, and a custom footer.
 * Each setter returns RefreshLayout so calls can be chained.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enable);
    RefreshLayout setEnableLoadMore(boolean enable);
    RefreshLayout setEnableNestedScroll(boolean enable);
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadMore();
    RefreshLayout setRefreshFooter(@NonNull RefreshFooterExt refreshFooterExt);

    /**
     * 获取真正的RefreshLayout
     */
    @NonNull
    ViewGroup getLayout();

}
