package cn.vallador.bon.view;

import cn.vallador.bon.media.LrcLine;

import java.util.List;

/**
 * Picker公共接口
 */
public interface PickerApi {

    /**
     * 设置选中监听
     */
    public void setOnItemSelectedListener(OnItemSelectedListener2 listener);

    /**
     * 设置数据项
     */
    public void setItems(List<LrcLine> items);

    /**
     * 设置选项高亮项
     */
    public void setIndex(int index);

    /**
     * 设置duration
     */
    public void setDuration(long duration);

}
