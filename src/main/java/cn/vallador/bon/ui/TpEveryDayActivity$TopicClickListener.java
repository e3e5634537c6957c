/*
 * Opens ToPicActivity for one topic when its slot in a list row is tapped. It passes the id and
 * title captured when the adapter bound that slot.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;

    class TpEveryDayActivity$TopicClickListener implements View.OnClickListener {
        final TpEveryDayActivity activity;
        final String id;
        final String title;


        TpEveryDayActivity$TopicClickListener(final TpEveryDayActivity activity, final String id, final String title) {
            this.activity = activity;
            this.id = id;
            this.title = title;
        }


        @Override
        public void onClick(final View v) {
            // Only the two slot layouts open a topic; a click from any other view returns without
            // starting an activity. Both slot cases fall through to the code after the switch.
            switch (v.getId()) {
                default:
                    return;
                case R.id.tpeveryday_first_layout:
                case R.id.tpeveryday_second_layout:

            }

            final Intent intentPic2 = new Intent(this.activity.currentActivity, ToPicActivity.class);
            intentPic2.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, this.id);
            intentPic2.putExtra(ApiConstants.KEY_TONGUE_PATY_TITLE, this.title);
            this.activity.startActivity(intentPic2);
        }
    }
