/*
 * Binds each CorpusModel to a corpus row showing the word, phonetic, notes and a thanks line with
 * the contributor's nickname. MyTaskViewCorpora creates it for page 1 and extends it through
 * addItem for later pages.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CorpusModel;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

/**
 * 语料列表
 */

class IeltsInfoViewCorporaAdapter extends BaseListAdapter<CorpusModel> {
    final IeltsInfoViewCorporaActivity activity;    IeltsInfoViewCorporaAdapter(IeltsInfoViewCorporaActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
	public int getItemResource() {
        return R.layout.item_ielts_uploadcorpus;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        ((TextView)holder.findView(R.id.uploadcorpus_words_text)).setText(dataList.get(position).getWord());
        ((TextView)holder.findView(R.id.uploadcorpus_words_phonetic)).setText(dataList.get(position).getPhonetic());
        ((TextView)holder.findView(R.id.uploadcorpus_notes)).setText(dataList.get(position).getNotes());
        ((TextView)holder.findView(R.id.item_ielts_uploadcorpus_fomembernmickname)).setText("感谢用户【"+dataList.get(position).getForMemberNickName()+"】提供语料");

        return convertView;
    }
    /**
     * Appends every entry in order with no duplicate check, and a null list throws. The caller
     * must call notifyDataSetChanged afterwards, as MyTaskViewCorpora does.
     */
    public void addItem(List<CorpusModel> list){
        for(int i=0;i<list.size();i++){
            dataList.add(list.get(i));
        }
    }
}
