package cn.vallador.bon.ui;

import android.view.View;

/**
 * The retry click starts the data task with page index 1.
 */
class ToPicActivity$2$1 implements View.OnClickListener {
    final ToPicActivity$2 outer;

    ToPicActivity$2$1(ToPicActivity$2 toPicActivity) {
        this.outer = toPicActivity;
    }

    @Override
    public void onClick(View view) {
        this.outer.activity.startTongueTask(this.outer.activity.talkId, 1);
    }
}
