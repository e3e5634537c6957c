package cn.vallador.bon.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.vallador.bon.view.RefreshState;

/**
 * 带下拉刷新的 ListView。开启滚动加载后列表底部有一个加载条，停在最后一行时触发加载更多，
 * 直到 onPullUpRefreshComplete；setHasMoreData(false) 后显示没有更多数据且不再加载。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private LoadingLayout footerLayout;
    private boolean hasMoreData = true;
    private boolean loading;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled && footerLayout == null) {
            footerLayout = new LoadingLayout(getContext(), true);
            getRefreshableView().addFooterView(footerLayout, null, false);
        } else if (!scrollLoadEnabled && footerLayout != null) {
            getRefreshableView().removeFooterView(footerLayout);
            footerLayout = null;
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    @Override
    public void onPullUpRefreshComplete() {
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        if (footerLayout != null && !loading) {
            footerLayout.setState(hasMoreData ? RefreshState.RESET : RefreshState.NO_MORE_DATA);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ((isScrollLoadEnabled() || isPullLoadEnabled()) && hasMoreData && !loading && !isPullRefreshing()
                && scrollState != SCROLL_STATE_TOUCH_SCROLL && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            loading = true;
            if (footerLayout != null) {
                footerLayout.setState(RefreshState.REFRESHING);
            }
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
