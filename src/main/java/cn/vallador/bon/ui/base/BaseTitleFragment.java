/*
 * Base fragment that, once its host activity is created, registers a TitleListenerAdapter with the
 * host BaseTitleActivity, so the host's title clicks reach this fragment's onTitleHomeClick and
 * onTitleNextClick. The title setters forward to the stored host and need that registration step
 * to have run first.
 */
package cn.vallador.bon.ui.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import net.brivolio.base.ui.base.BaseFragment;

/**
 * 带动作栏的Fragment
 *
 */
public abstract class BaseTitleFragment extends BaseFragment {

    private BaseTitleActivity titleActivity;

    private TitleButtonListener titleListener = new TitleListenerAdapter(this);

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.g.a("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.g.b("MainScreen");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null || !savedInstanceState.getBoolean("isConflict", false)) {
            // The cast throws if the host is not a BaseTitleActivity, and registering replaces any
            // listener another fragment set.
            titleActivity = (BaseTitleActivity) getActivity();
            if (titleActivity != null) {
                titleActivity.setOnTitleButtonOnClickListener(titleListener);
                setTitleDisplayHome(true);
            }
        }
    }

    protected void setupToolbar(Toolbar toolbar) {
        titleActivity.setSupportActionBar(toolbar);
    }

    protected void setTitleText(CharSequence text) {
        titleActivity.setTitleText(text);
    }

    protected void setTitleRes(int resid) {
        titleActivity.setTitleRes(resid);
    }

    public void setTitleHomeIcon(int resId) {
        titleActivity.setTitleHomeIcon(resId);
    }

    public void setTitleNextIcon(int resId) {
        titleActivity.setTitleNextIcon(resId);
    }

    public void setTitleDisplayHome(boolean show) {
        titleActivity.setTitleDisplayHome(show);
    }

    public void setTitleDisplayNext(boolean show) {
        titleActivity.setTitleDisplayNext(show);
    }

    public void setTitleBackground(int resId) {
        titleActivity.setTitleBackground(resId);
    }

    /**
     * Finishes the host and returns true, so the host does not call finish itself as well.
     */
    public boolean onTitleHomeClick() {
        finishActivity();
        return true;
    }

    /**
     * False reports the next click as not handled.
     */
    public boolean onTitleNextClick() {
        return false;
    }
}
