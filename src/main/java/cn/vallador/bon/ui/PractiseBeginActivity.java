/*
 * Shows one practice's details and downloads its package before opening the dictation page.
 * initViews registers with EventBus and starts StartPracticeTask, whose result goes to
 * showPractice; that stores the model and the shared PRACTISETITLE and enables the begin button.
 * beginPractise opens PractisepageActivity at once if the package folder or zip already exists.
 * Otherwise it checks the path, free space and network type, then calls startDownload directly on
 * Wi-Fi or after a data-use dialog. The OkHttp callback saves the zip with the default EventBus,
 * and onEventMainThread tracks the matching progress events and opens the page at 100 percent.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.event.Event.EventFileTask;
import cn.vallador.bon.model.PracticeobjectModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.view.HorizontalProgressBarWithNumber;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StorageChecker;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;

/**
 * 开始练习：显示练习信息（startPractice），把练习包下载到临时目录的 PRACTISETITLE.zip，
 * 然后进入听写页面 PractisepageActivity
 */
public class PractiseBeginActivity extends BaseTitleActivity {

	/**
	 * 当前练习的标题，练习包在临时目录下以它命名（PRACTISETITLE.zip 与解压目录 PRACTISETITLE）
	 */
	public static String PRACTISETITLE = null;

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.practise_begin_icon)
	private ImageView iconView;
	@BindId(R.id.practise_begin_title)
	private TextView titleView;
	@BindId(R.id.practise_begin_levels)
	private TextView levelsView;
	@BindId(R.id.practise_begin_count)
	private TextView countView;
	@BindId(R.id.practise_begin_works)
	private TextView worksView;
	@BindId(R.id.practise_begin_loading)
	ProgressWheel loadingWheel;
	@BindId(R.id.practise_begin_progress)
	HorizontalProgressBarWithNumber progressBar;
	@BindId(R.id.practise_begin_btn)
	Button beginButton;

	/**
	 * Practice id from the "h_practiceid" extra. It is passed unchanged to the dictation page.
	 */
	String practiceId = null;
	/**
	 * Null until showPractice runs. The begin button stays disabled until then, so beginPractise
	 * can read it.
	 */
	PracticeobjectModel practice = null;
	private String zipUrl = null;
	/**
	 * True only from startDownload until completion or failure. Progress events are ignored while
	 * it is false.
	 */
	boolean downloading = false;
	private StartPracticeTask startTask;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_practise_begin;
	}

	@Override
	protected void initViews() {
		// Registered before any download can start. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		ViewInject.inject(currentActivity, this);
		practiceId = getIntent().getStringExtra("h_practiceid");
		toolbar.setNavigationIcon(R.mipmap.ic_menu_back_dark);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar.setVisibility(View.GONE);
		// Stays disabled until showPractice has the practice details.
		beginButton.setEnabled(false);
		beginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beginPractise();
			}
		});

		if (NetworkState.isNetworkConnected(currentActivity)) {
			// A new detail request starts only when no earlier task is still running.
			if (!TaskUtils.isRunning(startTask)) {
				startTask = new StartPracticeTask();
				TaskUtils.execute(startTask);
			}
		} else {
			loadingWheel.setVisibility(View.GONE);
			tip(getString(R.string.no_network));
		}
	}

	final void showPractice(PracticeobjectModel model) {
		practice = model;
		// Sets the shared title that names both the package zip and its folder. It is read later
		// by this download and by PractisepageActivity.
		PRACTISETITLE = model.getTitle();
		toolbar.setTitle(model.getTitle());
		titleView.setText(model.getTitle());
		levelsView.setText(String.format(getString(R.string.practise_begin_levels), model.getLevels()));
		countView.setText(String.format(getString(R.string.practise_begin_count),
				model.getSentences(), model.getWords()));
		worksView.setText(String.format(getString(R.string.practise_begin_works), model.getAllWorks()));
		if (!StringUtils.isEmpty(model.getIcon())) {
			// The icon path is relative to the practice server, so the base address is put in
			// front.
			Picasso.with(currentActivity).load("http://www.practice.example" + model.getIcon())
					.into(iconView);
		}
		beginButton.setEnabled(true);
	}

	/**
	 * 练习包已在本地则直接进入；否则 Wi-Fi 下直接下载，其他网络先提示流量
	 */
	final void beginPractise() {
		// The package counts as present as either the unpacked folder or the downloaded zip. The
		// next page unzips it when the folder is missing.
		String folder = FileUtils.getTemporaryFile() + "/" + PRACTISETITLE;
		if (FileUtils.existFile(folder) || FileUtils.existFile(folder + ".zip")) {
			openPage();
			return;
		}
		if (StringUtils.isEmpty(practice.getMixedPath())) {
			tip(getString(R.string.unknown_error));
			return;
		}
		// Needs 5 MB free (1024 * 1024 * 5 = 5,242,880 bytes) before downloading.
		if (!StorageChecker.hasSpace(1024 * 1024 * 5)) {
			tip(getString(R.string.tip_space_not_enough));
			return;
		}
		String url = "http://www.practice.example" + practice.getMixedPath();
		// Replaces the extension after the last dot with .zip. For example, a URL ending
		// "/a/b.mp3" becomes one ending "/a/b.zip".
		zipUrl = url.substring(0, url.lastIndexOf(".")) + ".zip";
		NetState netState = NetworkState.isConnected(currentActivity);
		if (netState == NetState.NET_NO) {
			tip(getString(R.string.no_network));
		} else if (netState == NetState.NET_WIFI) {
			startDownload();
		} else {
			// A missing file size shows as 0 in the data-use prompt.
			int size = practice.getFileSize() == null ? 0 : practice.getFileSize().intValue();
			showNetworkDialog(String.format(getString(R.string.download_hint),
					FileUtils.FormetFileSize(size)));
		}
	}

	private void startDownload() {
		// Set before the request starts so that progress events from the first bytes are not
		// dropped.
		downloading = true;
		beginButton.setEnabled(false);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		OkHttpUtil.downloadFile(zipUrl, downloadCallback);
	}

	final void openPage() {
		Intent intent = new Intent(currentActivity, PractisepageActivity.class);
		intent.putExtra("h_practiceid", practiceId);
		startActivity(intent);
	}

	public void showNetworkDialog(String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(currentActivity);
		builder.setMessage(message);
		builder.setTitle(getString(R.string.info1));
		// The positive button only closes the dialog. The negative button is the one that starts
		// the download.
		builder.setPositiveButton(getString(R.string.info3),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getString(R.string.info2),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startDownload();
					}
				});
		builder.create().show();
	}

	/**
	 * OkHttp calls these methods off the main thread, so every UI change is posted with
	 * runOnUiThread.
	 */
	Callback downloadCallback = new Callback() {
		@Override
		public void onFailure(Request request, IOException e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					downloadFailed();
				}
			});
		}

		@Override
		public void onResponse(Response response) {
			try {
				if (!response.isSuccessful()) {
					// A non-success status is turned into an exception so it takes the same
					// cleanup path as a write failure.
					throw new IOException("Unexpected code " + response);
				}
				// Content-Length is the total size that saveFile reports progress against.
				int length = StringUtils.toInt(response.headers().get("Content-Length"));
				// Writes the body into the temporary folder under the name PRACTISETITLE with a
				// .zip suffix. The default EventBus is passed in so progress can be reported.
				FileUtils.saveFile(response.body().byteStream(), PRACTISETITLE,
						FileUtils.getTemporaryFile() + "/", length, EventBus.getDefault(), ".zip");
			} catch (Exception e) {
				e.printStackTrace();
				// 删除下载了一半的练习包
				FileUtils.deleteAndChild(new java.io.File(FileUtils.getTemporaryFile(),
						PRACTISETITLE + ".zip"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						downloadFailed();
					}
				});
			}
		}
	};

	/**
	 * Runs on the main thread. It clears downloading so any late progress events are ignored, and
	 * it re-enables the button for a retry.
	 */
	final void downloadFailed() {
		downloading = false;
		progressBar.setVisibility(View.GONE);
		beginButton.setEnabled(true);
		tip(getString(R.string.net_error));
	}

	/**
	 * 下载进度；写完后进入练习页面
	 */
	public void onEventMainThread(EventFileTask event) {
		// An event is dropped unless a download is running, its unid matches the current title and
		// its total size is positive. The positive-size check also guards the division below.
		if (!downloading || PRACTISETITLE == null || !PRACTISETITLE.equals(event.getUnid())
				|| event.getTotalSize() <= 0) {
			return;
		}
		// Works in long so large sizes do not overflow int. For example, 30,000,000 of 40,000,000
		// bytes gives 3,000,000,000 / 40,000,000 = 75.
		int progress = (int) ((long) event.getCurrentSize() * 100 / event.getTotalSize());
		progressBar.setProgress(progress);
		// The flag is cleared here, so a repeated 100 percent event is dropped by the check above
		// and does not open the page twice.
		if (progress >= 100) {
			downloading = false;
			progressBar.setVisibility(View.GONE);
			beginButton.setEnabled(true);
			openPage();
		}
	}

	class StartPracticeTask extends AsyncTask<Void, Void, PracticeobjectModel> {

		@Override
		protected PracticeobjectModel doInBackground(Void... params) {
			return ServerApi.startPractice(null, practiceId, 0, 0);
		}

		@Override
		protected void onPostExecute(PracticeobjectModel result) {
			loadingWheel.setVisibility(View.GONE);
			// Any exception from the model or the views is printed and swallowed, leaving the
			// begin button disabled.
			try {
				// A null result is reported as a network error. A non-zero flag or a missing
				// practice is reported as an unknown error.
				if (result == null) {
					tip(getString(R.string.net_error));
				} else if (result.getFlag() == 0 && result.getPractice() != null) {
					showPractice(result.getPractice());
				} else {
					tip(getString(R.string.unknown_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters first so no progress event reaches the activity while it is being torn down.
		EventBus.getDefault().unregister(this);
		TaskUtils.cancel(startTask);
		super.onDestroy();
	}
}
