/*
 * Measures the download folder with FileUtils.getSize off the main thread, rounds it and formats
 * it with FormetFileSize. The text is then posted to the fragment's cacheSize and cacheSizeView.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.utils.FileUtils;

import java.io.File;

import net.brivolio.base.util.StringUtils;

class MyFragment$FileSizeTask extends AsyncTask<Void, Void, String> {
	final MyFragment fragment;
	MyFragment$FileSizeTask(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... params) {
		return computeCacheSize(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showCacheSize(result);
	}

	protected String computeCacheSize(Void... params) {
		// If getSize throws, size stays 0, and the formatted zero is still returned and shown.
		long size = 0L;
		try {
			size = Math.round(FileUtils.getSize(new File(FileUtils.getDowanloadFolder())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FileUtils.FormetFileSize(size);
	}

	protected void showCacheSize(String result) {
		super.onPostExecute(result);
		if (!StringUtils.isEmpty(result)) {
			fragment.cacheSize = result;
			fragment.cacheSizeView.setText(result);
		}
	}
}
