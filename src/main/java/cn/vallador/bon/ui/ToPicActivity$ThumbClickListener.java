/*
 * Routes a tap on a recording's praise icon: without user info it opens login, otherwise
 * startThumbTask gets the recording id, the row position and the bind-time count.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.ApplicationLoader;

/**
 * Praise icon of a recording. A guest goes to LoginActivity; a logged-in user sends the praise.
 */
class ToPicActivity$ThumbClickListener implements View.OnClickListener {
	final ToPicActivity activity;
	final String talkAttId;
	final int position;
	/**
	 * The count as bound with the row; a successful praise shows this plus one.
	 */
	final int praiseCount;

	ToPicActivity$ThumbClickListener(ToPicActivity activity, String talkAttId, int position, int praiseCount) {
		this.activity = activity;
		this.talkAttId = talkAttId;
		this.position = position;
		this.praiseCount = praiseCount;
	}

	@Override
	public void onClick(View view) {
		if (ApplicationLoader.getUserInfo() == null) {
			activity.startActivity(new Intent(activity.currentActivity, LoginActivity.class));
		} else {
			activity.startThumbTask(talkAttId, position, praiseCount);
		}
	}
}
