/*
 * Adapter that fills each example-sentence row with a one-based number, the English sentence
 * rendered from HTML and the Chinese sentence as plain text. The activity builds it from the
 * loaded meaning's sentence list and sets it on the example list view.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosMeanSentenceModel;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

/* 例句列表 */
class WPOnlyMeansActivity$ExampleAdptaer extends BaseListAdapter<CosMeanSentenceModel> {
	final  WPOnlyMeansActivity activity;
	public WPOnlyMeansActivity$ExampleAdptaer(WPOnlyMeansActivity activity, Context context,
			List<CosMeanSentenceModel> items) {
		super(context, items);
		this.activity = activity;
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_idm_example;
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewHolder paramViewHolder) {
		TextView exampleNum = (TextView) paramViewHolder
				.findView(R.id.num_tv);
		TextView exampleEn = (TextView) paramViewHolder
				.findView(R.id.sentence_en);
		TextView exampleCn = (TextView) paramViewHolder
				.findView(R.id.sentence_cn);

		String exampleEnText = items.get(position)
				.getSentenceEn();
		String exampleCnText = items.get(position)
				.getSentenceCn();
		// Rows are numbered from one, so position 0 shows "1" and position 2 shows "3".
		exampleNum.setText(String.valueOf(position + 1));
		// Only the English text is parsed as HTML; the Chinese text is set as it is.
		exampleEn.setText(Html.fromHtml(exampleEnText));
		exampleCn.setText(exampleCnText);
		return convertView;
	}
}
