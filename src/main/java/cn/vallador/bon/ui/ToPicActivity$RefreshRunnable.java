/*
 * Reloads page one of the current talk; onDestroy removes it from the handler.
 */
package cn.vallador.bon.ui;

class ToPicActivity$RefreshRunnable implements Runnable {
	final ToPicActivity activity;

	ToPicActivity$RefreshRunnable(ToPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startTongueTask(activity.talkId, 1);
	}
}
