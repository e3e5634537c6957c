/*
 * Fetches one page of a practice's results in the background, then fills the activity's views with
 * them. The activity starts it through startResultTask with page 1. doInBackground calls the
 * server API, and onPostExecute passes the model to showPractice on the UI thread. showPractice
 * writes directly into the activity's package-private fields: practice, practiceList,
 * practiceAdapter, forMemberId, practiceId, spannable and spanEnd.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.PracticeobjectModel;

class PratiseResultActivity$PractiseResultTask extends AsyncTask<Void, Void, PracticeobjectModel> {

    final PratiseResultActivity activity;

    private String token;
    private String secretKey;
    private String practiceId;
    private int page;

    public PratiseResultActivity$PractiseResultTask(PratiseResultActivity home, String token,
                                                    String secretKey, String practiceId, int page) {

        this.activity = home;
        this.token = token;
        this.practiceId = practiceId;
        this.secretKey = secretKey;
        this.page = page;
    }

    @Override
    protected PracticeobjectModel doInBackground(Void... params) {

        // Requests the given page with a page size of 20.
        return ServerApi.getPracticeResult(token, secretKey,
                practiceId, page, 20);

    }

    @Override
    protected void onPostExecute(PracticeobjectModel model) {

        showPractice(model);

    }

    protected void showPractice(PracticeobjectModel model) {

        try {
            // Flag -1 shows only the no-access tip, and 0 replaces the displayed data. Any other
            // flag leaves the screen untouched. Any exception below, including one from a null
            // model, is caught and printed, and this can leave the views partly updated.
            switch (model.getFlag()) {

                case -1:
                    activity.tip(activity.getString(R.string.no_access));
                    break;

                case 0:

                    // Old rows are cleared first, so the fetch that runs on every resume does not
                    // stack entries under the new adapter.
                    if (activity.practiceList != null) {
                        activity.practiceList.clear();
                    }

                    if (activity.practiceAdapter != null) {
                        activity.practiceAdapter.removeAll();
                        activity.listView.removeAllViews();

                    }

                    activity.practice = model.getPractice();

                    activity.practiceList = model.getPracticeList();

                    // The response overwrites the activity's forMemberId and practiceId. Later
                    // clicks and uploads then use these ids instead of the intent's.
                    activity.forMemberId = activity.practice.getForMemberId();
                    activity.practiceId = activity.practice.getId();

                    // An empty list hides the list view and shows the empty-view text instead.
                    if (activity.practiceList.size() > 0) {

                        activity.practiceAdapter = new PratiseResultActivity$PractiseResultAdaper(
                                activity, activity.currentActivity,
                                activity.practiceList);
                        activity.listView.setAdapter(activity.practiceAdapter);
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.emptyView.setVisibility(View.GONE);

                    } else {
                        activity.listView.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.emptyView
                                .setText(activity.getString(R.string.empty_view_text));
                    }

                    // The total sits between two string resources. It is coloured from a fixed
                    // index 5 up to where the last occurrence of the second resource starts.
                    String allWorks = activity.getString(R.string.all_practise_one)
                            + model.getAllWorks().toString()
                            + activity.getString(R.string.all_practise_two);
                    activity.spannable = new SpannableString(allWorks);
                    activity.spanEnd = allWorks
                            .lastIndexOf(activity.getString(R.string.all_practise_two));
                    activity.spannable
                            .setSpan(
                                    new ForegroundColorSpan(
                                            activity.getResources().getColor(
                                                    R.color.orange75)),
                                    5, activity.spanEnd,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    activity.allPractiseView.setText(activity.spannable);

                    // updateColor fills the day and count views from the same practice. Case 0
                    // then falls through to default, which only breaks.
                    activity.updateColor(activity.practice);

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
