/*
 * Runs a two-second sleep off the main thread, then, on the main thread, calls transfermsg(2) on
 * the ib of the fragment reached through the refresh listener.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

/** Waits two seconds, then notifies the fragment's listener again. */
class InltsDetailFragment$RefreshDelayTask extends AsyncTask<Void, Void, Void> {

    final InltsDetailFragment$RefreshListener outer;

    InltsDetailFragment$RefreshDelayTask(InltsDetailFragment$RefreshListener listener) {
        outer = listener;
    }

    protected Void runDelay(Void[] params) {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // An interrupt only ends the wait early; the task still completes and the follow-up
            // call still happens.
            e.printStackTrace();
        }
        return null;
    }

    protected void onDelayFinished(Void result) {
        // Calls AsyncTask's own onPostExecute, not this class's override, so there is no
        // recursion.
        super.onPostExecute(result);
        outer.outer.ib.transfermsg(2);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runDelay(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDelayFinished(result);
    }

}
