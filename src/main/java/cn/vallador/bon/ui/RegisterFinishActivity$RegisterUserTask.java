/*
 * Registers a new account off the main thread and reacts to the server's flag. ServerApi.register
 * receives all six values. On flag 0 the task chains into RegisterFinishActivity.loginUser with
 * the same phone key and password and reports an event through EventTracker, while flags -1, 9 and
 * 17 show matching tips. The loading view stays up for flag 0 so that the follow-on LoginTask can
 * clear it; every other outcome hides it here.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.analytics.EventTracker;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.UserInfoModel;

class RegisterFinishActivity$RegisterUserTask extends AsyncTask<Void, Void, UserInfoModel>
{

	/**
	 * Owning screen whose loadingView, tip and loginUser this task drives.
	 */
	final RegisterFinishActivity activity;
    private String telKey;
    private String password;
    private String nickname;
    private String type;
    private String openId;
    private String userInfo;
    
    
	public RegisterFinishActivity$RegisterUserTask(RegisterFinishActivity registerfinishactivity, String telKey, String password, String nickname, String type, String openId, String userInfo)
    {
        super();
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

	protected UserInfoModel requestRegister(Void avoid[])
    {
        return ServerApi.register(telKey, password, nickname, type, openId, userInfo);
    }

	@Override
	protected UserInfoModel doInBackground(Void avoid[])
    {
        return requestRegister(avoid);
    }

	protected void handleRegisterResult(UserInfoModel userinfomodel)
    {
        super.onPostExecute(userinfomodel);
        try{
	        // A null result throws NullPointerException here, which the first catch turns into
	        // hiding the loading view with no tip.
	        int flag = userinfomodel.getFlag();
	        switch(flag)
	        {
	        case -1: 
	            activity.tip(activity.getString(R.string.server_exception_error));
	            break;
	        case 0: 
	            activity.loginUser(telKey, password);
	            EventTracker.getInstance(activity.currentActivity).reportEvent1103();
	            break;
	
	        case 9:
	            activity.tip(activity.getString(R.string.register_phone_number_occupy_str));
	            break;
	        case 17:
	        	activity.tip(activity.getString(R.string.nickname_existed));
	        	break;
	        default:
	        	break;
	        }
	        // Flag 0 is skipped because LoginTask is now running and hides the view in its own
	        // finally block.
	        if(flag !=0 && activity.loadingView.getVisibility() == View.VISIBLE){
	        	activity.loadingView.setVisibility(View.GONE);
	        }
        }catch(NullPointerException e)
        {
        	e.printStackTrace();
    		if(activity.loadingView.getVisibility() == View.VISIBLE){
    			activity.loadingView.setVisibility(View.GONE);
    		}
        }catch(Exception e){
        	e.printStackTrace();
    		if(activity.loadingView.getVisibility() == View.VISIBLE){
    			activity.loadingView.setVisibility(View.GONE);
    		}
        }
    }

	@Override
	protected void onPostExecute(UserInfoModel userinfomodel)
    {
        handleRegisterResult(userinfomodel);
    }
}
