/*
 * The frame is passed back so the handler can call refreshComplete on it when the reload ends.
 */
package com.km.bloodpressure.pullrefresh;

/**
 * Called when the user pulls the content down from its top.
 */
public interface OnRefreshHandler {
    void onRefresh(PtrRefreshFrame frame);
}
