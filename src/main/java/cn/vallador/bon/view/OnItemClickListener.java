/*
 * Callback that receives the clicked position through a single method.
 */
package cn.vallador.bon.view;

 public interface OnItemClickListener {
	 
    public abstract void clickListener(int postion);

}
