/*
 * Binds each article in the fragment's article list to a row that shows its title and its creation
 * date as month-day. It then hands the row to the fragment, which sets a tap on it to open that
 * article. The fragment builds a new adapter every time it shows a home model.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.PubArticleModel;

import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

/**
 * 咨询信息列表
 */
class ListeningFragment$InfomationAdapter extends BaseListAdapter<PubArticleModel> {

	final ListeningFragment fragment;

	ListeningFragment$InfomationAdapter(
			ListeningFragment fragment,
			Context context,
			List<PubArticleModel> items) {
		super(context, items);
		this.fragment = fragment;
	}

	@Override
	public int getItemResource() {
		return R.layout.listening_infomation_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		View dividerView = holder.findView(R.id.item_LISINFO_divider);
		// Only the first row hides its divider, so the list starts without a separator line above
		// its first entry.
		if (position == 0) {
			dividerView.setVisibility(View.GONE);
		} 
		
		((TextView) holder.findView(R.id.LST_INFO_title)).setText(items.get(position).getTitle());
		((TextView) holder.findView(R.id.LST_INFO_date)).setText(StringUtils.formatDate(
				items.get(position).getCreDate(), "MM-dd", true));
		fragment.bindArticleClick(items.get(position), convertView, position);
		return convertView;
	}

}
