/*
 * Shows the app version read from the package manager and loads the about text from the server on
 * an AsyncTask started in initViews. The task puts the text into contentView, or a loading-failed
 * message for an empty or JSON reply. onDestroy cancels the task if it is still running.
 */
package cn.vallador.bon.ui;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;

/**
 * 关于: 应用图标、当前版本, 以及从服务器取回的介绍文字 (ServerApi.getAboutText)。
 */
public class AboutActivity extends BaseTitleActivity {
	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.tv_about_version)
	private TextView versionView;
	@BindId(R.id.tv_about_content)
	TextView contentView;

	private AboutTask aboutTask;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_about_main;
	}

	@Override
	protected void initViews() {
		// Must run before any bound field is touched, or toolbar and the text views would still be
		// null.
		ViewInject.inject(currentActivity, this);
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setTitle(getString(R.string.about_title));
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		versionView.setText(getVersion());
		aboutTask = new AboutTask();
		TaskUtils.execute(aboutTask);
	}

	private String getVersion() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The version label resource is followed by versionName; any lookup failure falls back
			// to the can-not-find-version message.
			return getString(R.string.version_name) + packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.can_not_find_version_name);
		}
	}

	/** 取介绍文字; 取不到时显示加载失败 */
	class AboutTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String text = ServerApi.getAboutText();
			// flag 不为 0 时 getAboutText 原样返回服务器的 JSON, 那不是介绍文字
			if (text != null && text.trim().startsWith("{")) {
				return null;
			}
			return text;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!StringUtils.isEmpty(result)) {
				contentView.setText(result);
			} else {
				contentView.setText(R.string.loading_failed);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (TaskUtils.isRunning(aboutTask)) {
			TaskUtils.cancel(aboutTask);
		}
	}
}
