/*
 * Loads one page of up to 10 words for a category from the server off the main thread and applies
 * it to the fragment on the main thread. A flag of 0 updates the page total and study counts, then
 * either shows the empty-state view with an image chosen by category, or builds or extends the
 * category's adapter and the fragment's wordList. A flag of -1 or 5 shows an error tip. Whatever
 * happens, the finally block rolls back a failed load-more's page number, stops both spinners and
 * schedules the retry view while the empty state stays visible.
 */
package cn.vallador.bon.ui;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosWordModel;

import java.util.ArrayList;
import java.util.List;

class WMyWordFragment$MyWorkTask extends AsyncTask<Void, Void, CosWordModel> {

    final WMyWordFragment fragment;
    private String category;
    int page;

    public WMyWordFragment$MyWorkTask(WMyWordFragment fragment, String category, int indexPage) {
        this.fragment = fragment;
        this.category = category;
        page = indexPage;
    }

    @Override
    protected CosWordModel doInBackground(Void... params) {
        CosWordModel cosWordModel;
        try {
            // The page size of 10 is fixed here; the totalPages taken from the reply is what
            // LoadMoreListener compares pageIndex against.
            cosWordModel = ServerApi.queryWordStudyPage(category, page, 10);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception becomes null, which onPostExecute treats as a failure: the list is not
            // changed and, on a load-more, the page number is rolled back.
            cosWordModel = null;
        }
        return cosWordModel;
    }

    @Override
    protected void onPostExecute(CosWordModel result) {
        super.onPostExecute(result);

        try {
            if (result != null) {
                List<CosWordModel> cosWordList = new ArrayList<CosWordModel>();
                switch (result.getFlag()) {
                    // On -1 the unknown-error tip and the empty-state view with the no-data image
                    // appear, while the list already shown is left as it is.
                    case -1:
                        fragment.tip(fragment.getString(R.string.unknown_error));

                        //暂无提示
                        fragment.rootView2.setVisibility(View.VISIBLE);
                        //设置图片
                        ImageView emptyImage = (ImageView) fragment.rootView2.findViewById(R.id.empty_state_image);
                        emptyImage.setBackgroundResource(R.mipmap.no_data);
                        break;
                    case 0:
                        cosWordList = result.getWordList();
                        // The page total is stored before the empty check, so it updates even when
                        // this page has no words.
                        fragment.totalPages = result.getPage().getTotalPage();
                        if (result != null) {
                            fragment.wordCount = result.getWords();
                            fragment.dayCount = result.getDays();
                        }

                        // An empty page shows the empty-state view on a refresh and on a load-more
                        // alike; only a refresh also clears wordList and detaches the adapter.
                        if (cosWordList.size() == 0) {
                            if (fragment.isRefresh) {
                                if (fragment.wordList != null) {
                                    fragment.wordList.clear();
                                }
                                fragment.listView.setAdapter(null);
                            }
                            fragment.rootView2.setVisibility(View.VISIBLE);
                            if (category.equals("STUDYING")) {
                                fragment.emptyImage.setBackgroundResource(R.mipmap.word_nodata_learing);
                            } else if (category.equals("STUDIED")) {
                                // For STUDIED the empty view shows the underlined study
                                // statistics, formatted from dayCount followed by wordCount.
                                fragment.statText.setVisibility(View.VISIBLE);

                                String str = String.format(fragment.getString(R.string.myword_study_stat), fragment.dayCount, fragment.wordCount);
                                fragment.statText.setText(str);
                                fragment.statText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                fragment.emptyImage.setBackgroundResource(R.mipmap.word_nodata_master);
                            } else if (category.equals("FOCUS")) {
                                fragment.statText.setVisibility(View.GONE);
                                fragment.statText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                fragment.emptyImage.setBackgroundResource(R.mipmap.word_nodata_foucs);
                            } else if (category.equals("DELETE")) {
                                fragment.emptyImage.setBackgroundResource(R.mipmap.word_nodata_repear);
                            }
                        } else {
                            // Hiding the empty-state view here also means the finally block posts
                            // no retry runnable.
                            fragment.rootView2.setVisibility(View.GONE);

                            switch (category) {
                                case "STUDYING":
                                    // A refresh clears wordList and sets a new adapter over this
                                    // page's list. A load-more appends the page to the existing
                                    // adapter, which must already exist from an earlier refresh;
                                    // STUDYING and FOCUS share this adapter field.
                                    if (fragment.isRefresh) {
                                        if (fragment.wordList != null) {
                                            fragment.wordList.clear();
                                        }
                                        fragment.myWorkAdapter = new WMyWordFragment$MyWorkAdapter(fragment, fragment.getActivity(), cosWordList);
                                        fragment.listView.setAdapter(fragment.myWorkAdapter);
                                    } else {
                                        fragment.myWorkAdapter.append(cosWordList);
                                    }
                                    break;
                                case "STUDIED":
                                    // The header sentence says the user has studied dayCount days
                                    // and mastered wordCount words, e.g. 12 and 340.
                                    fragment.headerText.setText("共学习" + fragment.dayCount + "天，你掌握单词有" + fragment.wordCount + "个");
                                    if (fragment.isRefresh) {
                                        if (fragment.wordList != null) {
                                            fragment.wordList.clear();
                                        }
                                        fragment.wordMasterAdapter = new WMyWordFragment$WordMasterAdapter(fragment, fragment.getActivity(), cosWordList);
                                        fragment.listView.setAdapter(fragment.wordMasterAdapter);
                                    } else {
                                        fragment.wordMasterAdapter.append(cosWordList);
                                    }
                                    break;
                                case "FOCUS":
                                    if (fragment.isRefresh) {
                                        if (fragment.wordList != null) {
                                            fragment.wordList.clear();
                                        }
                                        fragment.myWorkAdapter = new WMyWordFragment$MyWorkAdapter(fragment, fragment.getActivity(), cosWordList);
                                        fragment.listView.setAdapter(fragment.myWorkAdapter);
                                    } else {
                                        fragment.myWorkAdapter.append(cosWordList);
                                    }

                                    break;
                                case "DELETE":
                                    if (fragment.isRefresh) {
                                        if (fragment.wordList != null) {
                                            fragment.wordList.clear();
                                        }
                                        fragment.neverWordAdapter = new WMyWordFragment$NeverWordAdapter(fragment, fragment.getActivity(), cosWordList);
                                        fragment.listView.setAdapter(fragment.neverWordAdapter);
                                    } else {
                                        fragment.neverWordAdapter.append(cosWordList);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // wordList receives the same model objects that were handed to the
                            // adapter, in the same order, so check state set through wordList
                            // shows on the rows and is what the submit step reads.
                            fragment.wordList.addAll(cosWordList);
                        }
                        break;
                    case 5:
                        fragment.tip(fragment.getString(R.string.token_error));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Example: pageIndex is 2, a load-more raises it to 3 and the request fails, so it
            // drops back to 2. A refresh keeps pageIndex at 1 whatever the outcome.
            if (!fragment.isRefresh && (result == null || result.getFlag() != 0)) {
                // The failed page is asked for again by the next load-more.
                --fragment.pageIndex;
            }
            // Both spinners stop on every outcome, including the exceptions caught above.
            fragment.refreshLayout.setRefreshing(false);
            fragment.refreshLayout.setLoading(false);
            // If the empty-state view is still shown, after 3000 ms its loading wheel gives way to
            // the retry layout.
            if (fragment.rootView2.getVisibility() == View.VISIBLE) {
                fragment.handler.postDelayed(fragment.hideLoadingRunnable, 3000L);
            }
        }
    }
}
