/*
 * Fills each list row with one day's topics: the date, then up to two of that day's entries, each
 * with an image, a two-line title, a part label and a read count. EverydayTask either builds a new
 * adapter over a fetched page or appends a page to the current one. Each filled slot gets a click
 * listener through the activity's bindItemClick, which opens that topic.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.TalkDayModel;
import cn.vallador.bon.view.EllipsizingTextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;

class TpEveryDayActivity$EverydayAdapter extends BaseListAdapter<TalkDayModel> {
    final TpEveryDayActivity activity;


    /**
     * The nodes list goes to the base adapter, whose items are read below. The activity supplies
     * strings, the Picasso context and click binding.
     */
    public TpEveryDayActivity$EverydayAdapter(final TpEveryDayActivity activity, final Context context, final List<TalkDayModel> nodes) {
        super(context, nodes);
        this.activity = activity;
    }


    @Override
    public View getItemView(final int position, final View convertView, final ViewHolder holder) {
        final TextView dateText = (TextView) holder.findView(R.id.tpeveryday_date_text);
        dateText.setText(StringUtils.formatDate(this.items.get(position).getCurDate(), "yyyy-MM-dd"));
        final RelativeLayout firstLayout = (RelativeLayout) holder.findView(R.id.tpeveryday_first_layout);
        final ImageView firstImage = (ImageView) holder.findView(R.id.tpeveryday_first_image);
        final EllipsizingTextView firstTitle = (EllipsizingTextView) holder.findView(R.id.tpeveryday_first_title);
        final TextView firstPart = (TextView) holder.findView(R.id.tpeveryday_first_part);
        final TextView firstInfo = (TextView) holder.findView(R.id.tpeveryday_first_info);
        // Slot one is filled only when the day has at least one entry. With an empty list, its
        // views keep whatever they already show and get no new click listener.
        if (this.items.get(position).getList().size() > 0) {
            final String firstid = this.items.get(position).getList().get(0).getId();
            final String firstimg = this.items.get(position).getList().get(0).getFilePath();
            final String firsttitle = this.items.get(position).getList().get(0).getName();
            final String firstPF = this.items.get(position).getList().get(0).getPart();
            final int firstreadingCount = this.items.get(position).getList().get(0).getClicks();
            // The click count is turned into a string and placed into the everyday_read_count
            // resource, so 42 clicks is passed as "42".
            final String readingCount = String.format(this.activity.getString(R.string.everyday_read_count), new Object[]{String.valueOf(firstreadingCount)});
            // The entry's file path is appended directly to the fixed host prefix, with no
            // separator added, and Picasso loads the result into the slot image.
            Picasso.with(this.activity.currentActivity).load(new StringBuilder().append("http://www.media.example").append(firstimg).toString()).into(firstImage);
            String s;
            // Only the exact value P1 gives Part1; anything else, such as P2, is shown as Part2.
            if (firstPF.equals("P1")) {
                s = "Part1";
            } else {
                s = "Part2";
            }
            firstTitle.setText(firsttitle);
            firstTitle.setMaxLines(2);
            firstPart.setText(s);
            firstInfo.setText(readingCount);
            // Binding again on every fill replaces the listener left on a reused row, so a tap
            // opens this entry's id and title.
            this.activity.bindItemClick(firstLayout, firstid, firsttitle);
        }
        final View line2 = holder.findView(R.id.tpeveryday_line2);
        final RelativeLayout secondLayout = (RelativeLayout) holder.findView(R.id.tpeveryday_second_layout);
        final ImageView secondImage = (ImageView) holder.findView(R.id.tpeveryday_second_image);
        final EllipsizingTextView secondTitle = (EllipsizingTextView) holder.findView(R.id.tpeveryday_second_title);
        final TextView secondPart = (TextView) holder.findView(R.id.tpeveryday_second_part);
        final TextView secondInfo = (TextView) holder.findView(R.id.tpeveryday_second_info);
        // Slot two and its divider are shown only when the day has two or more entries and are
        // hidden otherwise, so a reused row does not keep a stale second slot. Entries past the
        // second are never shown.
        if (this.items.get(position).getList().size() > 1) {
            line2.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.VISIBLE);
            final String firstid2 = this.items.get(position).getList().get(1).getId();
            final String firstimg2 = this.items.get(position).getList().get(1).getFilePath();
            final String firsttitle2 = this.items.get(position).getList().get(1).getName();
            final String firstPF2 = this.items.get(position).getList().get(1).getPart();
            final int firstreadingCount2 = this.items.get(position).getList().get(1).getClicks();
            final String readingCount2 = String.format(this.activity.getString(R.string.everyday_read_count), new Object[]{String.valueOf(firstreadingCount2)});
            Picasso.with(this.activity.currentActivity).load(new StringBuilder().append("http://www.media.example").append(firstimg2).toString()).into(secondImage);
            String s2;
            if (firstPF2.equals("P1")) {
                s2 = "Part1";
            } else {
                s2 = "Part2";
            }

            secondTitle.setText(firsttitle2);
            secondTitle.setMaxLines(2);
            secondPart.setText(s2);
            secondInfo.setText(readingCount2);
            this.activity.bindItemClick(secondLayout, firstid2, firsttitle2);
        } else {
            line2.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * This layout is used for every row, and its ids are the ones looked up through the holder
     * above.
     */
    @Override
    public int getItemResource() {
        return R.layout.item_tpeveryday;
    }
}
