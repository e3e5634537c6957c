/*
 * Binds the verified phone on a background thread, using the type, open id and user info passed
 * in, and acts on the returned flag on the main thread. RegisterActivity.startBindMember launches
 * it after a code verifies, when ApiConstants.STATE_DEFAULT is not 1. The outcome is one of three:
 * the user is stored and the screen closes, a tip is shown, or the flow moves on to
 * RegisterFinishActivity.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.analytics.EventTracker;

import net.brivolio.base.util.DownloadManager;

class RegisterActivity$BindMemberTask extends AsyncTask<Void, Void, UserInfoModel>
{
  final RegisterActivity activity;
  /**
   * These fields default to null and are set once, by the constructor.
   */
  String phone = null;
  String type = null;
  String openId = null;
  String userInfo = null;
  
  public RegisterActivity$BindMemberTask(RegisterActivity activity, String phone,
			String type, String openId, String userInfo) {
	  this.activity = activity;
	  this.phone = phone;
	  this.type = type;
	  this.openId = openId;
	  this.userInfo = userInfo;
  }
  
  @Override
  protected UserInfoModel doInBackground(Void... params) {
      return requestBindMember(params);
  }
  
  protected UserInfoModel requestBindMember(Void... params) {
      return ServerApi.bindMember(this.phone, this.type, this.openId,
    		  this.userInfo);
  }
  
  @Override
  protected void onPostExecute(UserInfoModel result) {
      onBindResult(result);
  }
  
  protected void onBindResult(UserInfoModel result) {
      super.onPostExecute(result);
      // A null result does nothing: no tip is shown and the screen stays open; any flag not listed
      // below is also silent.
      if(result != null){
          try {
              switch (result.getFlag()) {
              case 0:
                  // Saves the user first, then closes the login screen if one is still held.
                  DownloadManager.get(activity.currentActivity).put("user_info",
                          result);
                  if (cn.vallador.bon.ui.LoginActivity.mActivity != null)
                      cn.vallador.bon.ui.LoginActivity.mActivity.finish();
                  activity.finish();
                  break;
              case 2:
            	  activity.tip(R.string.errcode_error_login_fail);
                  break;
              case 11:
            	  activity.tip(R.string.errcode_error_phone_not_existent);
                  break;
              // Flag 21 forwards to the finish screen. The phone comes from this task, but
              // userinfo, type and openid are read from the activity's fields rather than from the
              // task's own copies.
              case 21:
                  EventTracker.getInstance(activity.currentActivity).reportEvent1102();
                  Intent finishIntent = new Intent(activity.currentActivity, cn.vallador.bon.ui.RegisterFinishActivity.class);
                  Bundle bundle = new Bundle();
                  bundle.putString(RegisterActivity.TELKEY,this.phone);
                  bundle.putString("userinfo",activity.userInfo);
                  bundle.putString("type",activity.type);
                  bundle.putString("openid",activity.openId);
                  finishIntent.putExtras(bundle);
                  activity.startActivity(finishIntent);
                  activity.finish();
                  break;
              default:
                  break;
              }
          }catch (Exception e) {
              e.printStackTrace();
              activity.tip(R.string.errcode_error_bind_fail);
              activity.finish();
              return;
          }
      }
  }
}
