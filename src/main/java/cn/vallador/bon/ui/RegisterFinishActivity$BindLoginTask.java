/*
 * Verifies a third-party account binding off the main thread and acts on the server's flag back on
 * the main thread. doInBackground hands the login type, open id and profile JSON to
 * ServerApi.verifyBinding. onPostExecute routes the result to handleBindLoginResult, which drives
 * RegisterFinishActivity: it hides the shared loading view, shows tips, finishes screens, or on
 * flag 20 starts registration through the activity. The phone key, password and nickname are
 * carried only so that flag 20 can pass them on.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.UserInfoModel;

import net.brivolio.base.util.DownloadManager;

class RegisterFinishActivity$BindLoginTask extends AsyncTask<Void, Void, UserInfoModel>
{

	/**
	 * Owning screen; its loadingView, tip, finish and registerUser are used from the main thread
	 * after the request returns.
	 */
	final RegisterFinishActivity activity;
    String telKey;
    String password;
    String nickname;
    String type;
    String openId;
    String userInfo;

	public RegisterFinishActivity$BindLoginTask(RegisterFinishActivity registerfinishactivity, String telKey, String password, String nickname, String type, String openId, String userInfo)
    {
        super();
        this.telKey = null;
        this.password = null;
        this.nickname = null;
        this.type = null;
        this.openId = null;
        this.userInfo = null;
        activity = registerfinishactivity;
        this.telKey = telKey;
        this.password = password;
        this.nickname = nickname;
        this.type = type;
        this.openId = openId;
        this.userInfo = userInfo;
    }

	@Override
	protected void onPreExecute()
    {
        super.onPreExecute();
    }

	protected UserInfoModel requestBindLogin(Void avoid[])
    {
        return ServerApi.verifyBinding(type, openId, userInfo);
    }

	@Override
	protected UserInfoModel doInBackground(Void avoid[])
    {
        return requestBindLogin(avoid);
    }

	protected void handleBindLoginResult(UserInfoModel userinfomodel)
    {
        super.onPostExecute(userinfomodel);
        // A null result only hides the loading view; no tip is shown.
        if(userinfomodel == null)
            activity.loadingView.setVisibility(View.GONE);
        else
        try
        {
            switch(userinfomodel.getFlag())
            {
            case 20:
                // Flag 20 keeps the loading view visible and hands over to registerUser, which
                // hides it later. The type, open id and profile come from the activity's own
                // fields, not from this task's copies.
                activity.registerUser(telKey, password, nickname, activity.loginType, activity.openId, activity.userInfo);
                return;

            case 0:
                activity.loadingView.setVisibility(View.GONE);
                // Flag 0 stores the user under "user_info", then closes LoginActivity.mActivity
                // (when one is held) and this screen.
                DownloadManager.get(activity.currentActivity).put("user_info", userinfomodel);
                if (LoginActivity.mActivity != null)
                    LoginActivity.mActivity.finish();
                activity.finish();
                break;

            case 2:
                activity.loadingView.setVisibility(View.GONE);
                activity.tip(R.string.network_not_good);
                break;
            case 11:
            	activity.loadingView.setVisibility(View.GONE);
            	activity.tip(R.string.login_qq_register_str);
            	break;
            default:
                activity.loadingView.setVisibility(View.GONE);
                break;
            }
        }
        catch(Exception e){
        	e.printStackTrace();
        	activity.tip(R.string.server_exception_error);
        	activity.finish();
        }
        
    }

	@Override
	protected void onPostExecute(UserInfoModel userinfomodel)
    {
        handleBindLoginResult(userinfomodel);
    }
}
