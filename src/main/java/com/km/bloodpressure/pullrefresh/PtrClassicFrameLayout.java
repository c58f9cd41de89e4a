/*
 * Adds load-more on top of PtrRefreshFrame by overriding onPull: the same stream of finger
 * distances that triggers a refresh when pulled down triggers loading when pulled up. Callers must
 * report back with loadMoreComplete; until they do, the loading flag blocks any further load-more.
 */
package com.km.bloodpressure.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.km.bloodpressure.pullrefresh.loadmore.OnLoadMoreListener;

/**
 * Pull-to-refresh frame that also loads more: pulling the content up past its end asks for the
 * next page while load-more is enabled and the last answer said there is more.
 */
public class PtrClassicFrameLayout extends PtrRefreshFrame {

    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    /**
     * Set when onLoadMore fires and cleared only by loadMoreComplete or refreshComplete, so one
     * pull makes one request.
     */
    private boolean loading;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /** A page arrived: a refresh or a load-more may start again. */
    @Override
    public void refreshComplete() {
        super.refreshComplete();
        loading = false;
        // After a refresh the list starts over, so more pages are assumed again until
        // loadMoreComplete(false) is called.
        hasMore = true;
    }

    public void loadMoreComplete(boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
    }

    @Override
    protected void onPull(float distance) {
        super.onPull(distance);
        // distance is negative for an upward pull, so a 70dp upward drag gives -distance above
        // 60dp and counts. canScrollContent(1) being false means the child is already at its
        // bottom.
        if (-distance > pullDistance() && loadMoreListener != null && loadMoreEnable && hasMore && !loading
                && !canScrollContent(1)) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
