/*
 * Binds a word row for the DELETE tab. Only the spelling and the meaning line are shown, and in
 * check mode the checkbox appears so words can be picked for submission. The progress, time and
 * frame views are hidden, though progress and time are still filled in. Each bind reattaches the
 * click and checkbox listeners, so a recycled view tracks the word now at its position.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.view.ArrowProgress;
import cn.vallador.bon.view.EllipsizingTextView;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

/**
 * Description 已删除单词展示
 */
class WMyWordFragment$NeverWordAdapter extends BaseListAdapter<CosWordModel> {

    final WMyWordFragment fragment;

    public WMyWordFragment$NeverWordAdapter(WMyWordFragment fragment, Context context, List<CosWordModel> datas) {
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

        arrowProgress.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);


        int persent = datas.get(index).getPersent();
        String eSpell = datas.get(index).geteSpell();
        String wordAttribute = datas.get(index).getWordClassNameEn();
        // Unlike the STUDYING and FOCUS rows, the class name is always placed in front with a
        // space, so an empty class name gives a leading space.
        String englishMeans = wordAttribute + " " + datas.get(index).getMeaningEn();
        long timeStamp = datas.get(index).getTimeStamp();
        String cosWordId = datas.get(index).getCosWordId();
        //设置progress
        WMyWordFragment.callSetProgress(fragment, arrowProgress, persent);
        currentText.setText(eSpell);
        spellText.setText(englishMeans);
        // The time view receives the timestamp as a plain number and stays hidden.
        timeText.setText(Long.toString(timeStamp));


        // A tap anywhere on the row opens this word's statistics screen.
        fragment.bindItemClick(convertView, index, cosWordId);

        if (fragment.isCheckMode) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }

        // Reads the initial check from the fragment's wordList at this index and rebinds the click
        // listener to it, so wordList must list the same words in the same order as this adapter.
        fragment.checkChangeListener(checkbox, index);

        return convertView;
    }
}
