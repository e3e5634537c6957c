/*
 * Reports the engine's track duration once to its callback, skipping the report when either the
 * callback or the player is null.
 */
package cn.vallador.bon.player;

class AltDurationRunnable implements Runnable {

    final PlayerEngineAlt controller;

    AltDurationRunnable(PlayerEngineAlt controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.callback != null) {
            if (controller.currentPlayer != null)
                controller.callback.onDuration(controller.getDuration());
        }
    }

}
