/*
 * Prepares the lyric file for the result screen off the main thread, then builds the lyric list
 * adapter. It reuses an already extracted folder when one exists, and otherwise extracts the zip
 * first. The last file in index order is treated as the lyric file. A 0 result loads the lyrics
 * and fills audioListView; any other result shows the error and retry views.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.media.LrcLine;
import cn.vallador.bon.media.LrcLoader;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.utils.FileSortModel;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.ZipUtil;

import java.util.ArrayList;

import net.brivolio.base.util.StringUtils;

class ResultDetailActivity$MyTaskUnZip extends AsyncTask<Void, Void, Integer> {
	final ResultDetailActivity activity;
	String zipPath = null;

	/**
	 * @todo 解压异步任务
	 * @param zipPath
	 */
	ResultDetailActivity$MyTaskUnZip(ResultDetailActivity activity, String zipPath) {
		this.activity = activity;
		this.zipPath = zipPath;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return unzipInBackground();
	}

	protected Integer unzipInBackground() {
		// Each run gets a fresh track and file list, so a retry never keeps a lyric path from an
		// earlier attempt.
		activity.track = new Track();
		activity.fileList=new ArrayList<FileSortModel>();
		String destPath = FileUtils.getTemporaryFile() + "/"
				+ PractiseBeginActivity.PRACTISETITLE;
		try {
			if (FileUtils.existFile(destPath)) {
				activity.fileList=FileUtils.getOrderByIndex(destPath);
				// An empty folder listing makes get(-1) throw, and the catch below turns that into
				// -1.
				String lastFile = activity.fileList.get(activity.fileList.size() - 1)
						.getPath();
				if (FileUtils.existFile(lastFile)) {
					activity.track.setLyricPath(lastFile);
				} else {
					return -1;
				}
			} else {
				if (!(StringUtils.isEmpty(zipPath))) {
					if (FileUtils.existFile(zipPath)) {
						ZipUtil.unZip(zipPath);
					}
					activity.fileList=FileUtils.getOrderByIndex(destPath);
					String lastFile = activity.fileList.get(activity.fileList.size() - 1)
							.getPath();
					if (FileUtils.existFile(lastFile)) {
						activity.track.setLyricPath(lastFile);
					} else {
						return -1;
					}
				} else {
					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		onUnzipped(result);
	}

	protected void onUnzipped(Integer result) {
		super.onPostExecute(result);
		try {
			// This is reset before the result check, so a failed run leaves an empty lyric list
			// rather than a stale one.
			activity.lrcLines = new ArrayList<LrcLine>();
			if (result != 0) {
				activity.errorLayout.setVisibility(View.VISIBLE);
				activity.retryButton.setVisibility(View.VISIBLE);
				return;
			}
			activity.retryButton.setVisibility(View.GONE);
			LrcLoader lrcLoader = new LrcLoader();
			activity.lrcLines = lrcLoader.loadLyrics(activity.track);
			// The rows come from indexList, which ResultDetailTask builds from the audio list.
			activity.resultAdapter=new ResultDetailActivity$ResultDetailAdaper(activity,activity.currentActivity, activity.indexList);
			activity.audioListView.setAdapter(activity.resultAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			// This runs on every path, including the early return, so the loading view never stays
			// visible.
			activity.loadingView.setVisibility(View.GONE);
		}

	}
}
