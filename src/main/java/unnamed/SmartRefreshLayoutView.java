package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The view behind {@link RefreshLayout} in layouts (the photo-wall pages): SmartRefreshLayout,
 * whose calls answer this same view so that both interfaces chain.
 */
public class SmartRefreshLayoutView extends SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SmartRefreshLayoutView setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayoutView setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayoutView setEnableRefresh(boolean enable) {
        super.setEnableRefresh(enable);
        return this;
    }

    @Override
    public SmartRefreshLayoutView setEnableLoadMore(boolean enable) {
        super.setEnableLoadMore(enable);
        return this;
    }

    @Override
    public SmartRefreshLayoutView setEnableNestedScroll(boolean enable) {
        super.setEnableNestedScroll(enable);
        return this;
    }

    @Override
    public SmartRefreshLayoutView finishRefresh() {
        super.finishRefresh();
        return this;
    }

    @Override
    public SmartRefreshLayoutView finishLoadMore() {
        super.finishLoadMore();
        return this;
    }

    @Override
    public SmartRefreshLayoutView setRefreshFooter(@NonNull RefreshFooterExt refreshFooterExt) {
        super.setRefreshFooter((RefreshFooter) refreshFooterExt);
        return this;
    }
}
