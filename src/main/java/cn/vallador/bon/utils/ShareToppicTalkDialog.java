/*
 * Builds a themed popup dialog from which the user shares a talk result through one of five rows
 * in the inflated layout. The Builder collects the host activity, the TalkResultModel and display
 * options through chained setters. create() inflates the layout, pins the window near the
 * top-right corner and wires each row's click listener. Every listener reads the Builder's current
 * mResultModel when the row is tapped, performs one share action and then dismisses the dialog.
 */
package cn.vallador.bon.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.api.QqShareHelper;
import cn.vallador.bon.api.WeixinShare;
import cn.vallador.bon.model.ShareModel;
import cn.vallador.bon.model.TalkResultModel;
import cn.vallador.bon.ui.WBShareActivity;

import com.tencent.tauth.Tencent;

public class ShareToppicTalkDialog extends Dialog {

	public ShareToppicTalkDialog(Context context) {
		super(context);
	}

	/**
	 * This theme overload is the one create() uses, passing R.style.MyDialog.
	 */
	public ShareToppicTalkDialog(Context context, int theme){
        super(context, theme);
    }
	
	/**
     * Helper class for creating a custom dialog
     */
    public static class Builder{
    	/**
    	 * Replaced with a fresh instance from Tencent.createInstance on each QQ or Qzone tap, then
    	 * handed to QqShareHelper.
    	 */
    	Tencent mTencent;
    	/**
    	 * The click listeners read this field when a row is tapped, not when create() runs, so
    	 * calling setPubArticleModel after create() still changes what gets shared. Its
    	 * getTalkVo() must return non-null for the Weibo, QQ and Qzone rows.
    	 */
    	TalkResultModel mResultModel;
    	/**
    	 * Used for inflating, as the dialog's context and for every share call, while mContext
    	 * only resolves string resources.
    	 */
    	Activity mActivity;
        private Context mContext;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private int id;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        public Builder(Activity activity, TalkResultModel mResultModel, Context context){
            this.mActivity = activity;
            this.mResultModel  = mResultModel;
            this.mContext = context;
        }
        
        public Builder setPubArticleModel(TalkResultModel mResultModel){
        	this.mResultModel = mResultModel;
        	return this;
        }
        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message){
            this.message = message;
            return this;
        }
        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message){
            // The resource must be plain, unstyled text, because getText returns a CharSequence
            // that the cast requires to be a String.
            this.message = (String) mContext.getText(message);
            return this;
        }
        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title){
            this.title = (String) mContext.getText(title);
            return this;
        }
        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title){
            this.title = title;
            return this;
        }
        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v){
            this.contentView = v;
            return this;
        }
        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String)mContext.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }
        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String)mContext.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * Create the custom dialog
         */
        public ShareToppicTalkDialog create() {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ShareToppicTalkDialog dialog = new ShareToppicTalkDialog(mActivity,R.style.MyDialog);
            // Inflated with a null parent, so the root's own layout params are dropped and the
            // ones given to addContentView below apply.
            View layout = inflater.inflate(R.layout.toppictalkshare, null);
            
            // The width is a fixed 150 pixels and the height wraps the content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(150,ViewGroup.LayoutParams.WRAP_CONTENT));
            
            Window w = dialog.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            // With gravity TOP|RIGHT, lp.x and lp.y are pixel offsets from the right and top
            // edges, so the dialog sits 35 px in from the right edge and 20 px below the top.
            w.setGravity(Gravity.TOP|Gravity.RIGHT);
            lp.x = 35;
            lp.y = 20;
            // Writing the params back makes the window apply the new gravity offsets.
            w.setAttributes(lp);
           
            // None of the five lookups is null-checked, so the layout must contain all five ids or
            // create() fails here.
            RelativeLayout sessionLayout = (RelativeLayout) layout
            		.findViewById(R.id.sessionLayout);
            RelativeLayout timelineLayout = (RelativeLayout) layout
            		.findViewById(R.id.timelineLayout);
            RelativeLayout qqLayout = (RelativeLayout) layout
            		.findViewById(R.id.qqLayout);
            RelativeLayout qqZoneLayout = (RelativeLayout) layout
            		.findViewById(R.id.qqzoneLayout);
            RelativeLayout weiboLayout = (RelativeLayout) layout
            		.findViewById(R.id.weiboLayout);
            sessionLayout.setOnClickListener(new View.OnClickListener() {
    				
    			@Override
    			public void onClick(View v) {
    				// Each tap builds a new WeixinShare for the activity and passes the whole
    				// result model rather than a ShareModel.
    				new WeixinShare(mActivity).shareTalkResultToSession(mResultModel);
    				dialog.dismiss();
    			}
    		});
    			

    		timelineLayout.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				new WeixinShare(mActivity).shareTalkResultToTimeline(mResultModel);
    				dialog.dismiss();
    			}
    		});
			
            weiboLayout.setOnClickListener(new View.OnClickListener() {

        		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
        		public void onClick(View v) {
        			// This row hands the share to WBShareActivity instead of a helper: the talk's
        			// introduction, id, part and name are copied into a ShareModel that travels as
        			// a Serializable extra under the key "sharemodel", which the receiving
        			// activity must read with the same key.
        			Intent intent = new Intent(mActivity,WBShareActivity.class);
                    Bundle bundle = new Bundle();
    				ShareModel shareModel = new ShareModel();
    				shareModel.setContext(mResultModel.getTalkVo().getIntroduction());
    				shareModel.setId(mResultModel.getTalkVo().getId());
    				shareModel.setPart(mResultModel.getTalkVo().getPart());
    				shareModel.setTitle(mResultModel.getTalkVo().getName());
    				// setWeibo is called only on this path; the QQ and Qzone rows leave it unset.
    				shareModel.setWeibo(2);
                    bundle.putSerializable("sharemodel", shareModel);
                    intent.putExtras(bundle);
        			mActivity.startActivity(intent);
        			dialog.dismiss();
        		}
        	});
            
            
			qqLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new Tencent instance is created on every tap and kept in mTencent.
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
					ShareModel shareModel = new ShareModel();
    				shareModel.setContext(mResultModel.getTalkVo().getIntroduction());
    				shareModel.setId(mResultModel.getTalkVo().getId());
    				shareModel.setPart(mResultModel.getTalkVo().getPart());
    				shareModel.setTitle(mResultModel.getTalkVo().getName());
    				// The first argument to prepareShareImage is the only difference from the
    				// Qzone handler below, which passes "sharetoqzonetoppic".
    				new QqShareHelper(mActivity,mTencent).prepareShareImage("sharetotexttoppic", shareModel);
					dialog.dismiss();
				}
			});
				
			qqZoneLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
					ShareModel shareModel = new ShareModel();
    				shareModel.setContext(mResultModel.getTalkVo().getIntroduction());
    				shareModel.setId(mResultModel.getTalkVo().getId());
    				shareModel.setPart(mResultModel.getTalkVo().getPart());
    				shareModel.setTitle(mResultModel.getTalkVo().getName());
    					
    				new QqShareHelper(mActivity,mTencent).prepareShareImage("sharetoqzonetoppic", shareModel);
					dialog.dismiss();
				}
			});
            
            // Sets the same inflated layout as the window content once all listeners are attached.
            dialog.setContentView(layout);
            return dialog;
        }
        public void getResult(int requestCode, int resultCode, Intent data) {

		}
    	
    }
}
