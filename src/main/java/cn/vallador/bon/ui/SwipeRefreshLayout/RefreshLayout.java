/*
 * Adds load-more to SwipeRefreshLayout for a ListView: attachFooter adds a footer view and stores
 * the list, and dispatchTouchEvent records the vertical drag. When the finger lifts at the bottom
 * of the list after an upward drag, it switches to loading and calls the OnLoadListener. The
 * caller must end each load with setLoading(false), which hides or removes the footer and clears
 * the drag; until then no further load is started. setLoading needs attachFooter to have run
 * first, because it uses the stored list and footer.
 */
package cn.vallador.bon.ui.SwipeRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.vallador.bon.R;

public class RefreshLayout extends SwipeRefreshLayout {

	private ListView listView;
	private OnLoadListener loadListener;
    private View footerView;
	/**
	 * True from triggerLoad until the caller clears it, which blocks repeated loads.
	 */
	private boolean loading = false;
	/**
	 * Zero until attachFooter sets it.
	 */
	private int touchSlop;
	/**
	 * Raw screen Y of the last ACTION_DOWN; upY holds the latest move, and downY minus upY is the
	 * upward drag.
	 */
	private int downY;
	private int upY;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public void attachFooter(Context context, ListView listView, int layoutId) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The footer is inflated without a parent, and footer dividers are turned off so no
        // divider line sits above it.
        footerView = LayoutInflater.from(context).inflate(layoutId, null, false);
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(false);

		this.listView = listView;
	}

	public void setup(Context context, ListView listView, int layoutId) {
		attachFooter(context, listView, layoutId);
	}

	public void initFooter(Context context, ListView listView, int layoutId) {
		attachFooter(context, listView, layoutId);
	}

	/**
	 * attachFooter with the plain list loading footer.
	 */
	public void bindListView(Context context, ListView listView) {
		attachFooter(context, listView, R.layout.listview_loading);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getRawY();
			upY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Either branch passes the move on to super.
			upY = (int) ev.getRawY();
			if(!isDragEnough()){
				break;
			}
			return super.dispatchTouchEvent(ev);
		case MotionEvent.ACTION_UP:
			// A load starts only on lift, and the event still reaches super so the normal refresh
			// handling sees it.
			if (canLoadMore()) {
				triggerLoad();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean canLoadMore() {
		return isAtBottom() && !loading && isDragEnough();
	}

	/**
	 * At the bottom means the last adapter position, footer included, is the last visible one and
	 * the last child's bottom edge is within the list height, so it is fully on screen.
	 */
	private boolean isAtBottom() {
		return listView != null
				&& listView.getCount() > 0
				&& listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1
				&& listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight();
	}


	/**
	 * Counts only upward drags: down at 800 and up at 760 gives 40, which passes with a slop of
	 * 24, while a downward drag gives a negative value and fails.
	 */
	private boolean isDragEnough() {
		return downY - upY >= touchSlop;
	}

	private void triggerLoad() {
		// With no listener set, the layout never enters the loading state.
		if(loadListener != null){
			setLoading(true);
			loadListener.onLoad();
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		if (this.loading) {
			// Starting a load stops the refresh spinner so the two indicators do not show
			// together.
			if (isRefreshing()) {
				setRefreshing(false);
			}

            // If the footer was removed it is added back and the list scrolls to its last position
            // so the footer is seen; otherwise it is just made visible.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
                listView.setSelection(listView.getAdapter().getCount() - 1);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
		} else {
            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                listView.removeFooterView(footerView);
            } else {
                footerView.setVisibility(View.GONE);
            }
            // Clearing the drag keeps a stale distance from passing isDragEnough on the next
            // gesture.
            downY = 0;
            upY = 0;
		}
	}
	
	public void setLoadingMore(boolean loading) {
		setLoading(loading);
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

}
