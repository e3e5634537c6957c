/*
 * Downloads one audio file on a background thread and, once it has been saved, switches the
 * activity's audio controls to the playing state and starts playback. The result code is 0 for a
 * saved file and -1 otherwise, and only 0 changes the UI.
 */
package cn.vallador.bon.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.CommonUtil;
import cn.vallador.bon.utils.OkHttpUtil;

class ResultDetailActivity$DownloadCall extends AsyncTask<Void, Void, Integer> {
	final ResultDetailActivity activity;
	String url = null;
	String path = null;

	ResultDetailActivity$DownloadCall(ResultDetailActivity activity, String url,
			String savePath) {
		this.activity = activity;
		this.url = url;
		this.path = savePath;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return downloadInBackground();
	}

	protected Integer downloadInBackground() {
		// The target folder comes from CommonUtil rather than from path; only the file name is
		// taken from path.
		String savePath = CommonUtil.getSavePath(20);
		// path is the full save path; the folder and the file name are passed apart
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		if(	OkHttpUtil.downloadFile(url, savePath, fileName)){
			return 0;
		}
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		onDownloaded(result);
	}

	protected void onDownloaded(Integer result) {
		super.onPostExecute(result);
		if (result == 0) {
			activity.AudioLayout.setVisibility(View.GONE);
			activity.AudioIcon.setVisibility(View.VISIBLE);
			activity.AudioIcon.setImageBitmap(BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.cjf_pause_icon));
			// Plays the activity's audioSavePath, not this task's path field.
			activity.audioPlayer.startPlay(activity.audioSavePath);
		}
	}
}
