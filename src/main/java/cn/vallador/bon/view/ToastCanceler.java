/*
 * Cancels ToastHelper's shared toast when it is posted as that class's hide task.
 */
package cn.vallador.bon.view;

final class ToastCanceler implements Runnable {
	public void run() {
		ToastHelper.toast.cancel();
	}
}
