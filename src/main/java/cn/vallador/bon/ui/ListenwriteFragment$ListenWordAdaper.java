/*
 * List adapter for the lyric lines of the dictation audio. Each row shows its line's text in the
 * shadow field and hands its play button and shadow toggle to the fragment's bindTrackItem and
 * bindToggleButton. Those methods set the icons and click listeners from the line's visible,
 * active and highlighted flags. updateView re-renders a single row through the fragment's
 * wordAdapter.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.media.LrcLine;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class ListenwriteFragment$ListenWordAdaper extends BaseListAdapter<LrcLine> {

    final ListenwriteFragment fragment;

    public ListenwriteFragment$ListenWordAdaper(ListenwriteFragment fragment, Context context, List<LrcLine> list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_listenwrod_listview;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        View divLine = holder.findView(R.id.listenword_div_line);
        // Only rows after the first force the divider visible; the first row keeps the layout's
        // own setting.
        if (position != 0) {
            divLine.setVisibility(View.VISIBLE);
        }
        // 播放按钮
        ImageView playTrackBtn = (ImageView) holder.findView(R.id.listenword_play_btn);
        // 播放/遮挡切换按钮
        ImageView mShadowToggle = (ImageView) holder.findView(R.id.listenword_shadow_toggle);
        TextView mTrackShadowText = (TextView) holder.findView(R.id.listenword_shadow_text);
        TextView mTrackText = (TextView) holder.findView(R.id.listenword_track_text);
        // The line text goes into the shadow field; mTrackText is only passed to the toggle, which
        // shows or hides it.
        mTrackShadowText.setText(items.get(position).text);
        fragment.bindTrackItem(playTrackBtn, position, convertView);
        fragment.bindToggleButton(mShadowToggle, mTrackText, position);
        return convertView;
    }

    /**
     * 刷新列表
     */
    public void updateView(int pos) {
        // Acts only when pos is a valid index below trackItems.size(); for example, pos 3 in a
        // 5-line list refreshes row 3, while pos 7 does nothing.
        for (int j = 0; j < fragment.trackItems.size(); j++) {
            if (pos == j) {
                fragment.wordAdapter.refres(pos, fragment.trackItems.get(pos));
            }
        }
    }
}
