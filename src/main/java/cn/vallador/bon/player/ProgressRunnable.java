package cn.vallador.bon.player;

/**
 * Reposts itself every second while a callback is set; clearing the callback ends the loop.
 */
class ProgressRunnable implements Runnable {

	final PlayerEngineImpl controller;

	ProgressRunnable(PlayerEngineImpl controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.callback != null) {
			if (controller.currentPlayer != null)
				controller.callback.onTrackProgress(controller.getPosition());

			controller.mainHandler.postDelayed(this, 1000L);
		}
	}
}
