/*
 * Strips a ListView's dividers, selector highlight, cache colour hint and overscroll glow in one
 * call. It changes only the passed list.
 */
package cn.vallador.bon.view.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

/**
 * 列表的统一外观：无分隔线、透明点击背景、不显示越界光晕。
 */
public class ListViewUtil {

    public static void setup(ListView listView) {
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
