/*
 * Fetches one page of collected practice items in the background and merges the result into the
 * activity's shared list state on the UI thread. The caller sets isRefresh before loadPage to
 * choose whether the page replaces the list and adapter or is appended to them. Flag 0 means items
 * arrived, and flag 6 shows the empty-collection image. The finally block always stops both
 * refresh indicators, steps currentPage back after a failed load-more, and schedules the retry
 * view while the loading view is visible.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosListenListModel;

import java.util.ArrayList;
import java.util.List;

class MyCollecActivity$MyPracticeTask extends AsyncTask<Void, Integer, CosListenListModel> {

        final MyCollecActivity activity;
        private int page = 0;

        MyCollecActivity$MyPracticeTask(MyCollecActivity activity, int page) {
            this.activity = activity;
            this.page = page;
        }

        @Override
        protected CosListenListModel doInBackground(Void... params) {
            return requestPage(params);
        }

        protected CosListenListModel requestPage(Void... params) {
            // The page size is fixed at 20 items per request.
            return ServerApi.getPracticeList(page, 20);
        }

        @Override
        protected void onPostExecute(CosListenListModel userAccount) {
            handleResult(userAccount);
        }

        protected void handleResult(CosListenListModel model) {
            super.onPostExecute(model);
            try {
                // A null model makes getFlag throw here; the catch prints it and the finally block
                // still resets the indicators.
                switch (model.getFlag()) {
                case 0:
                    activity.loadingView.setVisibility(View.GONE);

                    List<CosListenListModel> list = new ArrayList<>();

                    list = model.getMyPractice();

                    // On refresh, practiceList is emptied in place, and totalPage is taken only
                    // from refresh results.
                    if (activity.isRefresh) {
                        if (activity.practiceList != null) {
                            activity.practiceList.clear();
                        }

                        activity.totalPage = model.getPage().getTotalPage();
                        // A fresh adapter is built from this page's items and set on the list
                        // view, which drops the previous rows.
                        activity.adapter = new MyCollecActivity$PracticeAdapter(activity,activity.currentActivity, list);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.append(list);
                    }

                    // Both branches add the page to practiceList, which row clicks, check boxes
                    // and deletion index into.
                    activity.practiceList.addAll(list);
                    // Every item, old and new, is reset to the select-all flag, so check marks set
                    // by hand before this page arrived are overwritten.
                    activity.updateSelection();
                    break;

                case 6:
                    // Flag 6 leaves the loading view visible with the no-collection image, so the
                    // finally block also schedules the retry view.
                    activity.loadingView.setVisibility(View.VISIBLE);
                    ImageView image = (ImageView)activity.loadingView.findViewById(R.id.update_image);
                    image.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.no_collection));
                    activity.editBar.setVisibility(View.GONE);
                    activity.selectPanel.setVisibility(View.GONE);
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A refresh keeps currentPage at 1; on load-more, a null result, a flag 6 or any
                // other non-zero flag counts as failure.
                if (!activity.isRefresh && (model == null || model.getFlag() != 0)) {
                    // The failed page is asked for again by the next load-more.
                    activity.currentPage--;
                }
                activity.refreshLayout.setRefreshing(false);
                activity.refreshLayout.setLoading(false);
                // Only flag 0 hides the loading view, so after any other outcome on the first load
                // the retry view appears 3000 ms later.
                if (activity.loadingView.getVisibility() == View.VISIBLE) {
                    activity.handler8.postDelayed(activity.retryTask,3000);
                }
            }
        }
    }
