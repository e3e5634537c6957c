/*
 * Login screen: the toolbar menu action reads the phone and password fields, shows a tip for
 * whichever is empty, and otherwise starts one background LoginTask that calls ArticleApi.login.
 * On a result with flag 0, the returned UserInfoModel is stored under "user_info" through
 * DownloadManager and the screen closes. Other flags and a null result show tips. Leaving the
 * phone field checks it against a mobile-number pattern. The register and forgot-password links
 * open their screens and close this one, and onDestroy cancels a login still in flight.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.helper.ActivityHelper;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

public class MyinfoLoginActivity  extends BaseTitleActivity{

    @ViewInject(id = R.id.inc_login_toolbar)
    private Toolbar toolbar;


    @ViewInject(id = R.id.myinfo_login_textphone)
    EditText phoneEdit;//手机号


    @ViewInject(id = R.id.myinfo_login_editpassword)
    EditText passwordEdit;//密码

   @ViewInject(id = R.id.myinfo_login_returnpassword)
   private TextView forgotPasswordView;

    @ViewInject(id = R.id.myinfo_login_textresiters)
    private TextView registerView;
    /**
     * Holds the last started login. login() and onDestroy check it so that at most one request
     * runs at a time and none outlives the screen.
     */
    private MyinfoLoginActivity.LoginTask loginTask    ;
    UserInfoModel userInfo;
    public  static  MyinfoLoginActivity mActivity ;


    @Override
    protected int getLayoutId() {
        return R.layout.ac_myinfo_logins;
    }

    @Override
    protected void initViews() {
        // Injection must run before any annotated view field is touched below; until then those
        // fields are null.
        ViewInjector.inject(context, this);

        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        toolbar.setTitle(getString(R.string.login_titlename));
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuItemListener);
        // Restricts the phone field to a numeric keyboard; the number format itself is only
        // checked when focus leaves the field.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerView.setOnClickListener(registerClickListener);
        forgotPasswordView.setOnClickListener(forgotPasswordClickListener);
        phoneEdit.setOnFocusChangeListener(phoneFocusListener);


    }

    /**
     * Fires for any toolbar menu item. The empty-phone tip takes precedence, so with both fields
     * empty only the phone tip is shown. The phone pattern is not checked here.
     */
    private Toolbar.OnMenuItemClickListener menuItemListener=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            String phone=phoneEdit.getText().toString();
            String password=passwordEdit.getText().toString();
            if(StringUtils.isEmpty(phone)){
                tip(getString(R.string.app_username_right));
            }else if(StringUtils.isEmpty(password)){
                tip(getString(R.string.app_password_right));
            }
            if(!StringUtils.isEmpty(phone)&&!StringUtils.isEmpty(password)){
                login(phone,password);
            }

            return true;
        }
    };


    View.OnClickListener registerClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           ActivityHelper.getInstance(context).onRegisterClick();

            // This screen is finished right after the launch, so going back from registration does
            // not return to login.
            Intent intent= new Intent(context, MyInfoRegisterActivity.class);
           startActivity(intent);
            finish();
        }
    };
    View.OnClickListener forgotPasswordClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent= new Intent(context, MyInfoFindPwdActivity.class);
            startActivity(intent);
            finish();
        }
    };




    private class LoginTask extends AsyncTask<Void, Void, UserInfoModel> {
        private String phone;
        private String password;

        private  LoginTask( String phone, String password) {
            this.phone = phone;
            this.password = password;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UserInfoModel doInBackground(Void... params) {
            // Runs off the main thread; the result, possibly null, is handled in onPostExecute on
            // the main thread.
            return ArticleApi.login(phone,password);
        }

        @Override
        protected void onPostExecute(UserInfoModel result) {
            super.onPostExecute(result);
            try {
                if(result!=null) {
                   // The place of default among the cases does not matter: flags 0, 11 and 2 get
                   // their own branches and any other value falls to default. Example: flag 11
                   // shows user_register_null, flag 5 the fixed text message.
                   switch (result.getFlag()){
                       case 0:
                           DownloadManager.get(context).put("user_info",result);

                           finish();


                           break;
                       default:
                           tip("系统网络原因");
                        break;
                       case 11:
                           tip(R.string.user_register_null);
                           break ;
                       case 2:
                           tip(R.string.app_input_namepwd);
                           break ;
                   }

               } else {
                   tip("系统网络原因");
                }
            }catch (Exception e){
                // Any exception from storing the result or showing a tip is printed and swallowed,
                // leaving the screen open.
                e.printStackTrace();
           }


        }


    }

    private void login(String phone,String password){
       // A new task is built each time because an AsyncTask can be executed only once; taps made
       // while one is running are ignored.
       if (!AsyncTaskUtils.isRunning(loginTask)) {
            loginTask = new LoginTask(phone,password);
            AsyncTaskUtils.execute(loginTask);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AsyncTaskUtils.isRunning(loginTask)) {
            AsyncTaskUtils.cancel(loginTask);
        }
    }

    View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String phome=phoneEdit.getText().toString();
            // Only losing focus triggers the check, and an empty field fails the pattern too, so
            // leaving the field blank also shows the error.
            if ( !hasFocus&&!isMobileNum(phome)){
                tip( R.string.phone_code_error);
            }
        }
    };

    /**
     * Matches exactly eleven digits beginning 13, 15 (third digit not 4), 17 or 18. Example:
     * "13812345678" matches, while "15412345678" and "1381234567" do not.
     */
    public boolean isMobileNum(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m =p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key-down events are consumed here; only back closes
        // the screen.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return true;
    }

}
