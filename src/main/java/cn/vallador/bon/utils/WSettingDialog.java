/*
 * Dialog fragment with two buttons that picks the word-question template language. Each tap starts
 * a LanguageTask that sends EN or CN to the server in the background. On result 0 the code is
 * stored under "word_show" with DownloadManager, SplashActivity.S_SETTING is set to "Y" and the
 * dialog closes; otherwise a network error toast appears and the dialog stays open.
 */
package cn.vallador.bon.utils;

import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.ui.SplashActivity;
import cn.vallador.bon.view.ToastHelper;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 选择单词题模板的语言(EN 英文 / CN 中文)：保存到 "word_show"，并通过 setWordTopicTemplateLanguage 提交
 */
public class WSettingDialog extends DialogFragment implements View.OnClickListener {

    private Context context;
    private LanguageTask languageTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.view_wstudy_dialog, container, false);
        view.findViewById(R.id.setting_en).setOnClickListener(this);
        view.findViewById(R.id.setting_cn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_en:
                saveLanguage("EN");
                break;
            case R.id.setting_cn:
                saveLanguage("CN");
                break;
        }
    }

    private void saveLanguage(String language) {
        // While a request is in flight further taps are ignored, so the first choice is the one
        // sent.
        if (!AsyncTaskUtils.isTaskRunning(languageTask)) {
            languageTask = new LanguageTask(language);
            AsyncTaskUtils.executeTask(languageTask);
        }
    }

    class LanguageTask extends AsyncTask<Void, Void, Integer> {
        String language;

        LanguageTask(String language) {
            this.language = language;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return ServerApi.setWordTopicTemplateLanguage(language);
        }

        @Override
        protected void onPostExecute(Integer flag) {
            super.onPostExecute(flag);
            if (flag == 0) {
                // Saved locally only after the server accepted the choice; on failure the stored
                // language is left as it was.
                DownloadManager.get(context).put("word_show", language);
                SplashActivity.S_SETTING = "Y";
                // Allows state loss because this runs when the task ends, which may be after the
                // activity has saved its state.
                dismissAllowingStateLoss();
            } else {
                ToastHelper.showText(context, context.getString(R.string.network_anomalies));
            }
        }
    }
}
