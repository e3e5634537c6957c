/*
 * Binds a word row for the STUDYING and FOCUS tabs: the progress arrow, the spelling, and the word
 * class joined to the meaning, with the checkbox shown only in check mode. Each bind reattaches
 * the row's click and checkbox listeners, so a recycled view always points at the word now in that
 * position.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.view.ArrowProgress;
import cn.vallador.bon.view.EllipsizingTextView;

import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

/**
 * Description 我的单词展示
 */
class WMyWordFragment$MyWorkAdapter extends BaseListAdapter<CosWordModel> {

    final WMyWordFragment fragment;

    public WMyWordFragment$MyWorkAdapter(WMyWordFragment fragment, Context context, List<CosWordModel> datas) {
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
        EllipsizingTextView spellText = (EllipsizingTextView) holder.findView(R.id.myword_item_spell_text);
        TextView timeText = (TextView) holder.findView(R.id.myword_item_time_text);
        CheckBox checkbox = (CheckBox) holder.findView(R.id.myword_item_checkbox);

        timeText.setVisibility(View.GONE);

        int persent = datas.get(index).getPersent();
        String eSpell = datas.get(index).geteSpell();
        String wordAttribute = datas.get(index).getWordClassNameEn();
        String englishMeans = datas.get(index).getMeaningEn();
        String cosWordId = datas.get(index).getCosWordId();
        long timeStamp = datas.get(index).getTimeStamp();
        //设置progress
        WMyWordFragment.callSetProgress(fragment, arrowProgress, persent);
        // The progress drawn just above comes from persent, e.g. 45 draws partial progress while
        // 100 or more shows the finished state.
        currentText.setText(eSpell);
        // A class name "n." with meaning "apple" shows "n. apple"; an empty class name leaves the
        // meaning alone.
        if (!StringUtils.isEmpty(wordAttribute)) {
            spellText.setText(wordAttribute + " " + englishMeans);
        } else {
            spellText.setText(englishMeans);
        }


        fragment.bindItemClick(convertView, index, cosWordId);

        // The checkbox's initial state is read from the fragment's wordList at this index, not
        // from this adapter's rows, so both must hold the same words in the same order.
        fragment.checkChangeListener(checkbox, index);

        // showCheckBox toggles isCheckMode and notifies this adapter, so every visible row redraws
        // with the new checkbox visibility.
        if (fragment.isCheckMode) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }

        return convertView;
    }
}
