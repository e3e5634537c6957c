/*
 * Shows the user's word check-in record. initViews binds the views, sets a back arrow that
 * finishes the screen, and starts one SignTask unless one is already running. The task fetches the
 * record with ServerApi.viewMySign; on flag 0, showRecord fills the five text views. Flag 5 opens
 * the login screen, any other flag shows a network tip, and a null result does nothing. onDestroy
 * cancels the task.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosWordSignModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 单词打卡记录：累计天数、连续天数、每日计划、剩余单词和今日是否已打卡
 */
public class WRecordActivity extends BaseTitleActivity {

    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.record_sign_text)
    private TextView signText;
    @BindId(R.id.record_total_days)
    private TextView totalDaysText;
    @BindId(R.id.record_continue_days)
    private TextView continueDaysText;
    @BindId(R.id.record_plan_words)
    private TextView planWordsText;
    @BindId(R.id.record_surplus_words)
    private TextView surplusWordsText;

    private SignTask signTask;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_record_main;
    }

    @Override
    protected void initViews() {
        // The toolbar and text fields are assigned only by this injection, so it must come before
        // any of them is used.
        ViewInject.inject(currentActivity, this);
        toolbar.setTitle(getString(R.string.wrecord_title));
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A new fetch starts only when no earlier SignTask is still running.
        if (!AsyncTaskUtils.isTaskRunning(signTask)) {
            signTask = new SignTask();
            AsyncTaskUtils.executeTask(signTask);
        }
    }

    final void showRecord(CosWordSignModel sign) {
        // Only an exact "Y" counts as signed; null or any other value shows the unsigned text.
        if ("Y".equals(sign.getIsSign())) {
            signText.setText(R.string.wrecord_signed);
        } else {
            signText.setText(R.string.wrecord_unsigned);
        }
        totalDaysText.setText(String.format(getString(R.string.wrecord_total_days), sign.getTotalDays()));
        continueDaysText.setText(String.format(getString(R.string.wrecord_continue_days), sign.getContinueDays()));
        planWordsText.setText(String.format(getString(R.string.wrecord_plan_words), sign.getPlanWords()));
        surplusWordsText.setText(String.format(getString(R.string.wrecord_surplus_words), sign.getSurplusWords()));
    }

    /**
     * 获取我的打卡记录
     */
    class SignTask extends AsyncTask<Void, Void, CosWordSignModel> {

        @Override
        protected CosWordSignModel doInBackground(Void... params) {
            return ServerApi.viewMySign();
        }

        @Override
        protected void onPostExecute(CosWordSignModel result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            switch (result.getFlag()) {
                case 0:
                    // The record may come nested in wordSignVo; when that is null, the top-level
                    // model is used as the record itself.
                    showRecord(result.getWordSignVo() != null ? result.getWordSignVo() : result);
                    break;
                case 5:
                    startActivity(new Intent(currentActivity, LoginActivity.class));
                    break;
                default:
                    tip(R.string.network_anomalies);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any fetch still in flight is cancelled when the screen goes away.
        AsyncTaskUtils.cancelTask(signTask);
    }
}
