/*
 * Fragment base that inflates getLayoutId() without attaching it to the container, keeps it as
 * rootView and calls initViews once the view exists. Its helpers reach the host activity for the
 * keyboard, toasts, finishing and the action bar, and each checks the host first. Hide and show
 * transactions are turned into onHidden and onShow.
 */
package net.brivolio.base.ui.base;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import net.brivolio.base.toast.CustomToast;

/**
 * 描述：这个基类创建的View 是独立于父组件的，视图创建后调用initViews()
 */

public abstract class BaseFragment extends Fragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // With a non-positive id nothing is inflated; if rootView is still null, the framework
        // skips onViewCreated and initViews does not run.
        if (layoutId > 0) {
            rootView = inflater.inflate(layoutId, container, false);
        }
        return rootView;
    }

    protected View getRootView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called only when a transaction hides or shows this fragment, not on resume or pause.
        if (hidden) {
            onHidden();
        } else {
            onShow();
        }
    }

    public void onShow() {// 显示时调用
    }

    public void onHidden() {// 隐藏时调用
    }


    public void closeKeyborad(View token) {
        FragmentActivity a = getActivity();
        // Does nothing when the host is not a BaseActivity.
        if (a instanceof BaseActivity) {
            ((BaseActivity) a).hideKeyboard(token);
        }
    }

    public View findViewById(int id) {
        // Searches the inflated layout and returns null before onCreateView or when no layout was
        // inflated.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void tip(String msg) {
        if (getActivity() != null) {
            CustomToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void tip(int msg) {
        if (getActivity() != null) {
            CustomToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void finishActivity() {
        FragmentActivity a = this.getActivity();
        if (a != null) {
            a.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        final String keyForSth = "myStateForSomething";
        final int valueForSth = 1;
        outState.putInt(keyForSth, valueForSth);
        super.onSaveInstanceState(outState);
    }

    public ActionBar getSupportActionBar() {
        FragmentActivity a = getActivity();
        // Null when the host is missing or is not an ActionBarActivity.
        if (a instanceof ActionBarActivity) {
            ActionBarActivity actionBar = ((ActionBarActivity) a);
            return actionBar.getSupportActionBar();
        }
        return null;
    }

    public ActionBarActivity getActionBarActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarActivity) {
            return (ActionBarActivity) activity;
        }
        return null;
    }

    public boolean isActivityFinishing() {
        FragmentActivity activity = getActivity();
        // A fragment with no activity counts as finishing.
        return activity != null ? activity.isFinishing() : true;
    }

    public boolean isCurrenViewDestory() {
        // Also true when the view is null or not attached to a window, since then there is no
        // token.
        if (this.isDetached() || this.isRemoving() || getRootWindowToken() == null) {
            return true;
        }
        return false;
    }

    private IBinder getRootWindowToken() {
        View view = this.getView();
        if (view != null) {
            return view.getWindowToken();
        } else {
            return null;
        }
    }
}
