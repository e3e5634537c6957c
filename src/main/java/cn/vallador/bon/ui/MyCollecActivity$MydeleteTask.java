/*
 * Sends the comma-joined ids of checked items to the server in the background and acts on the
 * integer result on the UI thread. Result 0 restarts the list from page 1 as a refresh, 6 switches
 * to the empty layout, and -1 is only logged. The finally block clears the refresh indicators and
 * may schedule the retry view.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;

import net.brivolio.base.util.log.Logger;

class MyCollecActivity$MydeleteTask extends AsyncTask<Void, Integer, Integer> {

        final MyCollecActivity activity;
        private String ids;

        MyCollecActivity$MydeleteTask(MyCollecActivity activity, String ids) {
            this.activity = activity;
            this.ids = ids;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestDelete(params);
        }

        protected Integer requestDelete(Void... params) {
            return ServerApi.deleteCollection(ids);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            handleResult(integer);
        }

        protected void handleResult(Integer integer) {
            super.onPostExecute(integer);
            try {
                // Unboxing a null result throws here; the catch and finally blocks still run.
                switch (integer) {
                case 0:
                    // Setting isRefresh and page 1 before loadPage makes the reloaded page replace
                    // the list; loadPage does nothing if a fetch is already running.
                    activity.isRefresh = true;
                    activity.currentPage = 1;
                    activity.loadPage(activity.currentPage);
                    break;

                case 6:
                    // Result 6 hides the edit controls and shows the empty layout instead of
                    // reloading.
                    activity.editBar.setVisibility(View.GONE);
                    activity.selectPanel.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.emptyImage.setBackgroundResource(R.drawable.empty);
                    break;
                case -1:
                    Logger.log("myword", "myword is notnetwork");
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activity.refreshLayout.setRefreshing(false);
                activity.refreshLayout.setLoading(false);
                // Uses the same rule as the page fetch: while the loading view is visible, the
                // retry view appears after 3000 ms.
                if (activity.loadingView.getVisibility() == View.VISIBLE) {
                    activity.handler8.postDelayed(activity.retryTask,3000);
                }
            }
        }
    }
