/*
 * Runs fragment work on this handler's thread, chosen by msg.what. A value of 1 reloads the
 * current word through loadWord. A value of 2 blanks out the fill word in the topic text and
 * updates the position counter. Other values are ignored.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import cn.vallador.bon.constant.ApiConstants;

import net.brivolio.base.util.StringUtils;

class WPAnswerFragment$wordHandler extends Handler {

    private final WPAnswerFragment fragment;

    WPAnswerFragment$wordHandler(WPAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.loadWord();
                break;

            case 2:
                // fillNum is 1-based, hence the minus one. blankWord returns the topic unchanged
                // when the index is out of range; for example, fillNum 0 gives -1 and leaves the
                // topic whole.
                fragment.topic = fragment.blankWord(fragment.isFill, fragment.topic, fragment.fillWord, fragment.fillNum - 1);

                if (!StringUtils.isEmpty(fragment.topic)) {
                    fragment.topicText.setVisibility(View.VISIBLE);
                    // Html.fromHtml(...).toString() keeps only the plain text, dropping tags and
                    // styling.
                    fragment.topicText.setText(Html.fromHtml(fragment.topic).toString());
                } else {
                    fragment.topicText.setVisibility(View.GONE);
                }

                //题目顺序位置和所有题目数量
                fragment.countView.setText(ApiConstants.FLAG_ACTIVE + " / " + fragment.totalCount);
                break;
        }
    }
}
