package com.cyrevel.handticket.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉加载更多。Calls onLoadMore once each time a downward scroll reaches the last item; the next
 * call waits until the list has grown.
 */
public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager linearLayoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = false;

    public LoadMoreOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = linearLayoutManager.getItemCount();
        // More items than at the last call means that page has arrived.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
        }
        if (!loading && dy > 0
                && linearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            loading = true;
            previousTotal = totalItemCount;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /**
     * 加载下一页
     *
     * @param currentPage 要加载的页码
     */
    public abstract void onLoadMore(int currentPage);
}
