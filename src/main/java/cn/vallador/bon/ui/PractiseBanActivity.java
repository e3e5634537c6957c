/*
 * Shows the introduction of each of the four practice stages. initViews sets up the toolbar and
 * starts LevelsTask when a network connection is reported. The task's result either fills the four
 * text views or turns the loading text into a failure message. The task is kept in a field so
 * onDestroy can cancel it.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.AdvandedModel;
import cn.vallador.bon.model.PractisenewModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 训练等级说明：基础、基础提高、强化、冲刺四个阶段各自的介绍（viewPracticeLevels）
 */
public class PractiseBanActivity extends BaseTitleActivity {

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.ban_basic_intro)
	TextView basicText;
	@BindId(R.id.ban_advanced_intro)
	TextView advancedText;
	@BindId(R.id.ban_strengthen_intro)
	TextView strengthenText;
	@BindId(R.id.ban_breaked_intro)
	TextView breakedText;
	/**
	 * 加载中或加载失败时显示的文字
	 */
	@BindId(R.id.ban_loading)
	TextView loadingText;

	private LevelsTask levelsTask;

	@Override
	protected int getLayoutId() {
		return R.layout.leves_practise;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		toolbar.setTitle(getString(R.string.practise_ban_title));
		toolbar.setNavigationIcon(R.drawable.ic_lt);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Here -1 stands for no connection. In that case no request is made and only the
		// network-error text is shown.
		if (NetworkState.getConnectedType(currentActivity) != -1) {
			levelsTask = new LevelsTask();
			AsyncTaskUtils.executeTask(levelsTask);
		} else {
			loadingText.setText(R.string.toast_net_error);
		}
	}

	/**
	 * A null stage leaves its view with whatever text the layout gave it.
	 */
	private void bindLevel(TextView textView, PractisenewModel level) {
		if (level != null) {
			textView.setText(level.getIntroduction());
		}
	}

	/**
	 * flag 0 填入四个阶段的介绍，其他结果显示加载失败
	 */
	class LevelsTask extends AsyncTask<Void, Void, AdvandedModel> {
		@Override
		protected AdvandedModel doInBackground(Void... params) {
			// Runs off the main thread. A null result is handled as a failure in onPostExecute.
			return ServerApi.viewPracticeLevels();
		}

		@Override
		protected void onPostExecute(AdvandedModel result) {
			super.onPostExecute(result);
			// The loading text is hidden only on success. A null result or any non-zero flag keeps
			// it visible with the failure message.
			if (result != null && result.getFlag() == 0) {
				loadingText.setVisibility(View.GONE);
				bindLevel(basicText, result.getBasic());
				bindLevel(advancedText, result.getAdvanced());
				bindLevel(strengthenText, result.getStrengthen());
				bindLevel(breakedText, result.getBreaked());
			} else {
				loadingText.setText(R.string.loading_failed);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// levelsTask is still null here if no network was found at start.
		AsyncTaskUtils.cancelTask(levelsTask);
	}
}
