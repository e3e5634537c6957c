/*
 * Handles the paste menu item itself; every other context menu action goes to EditText unchanged.
 */
package cn.vallador.bon.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.vallador.bon.utils.SmileUtils;

/**
 * 输入框：粘贴时按纯文字插入，其中的表情代码经 SmileUtils 显示成表情图。
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText turns any clip item, including a URI or an intent, into plain text
                // and drops its styling.
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                // Selection values can be -1 when there is no cursor, and start is greater than
                // end when the selection was made backwards. Clamping to 0 and taking min and max
                // gives a valid range. An empty selection inserts at the cursor.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getText().replace(Math.min(start, end), Math.max(start, end),
                        SmileUtils.getSmiledText(getContext(), text));
            }
            // Returns true even when the clipboard is empty, so the default paste never runs.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
