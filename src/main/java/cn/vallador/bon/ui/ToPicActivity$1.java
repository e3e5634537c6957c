package cn.vallador.bon.ui;

/**
 * Reloads the first page of the current topic.
 */
class ToPicActivity$1 implements Runnable {
	final ToPicActivity activity;

	ToPicActivity$1(ToPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startTongueTask(activity.talkId, 1);
	}
}
