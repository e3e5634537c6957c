package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.CosCourseComment;

import java.util.List;

/**
 * Fetches one page of 20 comments for a chapter and puts it into the fragment's list.
 */
class MyTaskCourseMsgChapter extends AsyncTask<Void, Void, CosCourseComment> {
	String chapterId = null;
	int page = 0;

	MyTaskCourseMsgChapter(InltsCommentFragment fragment, String chapterId,int page) {
		super();
		this.fragment = fragment;
		this.chapterId = chapterId;
		this.page = page;
	}


	protected CosCourseComment fetchComments(Void... params) {
		return ArticleApi.getCourseComments(chapterId,page,20);
	}

	protected void showComments(CosCourseComment courseMsg) {
		super.onPostExecute(courseMsg);
		// Any exception while showing the result, for example from views that are no longer
		// attached, shows an error tip and closes the host activity.
		try {if (courseMsg != null) {
			List<CosCourseComment> list = courseMsg.getCourseComment();
			// A refresh builds a new adapter; otherwise the new page is added after the old rows.
			if (fragment.refreshing) {
				fragment.adapter = new MsgListViewAdapter(fragment, fragment.getActivity(), list);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.addItem(list);
				fragment.adapter.notifyDataSetChanged();
			}
			if (courseMsg.getPage() != null) {
				fragment.totalPage = courseMsg.getPage().getTotalPage();
			}
			fragment.updateRefreshTime();
		} else if (!fragment.refreshing) {
			// The failed page is asked for again by the next pull-up.
			fragment.pageNumber -= 1;
		}
		// Both pull-down and pull-up indicators are ended because this task serves both
		// gestures, whatever the result.
		fragment.refreshListView.onPullDownRefreshComplete();
		fragment.refreshListView.onPullUpRefreshComplete();
		} catch (Exception e) {
			fragment.tip(fragment.getString(R.string.post_error));
			fragment.getActivity().finish();
		}
	}

	@Override
	protected CosCourseComment doInBackground(
			Void... params) {
		return fetchComments(params);
	}

	@Override
	protected void onPostExecute(CosCourseComment result) {
        showComments(result);
	}

	final InltsCommentFragment fragment;
}
