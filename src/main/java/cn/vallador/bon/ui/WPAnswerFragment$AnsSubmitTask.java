/*
 * Sends one answer for a word topic to the server off the main thread, then applies the server's
 * reply to the owning WPAnswerFragment. doInBackground passes the fields captured at construction
 * to ServerApi.saveWordTopicResult. onPostExecute reads the returned flag and writes fields such
 * as isSign, resultPercent, stage and wrongCount back into the fragment before calling
 * WPalyWorkActivity.mWPalyWorkActivity. Any exception while handling the reply is caught, and a
 * failure tip is shown only while the fragment is still added.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.WordResultModel;

import net.brivolio.base.util.StringUtils;

class WPAnswerFragment$AnsSubmitTask extends AsyncTask<Void, Void, WordResultModel> {

    /**
     * The fragment whose package-private fields this task reads and overwrites. The other fields
     * hold the submission as it was at construction, so the sent current number does not follow
     * later changes to ApiConstants.FLAG_ACTIVE.
     */
    private final WPAnswerFragment fragment;String topicId = null;
    String groupId = null;
    String answer = null;
    int currentNum = 0;
    String isRightFlag = null;
    String questionType = null;

    public WPAnswerFragment$AnsSubmitTask(WPAnswerFragment fragment, String topicId , String groupId , String answer , int currentNum , String isRightFlag , String questionType) {
        this.fragment = fragment;
        this.topicId = topicId;
        this.groupId = groupId;
        this.answer = answer;
        this.currentNum = currentNum;
        this.isRightFlag = isRightFlag;
        this.questionType = questionType;
    }

    @Override
    protected WordResultModel doInBackground(Void... params) {
        // Runs on a worker thread. The argument order differs from the constructor's: questionType
        // comes before isRightFlag.
        WordResultModel wordResultModel = ServerApi.saveWordTopicResult(topicId, groupId, answer, currentNum, questionType, isRightFlag);
        return wordResultModel;
    }

    @Override
    protected void onPostExecute(WordResultModel result) {

        super.onPostExecute(result);

        // Stays null when the reply has no message object. In that case, or with a null result,
        // the later calls throw, which lands in the catch below and shows the failure tip.
        WordResultModel msgModel = null;
        try {
            if (result.getWordTopicResultMsgVo() != null) {
                msgModel = result.getWordTopicResultMsgVo();
            }
            int flag = result.getFlag();
            // Copied before the switch, so isSign is updated for every flag, including flags the
            // switch does not handle.
            fragment.isSign = result.getIsSign();
            switch (flag) {
                // -1 means the answer was not accepted. Clearing clickedIds lets each option be
                // tapped again, because bindOptionClick ignores ids already in the list.
                case -1:
                    fragment.mIsSelectRight = false;
                    if (fragment.clickedIds != null && fragment.clickedIds.size() > 0) {
                        fragment.clickedIds.clear();
                    }
                    break;
                case 0:
                    // 0 means the answer was recorded. Percent, stage and the first-time marker
                    // come from the message object and are passed on to showWordDetailed.
                    fragment.resultPercent = msgModel.getPercent();
                    fragment.stage = msgModel.getStage();
                    fragment.isFirst = msgModel.getIsFirst();
                    // For choice questions the detail is shown only when a spelling exists, and
                    // userAnswers is reset so the next question's picks start empty.
                    if (!StringUtils.isEmpty(questionType) && questionType.equals("RADIO")) {
                        if (!StringUtils.isEmpty(fragment.spell)) {
                            WPalyWorkActivity.mWPalyWorkActivity.showWordDetailed(fragment.mIsSelectRight, fragment.percent, fragment.resultPercent, fragment.stage, fragment.isFirst, fragment.spell, fragment.wrongCount, fragment.rightCount, questionType, fragment.isSign);
                            fragment.userAnswers = new StringBuilder();
                        }
                    } else {
                        // For other question types, a give-up skips the detail and only calls
                        // setCusViewPageSorll(false). Otherwise the detail is shown with a wrong
                        // count of 0.
                        if (fragment.mIsGiveup) {
                            WPalyWorkActivity.mWPalyWorkActivity.setCusViewPageSorll(false);
                        } else {
                            if (!StringUtils.isEmpty(fragment.spell))
                                WPalyWorkActivity.mWPalyWorkActivity.showWordDetailed(fragment.mIsSelectRight, fragment.percent, fragment.resultPercent, fragment.stage, fragment.isFirst, fragment.spell, 0, fragment.rightCount, questionType, fragment.isSign);
                        }
                    }
                    // Reset in every flag-0 branch so the next question's taps count from zero.
                    fragment.wrongCount = 0;
                    break;
                case 5:
                    // 5 opens LoginActivity from the fragment's activity.
                    Intent intent = null;
                    intent = new Intent(fragment.getActivity(),
                            LoginActivity.class);
                    fragment.startActivity(intent);
                    break;
                case 3:
                    // 3 only calls setCusViewPageSorll(false).
                    WPalyWorkActivity.mWPalyWorkActivity.setCusViewPageSorll(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // getString needs an attached context, hence the isAdded check.
            if (fragment.isAdded()) {
                fragment.tip(fragment.getString(R.string.format_faild_text));
            }
        }
    }
}
