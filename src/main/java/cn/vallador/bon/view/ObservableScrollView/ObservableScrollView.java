/*
 * Plain ScrollView subclass. Both constructors only call the matching ScrollView constructor, so
 * it behaves exactly like ScrollView.
 */
package cn.vallador.bon.view.ObservableScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 课程详情页的滚动容器。
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
