package cn.vallador.bon.ui.pullrefresh;

import android.view.View;

/**
 * 下拉刷新与加载更多的回调。
 */
public interface OnPullRefreshListener<V extends View> {

    /** 下拉松手或 doPullRefreshing 触发刷新。 */
    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    /** 滑到底部触发加载更多。 */
    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
