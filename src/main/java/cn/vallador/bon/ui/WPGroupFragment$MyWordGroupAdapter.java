/*
 * Binds each CosWordModel in the list to one word-group row. For a row it reads the views through
 * the holder, gives the item's percentage to the fragment's updateProgress, shows the spelling and
 * a meaning line, and asks the fragment to attach a click listener that carries the item's
 * cosWordId. The adapter keeps no row state of its own; progress drawing and click handling stay
 * in WPGroupFragment.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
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
 * 词组适配器
 */
class WPGroupFragment$MyWordGroupAdapter extends BaseListAdapter<CosWordModel> {
    /**
     * Back reference that the row binding calls into for updateProgress and bindWordClick.
     */
    final WPGroupFragment fragment;

    public WPGroupFragment$MyWordGroupAdapter(WPGroupFragment fragment,
            Context context, List<CosWordModel> items) {
        super(context, items);
        this.fragment = fragment;
    }

    @Override
    public int getItemResource() {
        return R.layout.listitem_w_group;
    }

    @Override
    public View getItemView(int position, View convertView,
            ViewHolder holder) {
        RelativeLayout LayGroupBg = (RelativeLayout) holder.findView(R.id.rl_w_g_item);
        ArrowProgress progress = (ArrowProgress) holder.findView(R.id.ap_w_g_progress);
        TextView eSpellText = (TextView) holder.findView(R.id.tv_w_g_english);
        EllipsizingTextView meanText = (EllipsizingTextView) holder
                .findView(R.id.tv_w_g_part_of_speech);

        // Every field is read from the item at this position, so the row always shows a single
        // model.
        int persent = items.get(position).getPersent();
        String wordText = items.get(position).geteSpell();
        String wordClass = items.get(position).getWordClassNameEn();
        String meanings = items.get(position).getMeaningEn();
        String wcosWordId = items.get(position).getCosWordId();

        fragment.updateProgress(progress, persent);
        eSpellText.setText(wordText);

        // A present word class is put before the meanings with two spaces, so "n." and "apple"
        // give "n.  apple"; an empty class shows only the meanings.
        if (!StringUtils.isEmpty(wordClass)) {
            meanText.setText(wordClass + "  " + meanings);
        } else {
            meanText.setText(meanings);
        }

        // A View holds one click listener, so each rebind replaces the old one and the row opens
        // the id of its current item.
        fragment.bindWordClick(LayGroupBg, position, wcosWordId);

        return convertView;
    }
}
