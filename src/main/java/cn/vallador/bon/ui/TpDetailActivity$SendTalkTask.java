/*
 * Posts one comment on a background thread through ServerApi.addComment and handles the answer on
 * the UI thread. On failure it undoes the entry already shown: the comment leaves the adapter,
 * commentCount goes down, the header text is rebuilt, and the empty-list label comes back if
 * nothing is left.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CourseCommentModel;

/**
 * Sends a comment that sendComment has already put at the top of the list. Flag 0 clears the
 * input; any other answer takes the comment back out and lowers the count again.
 */
class TpDetailActivity$SendTalkTask extends AsyncTask<Void, Void, Integer> {
    final TpDetailActivity activity;
    private String talkId;
    private CourseCommentModel comment;

    TpDetailActivity$SendTalkTask(TpDetailActivity activity, String talkId, CourseCommentModel comment) {
        this.activity = activity;
        this.talkId = talkId;
        this.comment = comment;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Returns the server's flag unchanged; onPostExecute treats only 0 as success.
        return ServerApi.addComment(this.talkId, this.comment.getContent());
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            if (result == 0) {
                this.activity.commentInput.setText("");
                this.activity.comments.add(0, this.comment);
                this.activity.tip(this.activity.getString(R.string.ask_post_successful));
            } else {
                this.activity.commentAdapter.remove(this.comment);
                this.activity.commentCount--;
                this.activity.commentCountText.setText(String.format(
                        this.activity.getString(R.string.all_comment_txt),
                        String.valueOf(this.activity.commentCount)));
                // Checked after the removal, so a list that held only this comment shows the empty
                // label again.
                if (this.activity.commentAdapter.getCount() == 0) {
                    this.activity.emptyCommentText.setVisibility(View.VISIBLE);
                }
                this.activity.tip(this.activity.getString(R.string.post_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
