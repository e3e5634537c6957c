/*
 * Binds a row for the STUDIED tab that shows only the word's spelling and its formatted time. The
 * meaning, checkbox, progress and frame views are hidden and no checkbox listener is attached, so
 * STUDIED rows can never be checked. A tap on the row opens the word's statistics screen.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.utils.CommonUtil;
import cn.vallador.bon.view.ArrowProgress;
import cn.vallador.bon.view.EllipsizingTextView;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

/**
 * Description 已掌握单词展示
 */
class WMyWordFragment$WordMasterAdapter extends BaseListAdapter<CosWordModel> {

    final WMyWordFragment fragment;

    public WMyWordFragment$WordMasterAdapter(WMyWordFragment fragment, Context context, List<CosWordModel> datas) {
        super(context, datas);
        this.fragment = fragment;

    }

    @Override
    public int getItemResource() {
        return R.layout.item_myword_lv;
    }

    @Override
    public View getItemView(int index, View convertView, ViewHolder holder) {
        ArrowProgress arrowProgress = (ArrowProgress) holder.findView(R.id.myword_item_arrow_progress);
        TextView currentText = (TextView) holder.findView(R.id.myword_item_current_text);
        FrameLayout frameLayout = (FrameLayout) holder.findView(R.id.myword_item_frame);
        EllipsizingTextView spellText = (EllipsizingTextView) holder.findView(R.id.myword_item_spell_text);
        TextView timeText = (TextView) holder.findView(R.id.myword_item_time_text);
        CheckBox checkbox = (CheckBox) holder.findView(R.id.myword_item_checkbox);
        // The item layout is shared with the other two adapters, and this tab hides the meaning,
        // checkbox, progress and frame views on every bind.
        spellText.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        arrowProgress.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);


        int persent = datas.get(index).getPersent();
        String eSpell = datas.get(index).geteSpell();
        String englishMeans = datas.get(index).getMeaningEn();
        long timeStamp = datas.get(index).getTimeStamp();
        String cosWordId = datas.get(index).getCosWordId();
        // The pattern yyyy-MM-dd HH:mm gives a four-digit year, two-digit month and day, then
        // 24-hour hours and minutes.
        String time = CommonUtil.getFormatTime(timeStamp, "yyyy-MM-dd HH:mm");

        //设置progress
        WMyWordFragment.callSetProgress(fragment, arrowProgress, persent);
        currentText.setText(eSpell);
        // The meaning text is still set even though its view is hidden.
        spellText.setText(englishMeans);
        timeText.setText(time);

        fragment.bindItemClick(convertView, index, cosWordId);

        return convertView;
    }
}
