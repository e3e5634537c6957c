/*
 * Opens the dictation page for the package that PractiseBeginActivity left in the temporary
 * folder. initViews resets the shared picture list LIST_P and its source flag, then starts
 * LoadPractiseTask. The task unzips the package if needed and orders its files; it reads the last
 * one as lyrics and keeps the rest as sentence audio. On success a ListenwriteFragment gets the
 * audio list and lyrics; on failure the folder and zip are deleted and the activity closes. The
 * complete button opens PratiseResultActivity with the practice id and a copy of LIST_P.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import cn.vallador.bon.R;
import cn.vallador.bon.media.LrcLine;
import cn.vallador.bon.media.LrcLoader;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.FileSortModel;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.PractisListener;
import cn.vallador.bon.utils.ZipUtil;
import cn.vallador.bon.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.TaskUtils;

/**
 * 听写练习页面：解压 PractiseBeginActivity 下载的练习包，句子音频和 LRC 交给 ListenwriteFragment；
 * 完成后进入练习结果
 */
public class PractisepageActivity extends BaseTitleActivity implements PractisListener {

	/**
	 * 本次练习已选择（或已上传）的听写图片，听写页和结果页共用
	 */
	public static List<String> LIST_P = null;
	/**
	 * LIST_P 的来源：1 为服务器上的图片路径，2 为本地选择的图片
	 */
	public static int LISTPISSHOW = 2;

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.practise_page_loading)
	ProgressWheel loadingWheel;
	@BindId(R.id.practise_page_complete)
	Button completeButton;

	String practiceId = null;
	List<FileSortModel> fileSorts;
	List<LrcLine> lrcLines;
	private LoadPractiseTask loadTask;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_practise_page;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		// 新的一次练习，不带上一次练习选择的图片
		LIST_P = null;
		LISTPISSHOW = 2;
		practiceId = getIntent().getStringExtra("h_practiceid");
		// The title comes from the static field set in PractiseBeginActivity.showPractice, not
		// from the intent.
		toolbar.setTitle(PractiseBeginActivity.PRACTISETITLE);
		toolbar.setNavigationIcon(R.mipmap.ic_menu_back_dark);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		completeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(currentActivity, PratiseResultActivity.class);
				intent.putExtra("h_practiceid", practiceId);
				if (LIST_P != null) {
					// A new list is made, so the extra holds LIST_P as it was at the time of the
					// click.
					intent.putStringArrayListExtra("h_uploadimage", new ArrayList<String>(LIST_P));
				}
				startActivity(intent);
			}
		});
		// Loading starts only if no earlier task is still running.
		if (!TaskUtils.isRunning(loadTask)) {
			loadTask = new LoadPractiseTask();
			TaskUtils.execute(loadTask);
		}
	}

	/**
	 * 听写页开始播放一句；本页没有别的音频在播放
	 */
	@Override
	public void Listvritermsg(boolean playing) {
	}

	/**
	 * 解压练习包：除最后一个文件外都是句子音频，最后一个是歌词
	 */
	class LoadPractiseTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * The folder is named after the shared title, and the zip sits beside it as folder +
		 * ".zip".
		 */
		String folder = FileUtils.getTemporaryFile() + "/" + PractiseBeginActivity.PRACTISETITLE;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// An existing folder is reused without unzipping again.
				if (!FileUtils.existFile(folder)) {
					ZipUtil.unZip(folder + ".zip");
				}
				// The last entry in this order is taken as the lyric file.
				List<FileSortModel> files = FileUtils.getOrderByIndex(folder);
				// At least one audio file plus the lyric file are needed. For example, 5 files
				// give 4 sentences and one LRC.
				if (files.size() < 2) {
					return -1;
				}
				Track track = new Track();
				track.setLyricPath(files.get(files.size() - 1).getPath());
				lrcLines = new LrcLoader().loadLyrics(track);
				// Copied because subList is only a view of files.
				fileSorts = new ArrayList<FileSortModel>(files.subList(0, files.size() - 1));
				// Null lyrics count as a failure, and any exception also returns -1.
				return lrcLines == null ? -1 : 0;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			loadingWheel.setVisibility(View.GONE);
			if (result == 0) {
				// commitAllowingStateLoss lets the fragment attach even if the activity state was
				// saved while the task ran.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.practise_page_content,
								ListenwriteFragment.newInstance(fileSorts, lrcLines, PractisepageActivity.this))
						.commitAllowingStateLoss();
			} else {
				// 损坏的练习包删掉，下次重新下载
				FileUtils.deleteAndChild(new File(folder));
				// The zip is removed as well. Otherwise PractiseBeginActivity would find it and
				// skip the download.
				FileUtils.deleteAndChild(new File(folder + ".zip"));
				tip(getString(R.string.unzip_failed));
				// Closing returns to the begin page. Because neither the folder nor the zip
				// exists, beginPractise there will download again.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		TaskUtils.cancel(loadTask);
		super.onDestroy();
	}
}
