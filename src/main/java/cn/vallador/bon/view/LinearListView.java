/*
 * Adds one child per adapter row with getView(i, null, this). No row views are reused, so every
 * row is built again on each change. setAdapter moves one DataSetObserver from the old adapter to
 * the new one. Both onChanged and onInvalidated rebuild all rows through bindViews.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用 LinearLayout 排出适配器的全部行，可放进 ScrollView；适配器数据变化时重新排列。
 */
public class LinearListView extends LinearLayout {

    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the replaced adapter from still triggering rebuilds of this
        // layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindViews();
    }

    public void setListAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    private void bindViews() {
        // Views are cleared before the null check, so setAdapter(null) leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
