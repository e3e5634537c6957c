/*
 * Callback that LoopViewSelectionTask invokes with the loop view's selected item.
 */
package cn.vallador.bon.view;

  public interface OnItemSelectedListener {
	  
    public abstract void onItemSelected(int i);

}
