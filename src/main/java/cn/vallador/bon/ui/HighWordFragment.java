/*
 * Shows a list of word entries passed in through the fragment arguments, one row per entry in a
 * LinearListView. Each row shows the word, a Base64-decoded phonetic in a bundled font, and the
 * notes. The first row hides one marker view. newInstance packs the list into the arguments, and
 * initViews, through initData, reads it back after view injection.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.PracticeobjectModel;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.Base64Decoder;
import cn.vallador.bon.view.LinearListView;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

/**
 * 单词本Fragment
 *
 */
public class HighWordFragment extends BaseTitleFragment {
    private	HighWordAdapter adapter;
    private List<PracticeobjectModel> words;
    @BindId(R.id.listView)
    private LinearListView listView;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wordbook;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(getView(), this);

        initData();

    }


    public void initData(){

        try {
            // Reads back the list that newInstance stored. Any failure, such as missing arguments,
            // is printed and leaves the list without an adapter.
            words = (List<PracticeobjectModel>) getArguments().getSerializable("words");
            adapter = new HighWordAdapter(getActivity(), words);
            listView.setListAdapter(adapter);


        } catch (Exception e) {

            e.printStackTrace();
        }




    }
    class HighWordAdapter extends BaseListAdapter<PracticeobjectModel>{

        public HighWordAdapter(Context context, List<PracticeobjectModel> items) {
            super(context, items);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_pasthighword;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {


            // Set both ways, because a row may be reused at a different position. Only position 0
            // keeps this view hidden.
            View view = holder.findView(R.id.dan_sgCount);
            if(position==0){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
            String word = items.get(position).getWord();
            TextView wordView = (TextView) holder.findView(R.id.CetWord);
            wordView.setText(word);

            try {
                // The phonetic is stored Base64-encoded and is decoded on every bind. An empty
                // result hides its TextView.
                String phonetic = Base64Decoder.decode(items.get(position).getPhonetic());
                TextView phoneticView = (TextView) holder.findView(R.id.cetPhonetic);
                if(StringUtils.isEmpty(phonetic)){
                    phoneticView.setVisibility(View.GONE);
                }else{
                    phoneticView.setVisibility(View.VISIBLE);
                    // The font is loaded from assets each time a row with a phonetic is bound.
                    Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "segoeui.ttf");
                    phoneticView.setTypeface(typeFace);
                    phoneticView.setText(phonetic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String notes = items.get(position).getNotes();
            TextView notesView = (TextView) holder.findView(R.id.Meaning);
            notesView.setText(notes);
            return convertView;
        }
    }

    /**
     * The list goes into the fragment arguments, so a fragment recreated by the system keeps its
     * words.
     */
    public static final HighWordFragment newInstance(List<PracticeobjectModel> words) {
        HighWordFragment f = new HighWordFragment();
        Bundle args = new Bundle();
        // Copying into an ArrayList makes the stored value Serializable whatever list type the
        // caller passes.
        args.putSerializable("words", new ArrayList<PracticeobjectModel>(words));
        f.setArguments(args);
        return f;
    }
}
