/*
 * Assembles a CenterShareDialog that shows a row of share icons inflated from pop_window_layouts.
 * Fluent setters store text, a content view and button listeners, and each returns the builder so
 * calls can be chained. create() inflates the layout and attaches one click listener to each of
 * the five icons. Each listener holds this builder and the dialog, writes the share client it
 * makes into the builder's package-private fields, and dismisses the dialog after acting.
 */
package cn.vallador.bon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.QqShareHelper;
import cn.vallador.bon.api.WeiboShareHelper;
import cn.vallador.bon.api.WeixinShare;

import com.tencent.tauth.Tencent;

public class CenterShareDialog$Builder
{

    /**
     * The Activity is used to inflate views, build the dialog and launch sharing; the Context is
     * used only to look up string resources.
     */
    public CenterShareDialog$Builder(Activity activity, Context context)
    {
        mActivity = activity;
        mContext = context;
    }

    /**
	 * 设置内容
	 */
    public CenterShareDialog$Builder setMessage(String message)
    {
        this.message = message;
        return this;
    }

    /**
	 * 设置内容
	 */
    public CenterShareDialog$Builder setMessage(int messageId)
    {
        // getText returns a CharSequence, and the cast to String assumes the resource is plain
        // text.
        message = (String)mContext.getText(messageId);
        return this;
    }

    /**
	 * 设置标题
	 */
    public CenterShareDialog$Builder setTitle(int titleId)
    {
        title = (String)mContext.getText(titleId);
        return this;
    }

    /**
	 * 设置标题
	 */
    public CenterShareDialog$Builder setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public CenterShareDialog$Builder setContentView(View view)
    {
        contentView = view;
        return this;
    }

    public CenterShareDialog$Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
    {
        positiveButtonText = (String)mContext.getText(textId);
        positiveButtonClickListener = listener;
        return this;
    }

    public CenterShareDialog$Builder setPositiveButton(String text, DialogInterface.OnClickListener listener)
    {
        positiveButtonText = text;
        positiveButtonClickListener = listener;
        return this;
    }

    public CenterShareDialog$Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
    {
        negativeButtonText = (String)mContext.getText(textId);
        negativeButtonClickListener = listener;
        return this;
    }

    public CenterShareDialog$Builder setNegativeButton(String text, DialogInterface.OnClickListener listener)
    {
        negativeButtonText = text;
        negativeButtonClickListener = listener;
        return this;
    }

    /**
     * Each call inflates a new layout and returns a new dialog, but every dialog's listeners share
     * this one builder's client fields.
     */
    public CenterShareDialog create()
    {
        // The layout is inflated from the Activity, so it picks up that Activity's theme.
        LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // dialog theme and share layout resources
        final CenterShareDialog dialog = new CenterShareDialog(mActivity, R.style.Dialog);
        View layout = inflater.inflate(R.layout.pop_window_layouts, null);
        // In LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the icon row fills the
        // dialog's width and is only as tall as its content.
        dialog.addContentView(layout, new android.view.ViewGroup.LayoutParams(-1, -2));
        // These five ids must exist in pop_window_layouts; if one is missing, findViewById returns
        // null and the setOnClickListener call below throws a NullPointerException.
        ImageView shareimages1 = (ImageView)layout.findViewById(R.id.wxfriend);
        ImageView shareimages2 = (ImageView)layout.findViewById(R.id.wxfrdc);
        ImageView shareimages3 = (ImageView)layout.findViewById(R.id.wb);
        ImageView shareimages4 = (ImageView)layout.findViewById(R.id.qq);
        ImageView shareimages5 = (ImageView)layout.findViewById(R.id.qzone);
        // Each listener is given the dialog so it can dismiss it after starting the share.
        shareimages1.setOnClickListener(new CenterShareDialog$Builder$WeixinSessionListener(this, dialog));
        shareimages2.setOnClickListener(new CenterShareDialog$Builder$WeixinTimelineListener(this, dialog));
        shareimages3.setOnClickListener(new CenterShareDialog$Builder$WeiboListener(this, dialog));
        shareimages4.setOnClickListener(new CenterShareDialog$Builder$QqListener(this, dialog));
        shareimages5.setOnClickListener(new CenterShareDialog$Builder$QzoneListener(this, dialog));
        // The same inflated layout, with its listeners already attached, becomes the dialog's
        // content view.
        dialog.setContentView(layout);
        return dialog;
    }

    public void getResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * mActivity and the three client fields below are package-private because the listener classes
     * read or replace them when an icon is tapped.
     */
    Activity mActivity;
    WeixinShare mWxApiClient;
    QqShareHelper mQqApiClient;
    Tencent mTencent;
    private WeiboShareHelper mWbApiClient;
    private Context mContext;
    private String message;
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;
    private View contentView;
    private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
    private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
    private int id;

}
