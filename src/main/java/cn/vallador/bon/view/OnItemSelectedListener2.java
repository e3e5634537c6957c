/*
 * Declares a callback that receives the selected index and its LrcLine.
 */
package cn.vallador.bon.view;

import cn.vallador.bon.media.LrcLine;

public interface OnItemSelectedListener2 {

	public abstract void onItemSelected(int index, LrcLine lrcLine);

}
