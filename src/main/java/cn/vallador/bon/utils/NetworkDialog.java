/*
 * Builds a dialog from a fixed layout through a chained Builder: the setters only store text and
 * listeners, and create() inflates the layout, fills in the title and message, and wires up or
 * hides the two buttons. Button clicks are forwarded to the stored DialogInterface.OnClickListener
 * with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Any key event closes the dialog, and the
 * back key also finishes the Activity given to the two-argument Builder constructor.
 */
package cn.vallador.bon.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.vallador.bon.R;

/**
 * 自定义对话框
 * 
 */
public class NetworkDialog extends Dialog {

	public NetworkDialog(Context context) {
		super(context);
	}

	public NetworkDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 自定义对话框的Builder，此类封装了创建dialog的各种必备元素
	 * 
	 */
	public static class Builder {
		private Context context;
		/**
		 * Set only by the two-argument constructor; when non-null, pressing back in the created
		 * dialog finishes this activity as well.
		 */
		Activity activity;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;

		/**
		 * Called from create()'s click handlers, which only forward the click, so a listener that
		 * wants the dialog closed must dismiss it itself.
		 */
		OnClickListener positiveButtonClickListener;
		OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context, Activity activity) {
			this.context = context;
			this.activity = activity;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// The resource overloads resolve the id through context when the setter runs, so the
			// text is fixed then and not when create() runs.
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
				OnClickListener listener) {
			// Each call replaces both the text and the listener; a null listener leaves the button
			// shown but without a click handler.
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public NetworkDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each create() call builds a new dialog from the builder's current fields, so one
			// builder can produce several dialogs.
			final NetworkDialog dialog = new NetworkDialog(context,
					R.style.UMDialog);
			// Touches outside the window do not cancel the dialog; keys are handled by the
			// listener set below.
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.fragment_cloudyfashionmode,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.tvTitle)).setText(title);

			// A null text hides the button with GONE, so it takes no space; with both texts null
			// the dialog has no buttons.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.btnPos))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btnPos))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.btnPos).setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.btnNeg))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btnNeg))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.btnNeg).setVisibility(View.GONE);
			}
			// A null message keeps whatever text the layout gives tvContent, while the title is
			// always set and a null title shows as empty.
			if (message != null) {
				((TextView) layout.findViewById(R.id.tvContent)).setText(message);
			}
			
			dialog.setContentView(layout);

			dialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode,
						KeyEvent event) {
					// Runs for every key event, down and up alike, so any key closes the dialog;
					// returning false lets the dialog's default key handling run afterwards.
					dialog.dismiss();
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (activity != null) {
							activity.finish();
						}
					}
					return false;
				}
			});

			return dialog;
		}

	}
}
