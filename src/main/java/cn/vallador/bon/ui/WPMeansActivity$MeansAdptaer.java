/*
 * Renders the second and later meanings of a word into the activity's LinearListView, with one
 * item_wpmeanfm_lv row per CosWordMeaningModel. showMeanings builds it only after removing the
 * first meaning from the shared list, so position 0 is meaning 2. Each row shows a numbered label,
 * a span of word class, synonyms and Chinese meaning, the English meaning and an HTML example
 * sentence. bindMeaningItem then sets the expand icon and the row click.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosWordMeaningModel;
import cn.vallador.bon.utils.TCUtils;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class WPMeansActivity$MeansAdptaer
        extends BaseListAdapter<CosWordMeaningModel> {
    final WPMeansActivity activity;

    public WPMeansActivity$MeansAdptaer(WPMeansActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_wpmeanfm_lv;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder viewHolder) {
        View convertOnClickView = viewHolder.getView(R.id.wpmean_item_layout);
        TextView indexView = (TextView) viewHolder.getView(R.id.wpmean_item_index);
        ImageView expandImage = (ImageView) viewHolder.getView(R.id.wpmean_item_icon);
        TextView classTextView = (TextView) viewHolder.getView(R.id.wpmean_item_class);
        TextView enTextView = (TextView) viewHolder.getView(R.id.wpmean_item_en);
        TextView sentenceTextView = (TextView) viewHolder.getView(R.id.wpmean_item_sentence);
        // The label uses position + 2. For example, position 0 gives meaning 2, because number 1
        // is the header meaning drawn outside the list.
        String index = String.format(this.activity.getString(R.string.word_meaning_index), Integer.valueOf(position + 2));
        String wordClassNameEn = this.items.get(position).getWordClassNameEn();
        String synonyms = this.items.get(position).getSynonyms();
        String meaningCn = this.items.get(position).getMeaningCn();
        String meaningEn = this.items.get(position).getMeaningEn();
        String meaningSentence = this.items.get(position).getMeaningSentence();
        String cosWordMeaningId = this.items.get(position).getCosWordMeaningId();
        indexView.setText(index);
        classTextView.setText(TCUtils.getSpanStr(wordClassNameEn, synonyms, meaningCn));
        enTextView.setText(meaningEn);
        // Only the sentence is parsed as HTML here; the English meaning is set as plain text,
        // unlike in the header built by showMeanings.
        sentenceTextView.setText(Html.fromHtml(meaningSentence));
        this.activity.bindMeaningItem(convertOnClickView, expandImage, this.items.get(position), position, cosWordMeaningId);
        return convertView;
    }
}
