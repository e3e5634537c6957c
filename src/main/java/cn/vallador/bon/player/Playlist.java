/*
 * Keeps an ordered list of audio paths with a cursor. next and previous move the cursor but stop
 * at the ends. getCurrentPath resolves the cursor and yields null for the initial -1 or for any
 * index outside the list.
 */
package cn.vallador.bon.player;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表：paths 按顺序存放音频路径，position 为当前项，-1 表示还没有选中
 */
public class Playlist {

	public int position = -1;
	public List<String> paths = new ArrayList<String>();

	public void add(String path) {
		paths.add(path);
	}

	/** 移到下一项，已是最后一项时不动 */
	public void next() {
		// Example: from the initial -1 with three paths, next moves to 0. On an empty list, -1 <
		// -1 is false, so the cursor stays at -1.
		if (position < paths.size() - 1) {
			position++;
		}
	}

	/** 移到上一项，已是第一项时不动 */
	public void previous() {
		if (position > 0) {
			position--;
		}
	}

	public void select(int index) {
		position = index;
	}

	/** 当前项的路径，position 不在列表范围内时为 null */
	public String getCurrentPath() {
		if (position < 0 || position >= paths.size()) {
			return null;
		}
		return paths.get(position);
	}

	public int getPosition() {
		return position;
	}
}
