/*
 * Lists every meaning of the current word after the first one. The first meaning is shown in the
 * header by WPMeansFragment.showMeanings, which removes it from the list before building this
 * adapter. Each row gets its index label, the word class span built by TCUtils.getSpanStr, the
 * English meaning and the HTML example sentence. The row layout and attachment icon then go back
 * to the fragment's bindMeaningItem, which sets the icon's visibility and the click listener.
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

class WPMeansFragment$MeansAdptaer extends BaseListAdapter<CosWordMeaningModel>
{
  final WPMeansFragment fragment;

  public WPMeansFragment$MeansAdptaer(WPMeansFragment fragment, Context context, List<CosWordMeaningModel> list)
  {
    super(context, list);
    this.fragment = fragment;
  }

  @Override
  public int getItemResource()
  {
    return R.layout.item_wpmeanfm_lv;
  }

  @Override
  public View getItemView(int position, View convertView, ViewHolder holder)
  {
    TextView indexView = (TextView)holder.findView(R.id.wpmean_item_index);
    ImageView attIcon = (ImageView)holder.findView(R.id.wpmean_item_icon);
    View meaningLayout = holder.findView(R.id.wpmean_item_layout);
    TextView wordClassView = (TextView)holder.findView(R.id.wpmean_item_class);
    TextView meaningEnView = (TextView)holder.findView(R.id.wpmean_item_en);
    TextView sentenceView = (TextView)holder.findView(R.id.wpmean_item_sentence);
    // Adds 2 because item 0 here is the word's second meaning: position 0 is labelled 2 and
    // position 3 is labelled 5.
    String indexValue = String.format(this.fragment.getString(R.string.word_meaning_index), new Object[] { Integer.valueOf(position + 2) });
    String wordClassEn = this.items.get(position).getWordClassNameEn();
    String synonyms = this.items.get(position).getSynonyms();
    String meaningCn = this.items.get(position).getMeaningCn();
    String meaningEn = this.items.get(position).getMeaningEn();
    String meaningSentence = this.items.get(position).getMeaningSentence();
    String meaningId = this.items.get(position).getCosWordMeaningId();
    indexView.setText(indexValue);
    wordClassView.setText(TCUtils.getSpanStr(wordClassEn, synonyms, meaningCn));
    meaningEnView.setText(meaningEn);
    // Only the sentence is parsed as HTML here; the English meaning is set as plain text, whereas
    // the fragment's header parses both.
    sentenceView.setText(Html.fromHtml(meaningSentence));
    this.fragment.bindMeaningItem(meaningLayout, attIcon, this.items.get(position), position, meaningId);
    return convertView;
  }
}
