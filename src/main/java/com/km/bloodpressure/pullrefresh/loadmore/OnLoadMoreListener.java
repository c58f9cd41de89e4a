/*
 * PtrClassicFrameLayout calls this once per qualifying pull, and the listener answers with
 * loadMoreComplete.
 */
package com.km.bloodpressure.pullrefresh.loadmore;

/**
 * Called when the user pulls the content up past its end and more can be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
