/*
 * Registers itself as its own scroll listener and uses a single flag to gate load-more requests
 * between onScroll and onLoadMoreComplete.
 */
package com.calteto.radioheimat.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that calls its OnLoadMoreListener once when its last row is reached, and not again
 * until onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoadingMore = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the view is its own scroll listener, a later outside call to setOnScrollListener
        // would replace it and stop load-more from firing.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last adapter row is on screen, for example first row 15 plus 5 visible
        // rows reaching 20 rows in total. An empty list never fires, and the flag blocks repeats
        // while a load is pending.
        if (mOnLoadMoreListener != null && !mIsLoadingMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mIsLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
