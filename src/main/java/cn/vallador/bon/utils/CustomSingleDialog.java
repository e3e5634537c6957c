/*
 * Builds a themed dialog from the dialog_normal_single layout with a title, a message or custom
 * view, and up to two text buttons. Builder setters store values and return the builder for
 * chaining, and nothing is inflated until create() runs. create() applies the stored values to the
 * inflated views, picks a background from the id given to the Builder, hides each button that has
 * no text and returns the dialog unshown. The Builder's context is used both to resolve resource
 * ids passed to the int setters and to create the dialog.
 */
package cn.vallador.bon.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;

public class CustomSingleDialog extends Dialog{

	public CustomSingleDialog(Context context) {
		super(context);
	}
	
	/**
	 * Used by create() with R.style.Dialog, so every built dialog gets that theme.
	 */
	public CustomSingleDialog(Context context,int theme){
		super(context,theme);
	}

	public static class Builder {

		
		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Chooses the background of dialog_rl in create(): 1 to 4 each pick a mipmap, and other
		 * values leave the layout's own background.
		 */
		private int id;
		
		public Builder(Context context,int id) {
			this.context = context;
			this.id = id;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Resolves a string resource through the Builder's context at call time, not at create()
		 * time.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// The button label is looked up now, so the context must already be able to resolve
			// the resource.
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 创建自定义对话框
		 */
		@SuppressWarnings("deprecation")
		public CustomSingleDialog create() {
			// The layout is inflated with a null parent, so its root size comes from the
			// LayoutParams passed to addContentView below.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 实例化自定义Dialog对象
			final CustomSingleDialog dialog = new CustomSingleDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_single, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.dialog_example_title)).setText(title);
			// For example, an id of 3 gives dialog_rl the dialog_three mipmap.
			RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.dialog_rl);
			switch (id) {
			case 1:
				rl.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.dialog_one));
				break;
			case 2:
				rl.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.dialog_two));
				break;
			case 3:
				rl.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.dialog_three));
				break;
			case 4:
				rl.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.dialog_four));
				break;
			default:
				break;
			}
			// Without positive text the button is hidden with GONE, and any positive listener is
			// ignored.
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				// A null listener leaves the button visible but with no click handler set here.
				if (positiveButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								// Passes the built dialog and BUTTON_POSITIVE to the listener.
								// This code does not dismiss the dialog, so closing it is up to
								// the listener.
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// Mirrors the positive button: no text means GONE, and a click passes the dialog and
			// BUTTON_NEGATIVE.
			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			// 设置内容
			if (contentView != null) {
				// The custom view takes the text view's slot: it is added at the same child index
				// with the same layout params, so sibling layout is kept. A custom view wins over
				// any message.
				TextView content = (TextView) layout.findViewById(R.id.dialog_example_content1);
				ViewGroup parent = (ViewGroup) content.getParent();
				int index = parent.indexOfChild(content);
				parent.removeView(content);
				parent.addView(contentView, index, content.getLayoutParams());
			} else if (message != null) {
				((TextView) layout.findViewById(R.id.dialog_example_content1)).setText(Html.fromHtml(message));
			}
			// The dialog is returned unshown; the caller must call show().
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
