/*
 * A plain Dialog; the themed constructor lets the builder apply its dialog style.
 */
package cn.vallador.bon.utils;

import android.app.Dialog;
import android.content.Context;

public class CenterShareDialog extends Dialog {

	public CenterShareDialog(Context context) {
		super(context);
	}

	public CenterShareDialog(Context context, int theme) {
		super(context, theme);
	}
}
