/*
 * Builds emoji picker pages. getEmojiNames makes the numbered names, and getPageView turns a list
 * of them into a seven-column grid whose cells and clicks both go through SmileUtils.getSmiledText
 * on the bracketed name; a click writes the result into the EditText given to the constructor.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.vallador.bon.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：表情名为 emoji_1、emoji_2 …（同名 drawable 为表情图），点一个表情就在输入框光标处插入
 * 它的文字代码 [emoji_n]，经 SmileUtils.getSmiledText 显示成图片。
 */
public class EmojiHelper {

    private static final int COLUMNS = 7;
    private final Context context;
    private final EditText editText;

    public EmojiHelper(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    /** 前 count 个表情的名字。 */
    public List<String> getEmojiNames(int count) {
        List<String> names = new ArrayList<String>();
        // Numbered from 1: count 3 gives emoji_1, emoji_2, emoji_3; zero or less gives an empty
        // list.
        for (int i = 1; i <= count; i++) {
            names.add("emoji_" + i);
        }
        return names;
    }

    public List<String> getEmojiList(int count) {
        return getEmojiNames(count);
    }

    /** 第 page 页（从 1 开始）的表情格子，names 为该页的表情。 */
    public View getPageView(int page, final List<String> names) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setAdapter(new ArrayAdapter<String>(context, 0, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView cell when the grid offers one.
                TextView cell = convertView instanceof TextView ? (TextView) convertView
                        : new TextView(context);
                // Cells are 36dp tall and fill the column width.
                int size = (int) (36 * context.getResources().getDisplayMetrics().density);
                cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
                cell.setGravity(Gravity.CENTER);
                cell.setText(SmileUtils.getSmiledText(context, "[" + getItem(position) + "]"));
                return cell;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CharSequence smiled = SmileUtils.getSmiledText(context, "[" + names.get(position) + "]");
                // Selection offsets can be -1 when there is none, so they are floored at 0.
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                // min and max because a backward selection has start after end; equal offsets
                // insert at the cursor, otherwise the selected text is replaced.
                editText.getText().replace(Math.min(start, end), Math.max(start, end), smiled);
            }
        });
        return gridView;
    }

    public View getEmojiGridView(int page, List<String> names) {
        return getPageView(page, names);
    }
}
