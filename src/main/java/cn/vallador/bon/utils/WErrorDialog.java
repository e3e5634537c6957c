/*
 * Dialog fragment that reports a wrong question or definition. The caller stores the word id,
 * question id and type with setmTopicID. The submit button checks that the description is not
 * blank, then runs ErrorInfoTask, which sends the ids, description, contact and type through
 * ServerApi on a background thread. A result of 0 shows a thanks toast and closes the dialog; any
 * other result shows a network error toast and leaves the form open for another try.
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
import android.widget.EditText;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.view.ToastHelper;

import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 报告题目或释义中的错误：填写错误内容和联系方式，提交到 saveWrodTopicErrorInfo。
 * 使用前用 setmTopicID 设置单词ID、题目ID和类型(TOPIC 题目 / CONTENT 释义)。
 */
public class WErrorDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Held until submit and read by the background task when it runs, so setmTopicID must be
     * called before the user taps submit.
     */
    private String cosWordId;
    private String cosWordTopicId;
    private String type;

    private EditText contentEdit;
    private EditText contactEdit;
    /**
     * Taken from the host activity in onCreateView and used for every toast, including those shown
     * when the task finishes.
     */
    private Context context;
    /**
     * Last submit task, kept so a tap while it is still running is ignored instead of sending a
     * second report.
     */
    private ErrorInfoTask errorInfoTask;

    public void setmTopicID(String cosWordId, String cosWordTopicId, String type) {
        this.cosWordId = cosWordId;
        this.cosWordTopicId = cosWordTopicId;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.view_werror_dialog, container, false);
        contentEdit = (EditText) view.findViewById(R.id.werror_content);
        contactEdit = (EditText) view.findViewById(R.id.werror_contact);
        view.findViewById(R.id.werror_submit).setOnClickListener(this);
        view.findViewById(R.id.werror_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.werror_submit:
                // Trimmed, so a description of only spaces counts as empty and is rejected before
                // any request.
                String content = contentEdit.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastHelper.showText(context, context.getString(R.string.werror_content_empty));
                    return;
                }
                if (!AsyncTaskUtils.isTaskRunning(errorInfoTask)) {
                    // Contact is optional: it is trimmed but may be empty.
                    errorInfoTask = new ErrorInfoTask(content, contactEdit.getText().toString().trim());
                    AsyncTaskUtils.executeTask(errorInfoTask);
                }
                break;
            case R.id.werror_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 提交错误信息；成功后关闭对话框
     */
    class ErrorInfoTask extends AsyncTask<Void, Void, Integer> {
        String content;
        String contact;

        ErrorInfoTask(String content, String contact) {
            this.content = content;
            this.contact = contact;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return ServerApi.saveWordTopicErrorInfo(cosWordId, cosWordTopicId, content, contact, type);
        }

        @Override
        protected void onPostExecute(Integer flag) {
            super.onPostExecute(flag);
            if (flag == 0) {
                ToastHelper.showText(context, context.getString(R.string.werror_thanks));
                // Uses dismissAllowingStateLoss because the result can arrive after the activity
                // saved its state, when plain dismiss would throw.
                dismissAllowingStateLoss();
            } else {
                ToastHelper.showText(context, context.getString(R.string.network_anomalies));
            }
        }
    }
}
