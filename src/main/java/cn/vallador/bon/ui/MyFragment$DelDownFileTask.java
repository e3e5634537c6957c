/*
 * Runs FileUtils.deleteAndChild on the download folder off the main thread. Back on the main
 * thread, it writes the result into the fragment's cacheSize and cacheSizeView.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.utils.FileUtils;

import java.io.File;

import net.brivolio.base.util.StringUtils;

class MyFragment$DelDownFileTask extends AsyncTask<Void, Void, String> {
	final MyFragment fragment;
	MyFragment$DelDownFileTask(MyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	protected String doInBackground(Void... params) {
		return deleteDownloadFolder(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showDeleteResult(result);
	}

	/** 删除下载目录及其中的所有文件 */
	protected String deleteDownloadFolder(Void... params) {
		try {
			FileUtils.deleteAndChild(new File(FileUtils.getDowanloadFolder()));
			// The fixed "0B" result makes the next cache-row click show the no-cache tip instead
			// of the dialog.
			return "0B";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void showDeleteResult(String result) {
		super.onPostExecute(result);
		// A failed delete returns null, which is skipped here, so the previous size stays on
		// screen.
		if (!StringUtils.isEmpty(result)) {
			fragment.cacheSize = result;
			fragment.cacheSizeView.setText(result);
		}
	}
}
