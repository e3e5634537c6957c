/*
 * Callback for flings, given a touch flag and both velocities, returning boolean.
 */
package cn.vallador.bon.view;

 public interface OnFlingListener {
	 
   public abstract boolean onFling(boolean isTouchScreen, float velocityX, float velocityY);

}
