package cn.vallador.bon.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.QqShareHelper;
import cn.vallador.bon.api.WeixinShare;
import cn.vallador.bon.model.ShareModel;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.ui.WBShareActivity;

import com.tencent.tauth.c_2;

/**
 * Share menu for a talk. It uses the same layout, position and five targets as the article dialog,
 * but the content comes from a TalkAttModel plus a separate id.
 */
public class ShareTalkOneselfDialog extends Dialog {

	public ShareTalkOneselfDialog(Context context, int theme) {
		super(context, theme);
	}

	public ShareTalkOneselfDialog(Context context) {
		super(context);
	}

	public static class Builder {
		

		private Context mContext;
		  /**
		   * 标题
		   */
		  private String title;
		  /**
		   * 确定 取消按钮设置
		   */
		  private String positiveButtonText;
		  private String negativeButtonText;
		  /**
		   * 消息内容
		   */
		  private String message;
		  /**
		   * 对话框页面
		   */
		  private View contentView;
		  /**
		   * 确定，取消项的监听事件
		   */
		  private DialogInterface.OnClickListener positiveButtonClickListener;
		  private DialogInterface.OnClickListener negativeButtonClickListener;
		  c_2 mTencent;
		  Activity mActivity;
		  TalkAttModel mTailAttModel;
		  /**
		   * The id is sent unchanged in every ShareModel and is appended to the Weibo result link.
		   */
		  String id;
		/**
		 * 构造器
		 */
		public Builder(Activity activity,TalkAttModel tailAttModel,
				 String id, Context context) {
			mActivity = activity;
			mTailAttModel = tailAttModel;
			this.id=id;
			 mContext=context;
		}
		
		/**
		 * Replaces the talk model. The listeners read it when tapped, so a change after create()
		 * reaches an already open dialog.
		 */
		public Builder setPubArticleModel(TalkAttModel tailAttModel) {
			mTailAttModel = tailAttModel;
			return this;
		}

		/**
		 * Set the message of this dialog
		 * 
		 * @param message
		 *            the content you want to appear in the content area of the
		 *            dialog
		 * @return this builder
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the message of this dialog
		 * 
		 * @param message
		 *            the id of the string resource you want to appear in the
		 *            content area of the dialog
		 * @return this builder
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence, and the cast throws ClassCastException for styled
			// text. The same rule holds for the title and button setters below.
			this.message = (String) mContext.getText(message);
			return this;
		}

		/**
		 * Set the title of this dialog
		 * 
		 * @param title
		 *            the title you want the dialog to display
		 * @return this builder
		 */
		public Builder setTitle(int title) {
			this.title = (String) mContext.getText(title);
			return this;
		}

		/**
		 * Set the title of this dialog
		 * 
		 * @param title
		 *            the title you want the dialog to display
		 * @return this builder
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 * 
		 * @param v
		 *            the custom content view
		 * @return builder for this dialog
		 */
		public Builder setContentView(View v) {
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
				DialogInterface.OnClickListener listener) {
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
				DialogInterface.OnClickListener listener) {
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
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) mContext
					.getText(negativeButtonText);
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
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 创建窗体
		 * 
		 * @return ShareTalkOneselfDialog
		 */
		public ShareTalkOneselfDialog create() {
			// Each call builds a new dialog with fresh listeners, and every target dismisses it
			// after handing off.
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShareTalkOneselfDialog dialog = new ShareTalkOneselfDialog(mActivity, R.style.Dialog);
			View layout = inflater.inflate(R.layout.sharedialog, null);
			// The width is 150 raw pixels, not dp, and the height wraps the content.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
			// place the dialog at the top right corner
			Window win = dialog.getWindow();
	        WindowManager.LayoutParams attr = win.getAttributes();
	        // With right and top gravity, x = 35 is measured leftward from the right edge and y =
	        // 20 downward from the top.
	        win.setGravity(Gravity.RIGHT| Gravity.TOP);
	        attr.x= 35;
	        attr.y=20;
	        // The offsets apply only once attr is passed back through setAttributes.
	        win.setAttributes(attr);
			// All five ids must exist in the layout as RelativeLayouts, or the cast or
			// setOnClickListener fails.
			RelativeLayout sessionBtn = (RelativeLayout)layout.findViewById(R.id.share_scene_session_layout);
			RelativeLayout timelineBtn = (RelativeLayout)layout.findViewById(R.id.share_scene_timeline_layout);
			RelativeLayout weiboBtn = (RelativeLayout)layout.findViewById(R.id.share_sina_layout);
			RelativeLayout qqBtn = (RelativeLayout)layout.findViewById(R.id.share_qq_layout);
			RelativeLayout qzoneBtn = (RelativeLayout)layout.findViewById(R.id.share_qqzone_layout);
			
			sessionBtn.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
						WeixinShare mWeixinShare = new WeixinShare(mActivity);
						mWeixinShare.shareTalkAttToSession(mTailAttModel,id);
						dialog.dismiss();
					}
				 });
			
			timelineBtn.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
						WeixinShare mWeixinShare = new WeixinShare(mActivity);
						mWeixinShare.shareTalkAttToTimeline(mTailAttModel,id);
						dialog.dismiss();
					}
				 });
			
			weiboBtn.setOnClickListener( new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onClick(View v) {
					// ApplicationLoader.getUserInfo() and its nickname must be non-null, since
					// equals is called on it. A null nickname on the talk simply leads to the else
					// branch.
					String nickName = ApplicationLoader.getUserInfo().getNickName();
					String talkAttNickName = mTailAttModel.getNickName();
					String title = mTailAttModel.getPart();
					Intent intent = new Intent(mActivity, WBShareActivity.class);
	                Bundle bundle  = new Bundle();
	                String pengyouquan_title;
	                // When the talk's nickname equals the current user's, the first template is
	                // used and the talk name is added. Otherwise the second template is used
	                // without the name.
	                if( nickName.equals(talkAttNickName)){
	                    // Each template must take exactly one format argument, the part title; an
	                    // extra specifier throws MissingFormatArgumentException. The id is
	                    // appended directly, so an id of "42" ends the link with "?id=42".
	                    pengyouquan_title = String.format(mActivity.getString(R.string.pengyouquan_title_my_topic_talkatt_list), title) + mTailAttModel.getName() + "http://share.example/weixin/share/app/part/part/view-talk-result.html?id=" + id;
	                } else {
	                	pengyouquan_title = String.format(mActivity.getString(R.string.pengyouquan_title_my_topic_talkattbyme_list), title) + "http://share.example/weixin/share/app/part/part/view-talk-result.html?id=" + id;
	                }
		            ShareModel shareModel = new ShareModel();
		            // Only id, title and weibo 3 are set here. The whole share text, link
		            // included, travels in the title.
		            shareModel.setId(id);
		            shareModel.setTitle(pengyouquan_title);
		            shareModel.setWeibo(3);
		            bundle.putSerializable("sharemodel", shareModel);
	                intent.putExtras(bundle);
	                mActivity.startActivity(intent);
	                dialog.dismiss();
				}
			});
			
			qqBtn.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					// A new instance is made on every tap and overwrites mTencent.
					mTencent = c_2.a("YOUR_QQ_APP_ID",mActivity);
					ShareModel shareModel = new ShareModel();
					shareModel.setId(id);
					// The title is the talk name and the nickname comes from the talk model. No
					// url is set, unlike the article share.
					shareModel.setTitle(mTailAttModel.getName());
					shareModel.setNickName(mTailAttModel.getNickName());
					QqShareHelper mQqShareHelper = new QqShareHelper(mActivity, mTencent);
		    		mQqShareHelper.prepareShareImage("sharetotextoneself", shareModel);
		    		dialog.dismiss();
		    	}
				});
			
			qzoneBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mTencent = c_2.a("YOUR_QQ_APP_ID",mActivity);
					ShareModel shareModel = new ShareModel();
					shareModel.setId(id);
					shareModel.setTitle(mTailAttModel.getName());
					shareModel.setNickName(mTailAttModel.getNickName());
					QqShareHelper mQqShareHelper = new QqShareHelper(mActivity, mTencent);
		    		mQqShareHelper.prepareShareImage("sharetoqzoneoneself", shareModel);
	                dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}

		public void getResult(int requestCode, int resultCode, Intent data) {
			
		}

	}

}
