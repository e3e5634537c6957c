/*
 * Builds a small popup dialog, pinned near the top right corner of the screen, that shares one
 * article to five targets. The Builder keeps the activity and the article model. create() inflates
 * the share layout, positions the window and gives each of the five rows a click handler. Each
 * handler reads the current article, passes it to a share helper or to WBShareActivity, and then
 * dismisses the dialog. Handlers read mPubArticleModel when clicked, so a later setPubArticleModel
 * call on the same Builder changes what an already created dialog shares.
 */
package cn.vallador.bon.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import cn.vallador.bon.model.PubArticleModel;
import cn.vallador.bon.model.ShareModel;
import cn.vallador.bon.ui.WBShareActivity;

import com.sina.weibo.sdk.api.share.c_2;
import com.sina.weibo.sdk.api.share.h;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareInformationDialog extends Dialog implements h {

	public ShareInformationDialog(Context context, int theme) {
		super(context, theme);
	}

	public ShareInformationDialog(Context context) {
		super(context);
	}

	 /**
	  * The body is empty, so any response delivered here is ignored.
	  */
	 @Override public void onResponse(c_2 baseRequest) {}

	/**
	 * 文章分享弹出窗体
	 * */
	public static class Builder {
		
		/**
		 * Used only to resolve string resource IDs in the int overloads of the button setters; the
		 * dialog itself is built on mActivity.
		 */
		private Context mContext;
		private IWXAPI mWxAPI;
		Activity mActivity;
		com.tencent.tauth.c_2 mTencent;
		/**
		 * Read at click time rather than in create(), so it must be non-null whenever a share row
		 * is tapped, or the handler throws a NullPointerException.
		 */
		PubArticleModel mPubArticleModel;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private int id;
		private Bitmap mBitmap;
		
		/**
		 * The activity must be non-null before create(), because the inflater, the dialog and
		 * every click handler use it.
		 */
		public Builder(Activity activity,PubArticleModel pubArticleModel,Context context) {
			mActivity = activity;
			mPubArticleModel = pubArticleModel;
			mContext = context;
		}
		
		public Builder setPubArticleModel(PubArticleModel pubArticleModel) {
			mPubArticleModel = pubArticleModel;
			return this;
		}

		/**
		 * 创建窗体
		 * 
		 * @return ShareInformationDialog
		 */
		public ShareInformationDialog create() {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShareInformationDialog dialog = new ShareInformationDialog(mActivity, R.style.Dialog);
			View layout = inflater.inflate(R.layout.sharedialog, null);
			// The width of 150 is in raw pixels, not dp; the height wraps the content.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
			// place the dialog at the top right corner
			Window win = dialog.getWindow();
	        WindowManager.LayoutParams attr = win.getAttributes();
	        // With RIGHT|TOP gravity, x and y are offsets inward from those edges, so the window
	        // sits 35 px in from the right edge and 20 px below the top.
	        win.setGravity(Gravity.RIGHT| Gravity.TOP);
	        attr.x= 35;
	        attr.y=20;
	        win.setAttributes(attr);
			// If the inflated layout lacks one of these IDs, findViewById returns null and the
			// setOnClickListener call below throws.
			RelativeLayout sessionBtn = (RelativeLayout)layout.findViewById(R.id.share_scene_session_layout);
			RelativeLayout timelineBtn = (RelativeLayout)layout.findViewById(R.id.share_scene_timeline_layout);
			RelativeLayout weiboBtn = (RelativeLayout)layout.findViewById(R.id.share_sina_layout);
			RelativeLayout qqBtn = (RelativeLayout)layout.findViewById(R.id.share_qq_layout);
			RelativeLayout qzoneBtn = (RelativeLayout)layout.findViewById(R.id.share_qqzone_layout);
			
			// A new WeixinShare is created on each click; nothing is cached between taps.
			sessionBtn.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
						WeixinShare mWeixinShare = new WeixinShare(mActivity);
						mWeixinShare.shareArticleToSession(mPubArticleModel);
						dialog.dismiss();
					}
				 });
			
			timelineBtn.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
						WeixinShare mWeixinShare = new WeixinShare(mActivity);
						mWeixinShare.shareArticleToTimeline(mPubArticleModel);
						dialog.dismiss();
					}
				 });
			
			weiboBtn.setOnClickListener( new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onClick(View v) {
					// The Weibo path does not share directly. It copies id, title and remark into
					// a ShareModel with weibo set to 1, and hands it to WBShareActivity as a
					// Serializable extra under the key "sharemodel".
					Intent intent = new Intent(mActivity, WBShareActivity.class);
					Bundle bundle = new Bundle();
					ShareModel shareModel = new ShareModel();
					shareModel.setId(mPubArticleModel.getId());
					shareModel.setTitle(mPubArticleModel.getTitle());
					shareModel.setContext(mPubArticleModel.getRemark());
					shareModel.setWeibo(1);
					bundle.putSerializable("sharemodel", shareModel);
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
					dialog.dismiss();
				}
			});
			
			qqBtn.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					// The handle is created again on every click and stored in the field,
					// replacing any earlier one.
					mTencent = com.tencent.tauth.c_2.a("YOUR_QQ_APP_ID",mActivity);
					ShareModel shareModel = new ShareModel();
					shareModel.setId(mPubArticleModel.getId());
					shareModel.setTitle(mPubArticleModel.getTitle());
					shareModel.setContext(mPubArticleModel.getRemark());
					// The article's icon value is placed in the model's URL field.
					shareModel.setUrl(mPubArticleModel.getIcon());
					QqShareHelper mQqShareHelper = new QqShareHelper(mActivity, mTencent);
		    		// The QQ and Qzone handlers build the same model; only this first string key
		    		// passed to prepareShareImage differs.
		    		mQqShareHelper.prepareShareImage("sharetotextmation", shareModel);
		    		dialog.dismiss();
					 }
				});
			
			qzoneBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mTencent = com.tencent.tauth.c_2.a("YOUR_QQ_APP_ID",mActivity);
					ShareModel shareModel = new ShareModel();
					shareModel.setId(mPubArticleModel.getId());
					shareModel.setTitle(mPubArticleModel.getTitle());
					shareModel.setContext(mPubArticleModel.getRemark());
					shareModel.setUrl(mPubArticleModel.getIcon());
					QqShareHelper mQqShareHelper = new QqShareHelper(mActivity, mTencent);
					mQqShareHelper.prepareShareImage("sharetoqzoneMation", shareModel);
					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
		
		 public Builder setContentView(View v)
		  {
		    this.contentView = v;
		    return this;
		  }
		 
		  /**
		   * Set the positive button resource and it's listener
		   * 
		   * @param positiveButtonText
		   * @return this builder
		   */
		  public Builder setPositiveButton(int positiveButtonText,
		      DialogInterface.OnClickListener listener)
		  {
		    // getText returns a CharSequence, so this cast throws ClassCastException if the
		    // resource holds styled text.
		    this.positiveButtonText = (String) mContext.getText(positiveButtonText);
		    this.positiveButtonClickListener = listener;
		    return this;
		  }
		 
		  /**
		   * Set the positive button text and it's listener
		   * 
		   * @param positiveButtonText
		   * @return this builder
		   */
		  public Builder setPositiveButton(String positiveButtonText,
		      DialogInterface.OnClickListener listener)
		  {
		    this.positiveButtonText = positiveButtonText;
		    this.positiveButtonClickListener = listener;
		    return this;
		  }
		 
		  /**
		   * Set the negative button resource and it's listener
		   * 
		   * @param negativeButtonText
		   * @return this builder
		   */
		  public Builder setNegativeButton(int negativeButtonText,
		      DialogInterface.OnClickListener listener)
		  {
		    this.negativeButtonText = (String) mContext.getText(negativeButtonText);
		    this.negativeButtonClickListener = listener;
		    return this;
		  }
		 
		  /**
		   * Set the negative button text and it's listener
		   * 
		   * @param negativeButtonText
		   * @return this builder
		   */
		  public Builder setNegativeButton(String negativeButtonText,
		      DialogInterface.OnClickListener listener)
		  {
		    this.negativeButtonText = negativeButtonText;
		    this.negativeButtonClickListener = listener;
		    return this;
		  }

		/**
		 * The body is empty, so any activity result passed in is discarded.
		 */
		public void getResult(int requestCode, int resultCode, Intent data) {
			
		}

	}

}
