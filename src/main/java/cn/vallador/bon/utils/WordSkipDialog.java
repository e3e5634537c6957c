/*
 * Notice dialog shown for a faulty question; its single button closes it and asks the running
 * WPalyWorkActivity to load the next word.
 */
package cn.vallador.bon.utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.WPalyWorkActivity;

/**
 * 题目有误时的提示：该题已上报并跳过，点击后请求下一题
 */
public class WordSkipDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Back presses and outside taps cannot close it, so the user has to press the button that
        // loads the next question.
        setCancelable(false);
        View view = inflater.inflate(R.layout.view_skiperror_dialog, container, false);
        view.findViewById(R.id.skip_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_next:
                dismiss();
                // Static reference to the activity; the null check skips loading when it is gone.
                if (WPalyWorkActivity.mWPalyWorkActivity != null) {
                    WPalyWorkActivity.mWPalyWorkActivity.getPalyWordTask();
                }
                break;
        }
    }
}
