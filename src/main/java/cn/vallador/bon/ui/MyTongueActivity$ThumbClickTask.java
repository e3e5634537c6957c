/*
 * Sends one praise request for a talk in the background and reflects the server's answer in the
 * cache, the activity's isPraised flag and the list. Result 0 caches "Y" and sets the row's praise
 * to the bound count plus one. Result 3 shows the already-praised tip and caches "Y" without
 * changing the count. Any other result, including -1 from a thrown exception, caches "N". The
 * adapter is then notified so the rows redraw.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;

import net.brivolio.base.util.DownloadManager;

class MyTongueActivity$ThumbClickTask extends
	AsyncTask<Void, Void, Integer> {
    final MyTongueActivity activity;
    private String talkId;
    private int position;
    /**
     * This is the count shown when the row was bound, so a success derives the new value from it,
     * e.g. 7 becomes 8.
     */
    private int praiseCount;

    public MyTongueActivity$ThumbClickTask(MyTongueActivity activity, String talkId, int position, int praiseCount) {
        this.activity = activity;
        this.talkId = talkId;
        this.position = position;
        this.praiseCount=praiseCount;
}

@Override
protected Integer doInBackground(Void... params) {
    try {
        return ServerApi.verifyPraise(talkId);
    } catch (Exception e) {
        e.printStackTrace();
        return -1;
    }
}

@Override
protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
    try {
        if(result==0){
            DownloadManager.getCache(activity.context).put(talkId, "Y");
            activity.talkList.get(position).setPraise(praiseCount + 1);
            activity.isPraised = true;
        }else if(result==3){
            activity.tip(activity.getString(R.string.praised));
            DownloadManager.getCache(activity.context).put(talkId, "Y");
            activity.isPraised = true;
        } else {
            DownloadManager.getCache(activity.context).put(talkId, "N");
            activity.isPraised = false;
        }
        activity.adapter.notifyDataSetChanged();
    } catch (Exception e) {
        e.printStackTrace();
    }
}

}
