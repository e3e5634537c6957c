package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CourseCommentModel;
import cn.vallador.bon.model.TalkAttModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 1 loads the recording with its first 20 comments (viewTalkResult); later pages load only
 * comments (queryTalkComment4Page). A refresh binds the header and replaces the comment list; a
 * later page is appended.
 */
class TpDetailActivity$DetailedTask extends AsyncTask<Void, Void, TalkAttModel> {
    final TpDetailActivity activity;
    private String talkId;
    private int pageIndex;

    TpDetailActivity$DetailedTask(TpDetailActivity activity, String talkId, int pageIndex) {
        this.activity = activity;
        this.talkId = talkId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected TalkAttModel doInBackground(Void... params) {
        if (this.pageIndex == 1) {
            // Both calls use a page size of 20, so pageIndex counts pages of 20 comments.
            return ServerApi.viewTalkResult(this.talkId, this.pageIndex, 20);
        }
        return ServerApi.queryTalkComment(this.talkId, this.pageIndex, 20);
    }

    @Override
    protected void onPostExecute(TalkAttModel result) {
        super.onPostExecute(result);
        try {
            // Flag 0 is data. Any other flag, or no answer, leaves the loading container up.
            if (result != null && result.getFlag() == 0) {
                // Hiding the loading container here also means the retry post in finally is
                // skipped.
                this.activity.contentView.setVisibility(View.GONE);
                List<CourseCommentModel> list = result.getCommentList();
                // A null comment list is treated as empty, so the adapter and addAll always get a
                // list.
                if (list == null) {
                    list = new ArrayList<CourseCommentModel>();
                }
                // Without page info, pageCount keeps its previous value.
                if (result.getPage() != null) {
                    this.activity.pageCount = result.getPage().getTotalPage();
                }
                // A refresh or a first load builds a new adapter. Otherwise the page is appended
                // to the existing one.
                if (this.activity.refreshing || this.activity.commentAdapter == null) {
                    this.activity.comments.clear();
                    this.activity.commentAdapter = new TpDetailActivity$ToPicCommentAdapter(
                            this.activity, this.activity.currentActivity, list);
                    this.activity.listView.setAdapter(this.activity.commentAdapter);
                } else {
                    this.activity.commentAdapter.append(list);
                }
                // comments is filled after the clear, so after a refresh it holds only this page.
                this.activity.comments.addAll(list);
                // The empty text follows the adapter's total count, not this page's size, so an
                // empty later page keeps it hidden.
                this.activity.emptyCommentText.setVisibility(
                        this.activity.commentAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                // Page 1 carries the recording itself; the header is bound after the list.
                if (this.pageIndex == 1) {
                    this.activity.talk = result;
                    this.activity.commentCount = result.getComments();
                    this.activity.bindTalk();
                }
            } else if (!this.activity.refreshing) {
                // The failed page is asked for again by the next load-more.
                this.activity.pageIndex--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both indicators are cleared whatever the outcome, including after an exception.
            this.activity.refreshLayout.setRefreshing(false);
            this.activity.refreshLayout.setLoading(false);
            // A container still showing gets its tap-to-retry layout after 3 seconds.
            if (this.activity.contentView.getVisibility() == View.VISIBLE
                    && this.activity.handler != null) {
                this.activity.handler.postDelayed(this.activity.retryTask, 3000L);
            }
        }
    }
}
