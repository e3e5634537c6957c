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

	/**
	 * Item 0 is shown by ExpandView itself, so there is one row fewer than items.
	 */
	@Override
	public int getCount() {
		return Math.max(0, items.size() - 1);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_sentence;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView mSentenceEn = (TextView) holder.findView(R.id.tv_sentenceen);
		TextView mSentenceCn = (TextView) holder.findView(R.id.tv_sentencecn);
		// Row n reads items[n + 1]. The English text is parsed as HTML; the Chinese text is not.
		String sentenceEn = items.get(position + 1).getSentenceEn();
		String sentenceCn = items.get(position + 1).getSentenceCn();
		mSentenceEn.setText(Html.fromHtml(sentenceEn));
		mSentenceCn.setText(sentenceCn);
		return convertView;
	}

}
