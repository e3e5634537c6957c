package cn.vallador.bon.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情与软键盘。表情在文字里写作 "[emoji_N]"，显示时换成同名图片（drawable 或 mipmap 里的 emoji_N）
 */
public class SmileUtils {

	/**
	 * Group 1 is the resource name without brackets, so "[emoji_12]" looks up emoji_12.
	 */
	private static final Pattern EMOJI = Pattern.compile("\\[(emoji_\\d+)\\]");
	/** 表情图片的边长，单位 sp */
	private static final int EMOJI_SIZE_SP = 20;

	/** 把文字里的表情写法换成图片 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Null text becomes an empty Spannable, so the result is never null.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(
				text == null ? "" : text);
		Matcher matcher = EMOJI.matcher(spannable);
		String packageName = context.getPackageName();
		// This converts sp to pixels, rounded: 20 sp at scaledDensity 3.0 gives 60 px.
		int size = (int) (EMOJI_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
		while (matcher.find()) {
			String name = matcher.group(1);
			// The drawable folder is tried before mipmap; a name found in neither leaves the text
			// as written.
			int resId = context.getResources().getIdentifier(name, "drawable", packageName);
			if (resId == 0) {
				resId = context.getResources().getIdentifier(name, "mipmap", packageName);
			}
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			// Without bounds the drawable has zero size and the span shows nothing.
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/** 收起当前界面的软键盘 */
	public static void closeSoftKeyboard(Context context) {
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only an Activity has a current focus or window to take a token from; other contexts do
		// nothing.
		if (imm == null || !(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		if (focus == null) {
			// The decor view supplies a window token when no view holds focus.
			focus = ((Activity) context).getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** 让输入框获得焦点并弹出软键盘（等界面排好后再弹） */
	public static void openSoftKeyboard(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// This is posted to the view's queue so the request runs after the focus change is
		// applied.
		editText.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) editText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
}
