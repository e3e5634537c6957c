/*
 * Plain ListView subclass. Both constructors only call the matching ListView constructor, so it
 * behaves exactly like ListView.
 */
package cn.vallador.bon.view.ObservableScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 课程章节页的列表。
 */
public class ObservableListView extends ListView {

    public ObservableListView(Context context) {
        super(context);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
