/*
 * Per-row cache of child views keyed by id, kept in the row's tag by BaseListAdapter; getView and
 * findViewById both delegate to findView.
 */
package net.brivolio.base.ui.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    final BaseListAdapter adapter;
    private View itemView;
    private SparseArray<View> views;

    public ViewHolder(BaseListAdapter adapter,View itemView) {
        this.adapter = adapter;
        views = new SparseArray<>();
        this.itemView = itemView;
    }

    /***
     * 查找布局中的view，若已缓存则直接取出
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A missing id stores null, which SparseArray reports as absent, so that id is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }
}
