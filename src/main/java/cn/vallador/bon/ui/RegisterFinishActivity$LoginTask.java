/*
 * Logs in with the phone key and password after a successful registration and applies the result
 * on the main thread. doInBackground calls ServerApi.login. handleLoginResult then stores the user
 * and closes the login screens on flag 0, or shows a tip for flag 2, flag 11 and any other value.
 * The finally block hides the loading view that RegisterFinishActivity.onClick made visible, so it
 * is cleared whatever flag comes back and also when handling throws.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.UserInfoModel;

import net.brivolio.base.util.DownloadManager;

class RegisterFinishActivity$LoginTask extends AsyncTask<Void, Void, UserInfoModel>
{

    final RegisterFinishActivity activity;
    private String telKey;
    private String password;

    RegisterFinishActivity$LoginTask(RegisterFinishActivity registerfinishactivity, String s, String s1)
    {
        super();
        activity = registerfinishactivity;
        telKey = s;
        password = s1;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected UserInfoModel requestLogin(Void avoid[])
    {
        return ServerApi.login(telKey, password);
    }

    @Override
    protected UserInfoModel doInBackground(Void avoid[])
    {
        return requestLogin(avoid);
    }

    protected void handleLoginResult(UserInfoModel userinfomodel)
    {
        super.onPostExecute(userinfomodel);
        // A null result has no flag to read, so only the loading view is hidden and no tip is
        // shown.
        if(userinfomodel==null)
        {
        	if(activity.loadingView !=null && activity.loadingView.getVisibility() == View.VISIBLE){
        		activity.loadingView.setVisibility(View.GONE);
        	}
            return;
        }
        try{
	        switch(userinfomodel.getFlag())
	        {
	        case 0:
	            // Flag 0 stores the user under "user_info", then closes LoginActivity.mActivity
	            // (when one is held) and this screen.
	            DownloadManager.get(activity.currentActivity).put("user_info", userinfomodel);
	            if (LoginActivity.mActivity != null)
	                LoginActivity.mActivity.finish();
	            activity.finish();
	            break;
	        case 2:
	            activity.tip(R.string.network_not_good);
	            break;
	        case 11:
	        	activity.tip(R.string.login_qq_register_str);
	        	break;
	        default:
	            // Every flag other than 0, 2 and 11 gets the generic not-logged-in tip.
	            activity.tip(activity.getString(R.string.tip_un_login));
	            break;
	        }
        }catch(Exception e){
        	e.printStackTrace();
        } finally{
        	if(activity.loadingView !=null && activity.loadingView.getVisibility() == View.VISIBLE){
        		activity.loadingView.setVisibility(View.GONE);
        	}
        }
    }

    @Override
    protected void onPostExecute(UserInfoModel userinfomodel)
    {
        handleLoginResult(userinfomodel);
    }
}
