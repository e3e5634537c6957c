package cn.vallador.bon.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import cn.vallador.bon.view.RefreshState;

/**
 * 下拉刷新容器：上面是高度随下拉变化的头部，下面是可刷新的视图。内容在顶部时向下拖动会拉出头部，
 * 拉满头部高度后松手即开始刷新，直到 onPullDownRefreshComplete 收起头部。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private final LoadingLayout headerLayout;
    private final T refreshableView;
    private final int touchSlop;
    private OnPullRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean beingDragged;
    private float downY;
    private float dragStartY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, false);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容已在最顶部，可以下拉。 */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnPullRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    public boolean isPullRefreshing() {
        return headerLayout.getState() == RefreshState.REFRESHING;
    }

    /** delayMillis 毫秒后展开头部并开始刷新，与手动下拉相同。 */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        headerLayout.setState(RefreshState.RESET);
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
    }

    private void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        headerLayout.setState(RefreshState.REFRESHING);
        setHeaderHeight(headerLayout.getHeaderHeight());
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /** 子类在滑到底部时调用，触发加载更多。 */
    protected void startLoading() {
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
        params.height = height;
        headerLayout.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && !isPullRefreshing() && ev.getY() - downY > touchSlop
                        && isReadyForPullDown()) {
                    beingDragged = true;
                    dragStartY = ev.getY();
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!beingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 头部只跟随手指移动距离的一半，拉起来有阻力感。
                int pull = (int) Math.max(0, (ev.getY() - dragStartY) / 2);
                setHeaderHeight(pull);
                headerLayout.setPullProgress(pull / (float) headerLayout.getHeaderHeight());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (headerLayout.getState() == RefreshState.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    onPullDownRefreshComplete();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
