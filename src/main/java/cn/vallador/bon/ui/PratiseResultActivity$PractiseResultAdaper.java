/*
 * List adapter for practice result rows. Each row shows a member's avatar and nickname, a
 * formatted time, page and sentence counts with coloured numbers, and a nested grid of attached
 * images. The rows come from the model list that PractiseResultTask hands over after a successful
 * fetch. Tapping the top of a row opens ResultDetailActivity for that entry. The coloured text is
 * built in the activity's shared spannable field, which this adapter overwrites for each count on
 * each row. Every row with images also replaces the activity's pictureAdapter.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosPracticeAttModel;
import cn.vallador.bon.model.PracticeobjectModel;
import cn.vallador.bon.view.CircularImage;
import cn.vallador.bon.view.MyGridView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class PratiseResultActivity$PractiseResultAdaper extends
        BaseListAdapter<PracticeobjectModel> {

    final PratiseResultActivity activity;
    /**
     * Scratch indices for the colour span. They are recomputed for every count line and carry
     * nothing from one row to the next.
     */
    int spanStart;
    int spanEnd;

    public PratiseResultActivity$PractiseResultAdaper(
            PratiseResultActivity home, Context context,
            List<PracticeobjectModel> items) {
        super(context, items);
        this.activity = home;
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_practise_result;
    }

    @Override
    public View getItemView(final int position, View convertView,
                            ViewHolder holder) {
        CircularImage avatarView = (CircularImage) holder
                .findView(R.id.listview_avatar_iv);

        // An empty icon path falls back to the bundled avatar drawable. Otherwise the relative
        // path is fetched from the server and scaled to 300×300.
        if (StringUtils
                .isEmpty(items.get(position).getIcon().toString())) {
            avatarView.setImageBitmap(BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.ic_my_avatar));
        } else {
            Picasso
                    .with(activity.currentActivity)
                    .load("http://www.server.example"
                            + items.get(position)
                            .getIcon())
                    .resize(300, 300).into(avatarView);
        }

        String nickName = items.get(position).getNickName();

        TextView nickView = (TextView) holder
                .findView(R.id.nickName_listview_item_practise_result);
        nickView.setText(nickName);

        String createTime = items.get(position).getCreTime().toString();
        TextView timeView = (TextView) holder
                .findView(R.id.time_listview_item_practise_result);
        timeView.setText(StringUtils.formatTime(createTime));

        int works = items.get(position).getWorks();
        // The page count goes on its own line after the label. The orange span starts one past the
        // last 业 and ends just before the last 页, so it covers the spaces, the line break and the
        // number. If the label has no 业, lastIndexOf gives -1 and the span starts at 0. Example: a
        // 4-character label ending in 业 with 12 pages gives "label \n12 页", and the span runs from
        // 4 to 9.
        String workstext = activity.getString(R.string.practised_text5)
                + " \n" + works + " 页";
        activity.spannable = new SpannableString(workstext);
        spanStart = workstext.lastIndexOf("业");
        spanEnd = workstext.lastIndexOf("页");
        activity.spannable
                .setSpan(
                        new ForegroundColorSpan(activity
                                .getResources().getColor(R.color.orange)),
                        spanStart + 1, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView worksView = (TextView) holder
                .findView(R.id.article_listview_item_practise_result);
        worksView.setText(activity.spannable);

        int repeats = items.get(position).getRepeats();
        // The sentence count is coloured the same way, ending before the last 句. This replaces the
        // activity's spannable after the page-count spannable has already been set on worksView.
        String repeatstext = activity.getString(R.string.practised_text6)
                + " \n" + repeats + " 句";
        activity.spannable = new SpannableString(repeatstext);
        spanStart = repeatstext.lastIndexOf("业");
        spanEnd = repeatstext.lastIndexOf("句");
        activity.spannable
                .setSpan(
                        new ForegroundColorSpan(activity
                                .getResources().getColor(R.color.orange)),
                        spanStart + 1, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView sentenceView = (TextView) holder
                .findView(R.id.sentence_listview_item_practise_result);
        sentenceView.setText(activity.spannable);

        RelativeLayout topLayout = (RelativeLayout) holder
                .findView(R.id.ll_listview_item_practise_result);

        // The listener passes the row's member id and practice id, so the detail screen loads this
        // one entry. It reads the final position captured from getItemView.
        topLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity.currentActivity,
                        ResultDetailActivity.class);

                intent.putExtra("c_formeberid", items
                        .get(position).getForMemberId());
                intent.putExtra("practiceId", items
                        .get(position).getId());

                activity.startActivity(intent);
            }
        });

        MyGridView gridView = (MyGridView) holder
                .findView(R.id.gridView_listview_item_practise_result);

        // Rows with attachments get a new ImgAdapter every time the row is bound. Rows without
        // attachments hide the grid completely.
        if (items.get(position).getIconList().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            List<CosPracticeAttModel> IconList = items
                    .get(position).getIconList();
            activity.pictureAdapter = new PratiseResultActivity$ImgAdapter(activity,
                    activity.currentActivity, IconList);
            gridView.setAdapter(activity.pictureAdapter);

        } else {
            gridView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
