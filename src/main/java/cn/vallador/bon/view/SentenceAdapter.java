package cn.vallador.bon.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosMeanSentenceModel;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

import java.util.List;

class SentenceAdapter extends BaseListAdapter<CosMeanSentenceModel> {
	final ExpandView view;

	public SentenceAdapter(ExpandView view, Context context, List list) {
		super(context, list);
		this.view = view;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_sentence;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView mSentenceEn = (TextView) holder.findView(R.id.tv_sentenceen);
		TextView mSentenceCn = (TextView) holder.findView(R.id.tv_sentencecn);
		// Item 0 is never shown: row n reads items[n + 1], so items must hold one more entry than
		// the rows displayed. The English text is parsed as HTML; the Chinese text is not.
		String sentenceEn = items.get(position + 1).getSentenceEn();
		String sentenceCn = items.get(position + 1).getSentenceCn();
		mSentenceEn.setText(Html.fromHtml(sentenceEn));
		mSentenceCn.setText(sentenceCn);
		return convertView;
	}

}
