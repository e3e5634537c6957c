/*
 * Reports the playback position to the callback and at once reposts itself on mainHandler, looping
 * without delay until the engine's callback becomes null.
 */
package cn.vallador.bon.player;

class AltProgressRunnable implements Runnable {

    final PlayerEngineAlt controller;

    AltProgressRunnable(PlayerEngineAlt controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.callback != null) {
            if (controller.currentPlayer != null)
                controller.callback.onTrackProgress(controller.getPosition());

            controller.mainHandler.post(this);
        }
    }
}
