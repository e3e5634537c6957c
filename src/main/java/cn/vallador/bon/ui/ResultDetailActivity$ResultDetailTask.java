/*
 * Fetches another user's practice result from the server in the background and loads it into the
 * activity. A null reply shows the error layout and flag -1 shows a network error tip. Flag 0
 * stores the attachments and builds indexList from the audio entries, then calls getFormberInfo.
 * Other flags change only the error layout.
 */
package cn.vallador.bon.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.PracticeobjectModel;

import java.util.ArrayList;

class ResultDetailActivity$ResultDetailTask extends AsyncTask<Void, Void, PracticeobjectModel> {
	private String token;
	private String practiceId;
	private String formerId;
	final ResultDetailActivity activity;

	public ResultDetailActivity$ResultDetailTask(ResultDetailActivity activity, String token,
			String practiceId, String formerId) {
		this.activity = activity;
		this.token = token;
		this.practiceId = practiceId;
		this.formerId = formerId;
	}

	@Override
	protected PracticeobjectModel doInBackground(Void... params) {
		return loadDetail();
	}

	protected PracticeobjectModel loadDetail() {
		return ServerApi.viewOtherPracticeResult(token, practiceId,
				formerId);
	}

	@Override
	protected void onPostExecute(PracticeobjectModel result) {
		onDetailLoaded(result);
	}

	protected void onDetailLoaded(PracticeobjectModel result) {
		try {
			// Null means the request returned no model; the error layout stays visible until a
			// later non-null reply.
			if (result == null) {
				activity.errorLayout.setVisibility(View.VISIBLE);
				return;
			}
			activity.errorLayout.setVisibility(View.GONE);
			switch (result.getFlag()) {
			case -1:
				activity.tip(activity.getString(R.string.net_error));
				break;
			case 0:
				activity.practiceAtt = result.getPracticeAtt();
				activity.practiceObject = result.getPractice();
				activity.iconList = activity.practiceAtt.getIconList();
				activity.audioInfos = activity.practiceAtt.getAudioList();
				activity.indexList = new ArrayList<Integer>();
				if (activity.audioInfos.size() > 0) {
					activity.emptyImage.setVisibility(View.GONE);
					activity.audioListView.setVisibility(View.VISIBLE);
					// This keeps the audio list's order, so audio indexes 3 and 7 give indexList
					// [3, 7], which the lyric adapter then uses to pick lines.
					for (int i = 0; i < activity.audioInfos.size(); i++) {
						 activity.indexList.add(activity.audioInfos.get(i).getIndex());
					}
				} else {
					activity.audioListView.setVisibility(View.GONE);
					activity.emptyImage.setVisibility(View.VISIBLE);
					activity.emptyImage.setImageBitmap(BitmapFactory.decodeResource(
							activity.getResources(), R.drawable.cjf_icon_case_free));
				}
				activity.getFormberInfo();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
