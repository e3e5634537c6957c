/*
 * Sends the checked word IDs and a category to the server in the background and reloads that
 * category's list when the server answers 0. The answer is an integer flag: -1 and 5 are only
 * logged, 0 triggers the reload, and any other value is ignored. On success it also sets the
 * fragment's current category and select-all mode from the activity's flags for FOCUS or DELETE,
 * then redraws the matching adapter.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.api.ServerApi;

import net.brivolio.base.util.log.Logger;

class WMyWordFragment$MyWordFoucsTask extends AsyncTask<Void, Void, Integer> {

    final WMyWordFragment fragment;
    private String ids;
    private String category;

    public WMyWordFragment$MyWordFoucsTask(WMyWordFragment fragment, String cosWordIds, String category) {
        this.fragment = fragment;
        ids = cosWordIds;
        this.category = category;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer retInt;
        try {
            retInt = ServerApi.cancelWordStudy(ids, category);
        } catch (Exception e) {
            e.printStackTrace();
            retInt = null;
        }
        return retInt;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        try {
            // Any exception in the call gives a null result, whose unboxing here throws and is
            // caught below, so nothing is reloaded.
            switch (result) {
                case -1:
                    Logger.log("myword", "myword is notnetwork");
                    break;
                //0刷新这个目录的内容
                case 0:
                    //设置当前 Category
                    if (category.equals("FOCUS")) {
                        // Requests the fragment's current page again, and is skipped if a load is
                        // running. Whether the rows replace or extend the list depends on
                        // isRefresh as the last refresh or load-more left it.
                        WMyWordFragment.callStartWorkTask(fragment, "FOCUS", fragment.pageIndex);
                        fragment.currentCategory = "FOCUS";
                        fragment.cancelMode = WMyWordActivity.mIsEditorORCance2;
                        fragment.myWorkAdapter.notifyDataSetChanged();
                    } else if (category.equals("DELETE")) {
                        WMyWordFragment.callStartWorkTask(fragment, "DELETE", fragment.pageIndex);
                        fragment.currentCategory = "DELETE";
                        fragment.cancelMode = WMyWordActivity.mIsEditorORCance3;
                        fragment.neverWordAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    Logger.log("myword", "myword is noLogin");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
