/*
 * Drives paging for a pull-to-refresh list. It registers itself as the layout's refresh and
 * load-more listener, tracks the page number, and asks the listener to load each page, passing the
 * number as a string. The caller hands the loaded items back through setData, or calls loadFailed,
 * which ends the layout's spinner and, for a load-more, rolls the page back.
 */
package com.dorraro.tuxiaoliu.util;

import com.dorraro.tuxiaoliu.base.BaseAdapter;
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener;
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 统一配置刷新的处理
 */
public class RefreshHelper implements OnRefreshListener, OnLoadMoreListener {

    /**
     * 监听页码的变化
     */
    private OnCustomRefreshListener listener;
    private CustomRefreshLayout refreshLayout;

    public RefreshHelper(CustomRefreshLayout refreshLayout, OnCustomRefreshListener listener) {
        this.listener = listener;
        this.refreshLayout = refreshLayout;

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 每页显示的数量，默认20
     */
    private int pageSize = 20;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;

    private boolean loadingMore;

    public <T> void setData(BaseAdapter<T> baseAdapter, List<T> items) {
        finishRefresh();
        // loadingMore stays true until the next refresh, so each later page is appended, but only
        // while hasMore is still true.
        if (loadingMore) {
            if (hasMore) {
                // 加载更多
                baseAdapter.appendItems(items);
            }
        } else {
            // 刷新
            baseAdapter.replaceItems(items);
        }
        int size = items == null ? 0 : items.size();
        // With pageSize 20, a page of 12 items or a null list ends paging, while a full page of 20
        // on page 1 turns load-more back on.
        if (size < pageSize) {
            // 此时没有更多数据，不能再加载更多
            hasMore = false;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else if (page == 1) {
            // 此时可能有更多数据
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * 停止刷新（完成刷新）
     */
    public void stopRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // 相当于初始化
        page = 1;
        // These are reset before the request, so setData treats the result as a replacement and
        // load-more is allowed again.
        loadingMore = false;
        hasMore = true;
        refreshLayout.setNoMoreData(false);
        listener.loadPage(page + "");
    }

    /**
     * 重置刷新控件状态
     */
    public void finishRefresh() {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(100);
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(100);
        }
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        onRefresh(refreshLayout);
    }

    /**
     * 加载失败：结束刷新状态，加载更多失败时页码退回
     */
    public void loadFailed() {
        // Undoing the increment from onLoadMore makes the next load-more request the same page
        // again.
        if (loadingMore) page--;
        finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        loadingMore = true;
        listener.loadPage(page + "");
    }
}
