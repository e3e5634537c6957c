/*
 * Single-method callback, invoked with the view involved when a refresh starts.
 */
package cn.vallador.bon.view.actionbarpull.listeners;

import android.view.View;

/**
 * 下拉刷新开始时的回调，view 为被下拉的视图。
 */
public interface PullRefreshListener {

    void onRefreshStarted(View view);
}
