/*
 * Callback that receives the current step as a float on change.
 */
package cn.vallador.bon.view;

public interface OnValueChangedListener {
	public void onValueChanged(float currentStep);
}
