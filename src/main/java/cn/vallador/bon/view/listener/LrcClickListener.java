/*
 * Implementations receive a text through getStr and a row index through getMoveRow.
 */
package cn.vallador.bon.view.listener;

/**
 * LrcView 的回调：点中一行歌词时给出该行文字，拖动歌词时给出当前拖到的行号。
 */
public interface LrcClickListener {

    void getStr(String str);

    void getMoveRow(int row);
}
