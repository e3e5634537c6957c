package cn.vallador.bon.utils;

import android.content.Context;
import android.util.AttributeSet;

import cn.vallador.bon.view.LinearListView;

/**
 * 即 cn.vallador.bon.view.LinearListView：把适配器的全部行排进一个纵向 LinearLayout。
 */
public class LinearLayoutForListView extends LinearListView {

    /**
     * This class adds no behaviour; both constructors only pass through to LinearListView.
     */
    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
