/*
 * Builds its views in code: a small spinner beside a column holding a hint line and an optional
 * last-updated line, all centred. The footer flag changes only the idle hint. Callers use
 * setPullProgress while dragging and setState for the other phases; each state change updates the
 * spinner's visibility and the hint text. setLastUpdatedLabel shows the time line.
 */
package cn.vallador.bon.ui.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.vallador.bon.view.RefreshHeader;
import cn.vallador.bon.view.RefreshState;

/**
 * 下拉刷新的头部与加载更多的底部：一个转圈和提示文字（头部另有“最后更新”时间），随 RefreshState 变化。
 */
class LoadingLayout extends LinearLayout implements RefreshHeader {

    private static final int CONTENT_HEIGHT_DP = 60;
    private final boolean footer;
    private final ProgressBar progressBar;
    private final TextView hintText;
    private final TextView timeText;
    private RefreshState state = RefreshState.NONE;

    LoadingLayout(Context context, boolean footer) {
        super(context);
        this.footer = footer;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The minimum height equals getHeaderHeight, 60 dp scaled by density; at density 2.0 that
        // is 120 px.
        setMinimumHeight(getHeaderHeight());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp of left padding separates the texts from the spinner; at density 3.0 that is 24 px.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        texts.setPadding(margin, 0, 0, 0);
        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setTextColor(Color.DKGRAY);
        texts.addView(hintText);
        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setTextColor(Color.GRAY);
        timeText.setVisibility(GONE);
        texts.addView(timeText);
        addView(texts);
        // Starting in RESET sets the idle hint before the first layout; RESET falls through to the
        // default branch.
        setState(RefreshState.RESET);
    }

    @Override
    public int getHeaderHeight() {
        return (int) (CONTENT_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    /** 拖到头部全高（progress 1）时提示松开刷新。 */
    @Override
    public void setPullProgress(float progress) {
        // While refreshing, drag progress is ignored so the refreshing state is not overwritten.
        if (state != RefreshState.REFRESHING) {
            setState(progress >= 1F ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULL_TO_REFRESH);
        }
    }

    @Override
    public void setState(RefreshState state) {
        this.state = state;
        // Only REFRESHING shows the spinner; every other state hides it.
        progressBar.setVisibility(state == RefreshState.REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                hintText.setText("松开刷新");
                break;
            case REFRESHING:
                hintText.setText("正在加载...");
                break;
            case NO_MORE_DATA:
                hintText.setText("没有更多数据了");
                break;
            default:
                hintText.setText(footer ? "加载更多" : "下拉刷新");
                break;
        }
    }

    void setLastUpdatedLabel(CharSequence label) {
        timeText.setText("最后更新：" + label);
        timeText.setVisibility(VISIBLE);
    }
}
