/*
 * Makes sure the share logo file exists, then runs a QQ share. doInBackground decodes the share
 * icon and writes it to the helper's imagePath when no file is there. onPostExecute, back on the
 * UI thread, calls the QqShareHelper share method matching shareType whether or not the write
 * succeeded. A type that matches nothing shares nothing.
 */
package cn.vallador.bon.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.model.ShareModel;
import cn.vallador.bon.utils.FileUtils;

class ShareImageTask extends AsyncTask<Void, Void, Integer> {
    final QqShareHelper owner;
    private String shareType = null;
    private ShareModel shareModel;

    public ShareImageTask(QqShareHelper portal, String shareType, ShareModel shareModel) {
        this.owner = portal;
        this.shareType = shareType;
        this.shareModel = shareModel;
    }

    /**
     * Returns 0 only when the file was missing and has just been saved; an existing file, a failed
     * save or an exception falls through to a 2000 ms sleep and returns 1.
     */
    protected Integer saveImage(Void... params) {
        try {
            if (!FileUtils.existFile(owner.imagePath)) {
                Bitmap shareImage = BitmapFactory.decodeResource(owner.activity.getResources(), R.mipmap.share_icon);
                if (FileUtils.saveMyBitmap(shareImage, owner.imagePath)) {
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return 1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        // shareType must be non-null. For example, shareQzoneTopPic runs shareTalkSampleToQzone
        // with the stored model, while the two app shares ignore the model.
        if (shareType.equals(QqShareHelper.shareAppQq))
            owner.shareAppToQq();
        else if (shareType.equals(QqShareHelper.shareAppQzone))
            owner.shareAppToQzone();
        else if (shareType.equals(QqShareHelper.shareTextMation))
            owner.shareNews(shareModel);
        else if (shareType.equals(QqShareHelper.shareQzoneMation))
            owner.shareNewsToQzone(shareModel);
        else if (shareType.equals(QqShareHelper.shareTextTopPic))
            owner.shareTalkSample(shareModel);
        else if (shareType.equals(QqShareHelper.shareQzoneTopPic))
            owner.shareTalkSampleToQzone(shareModel);
        else if (shareType.equals(QqShareHelper.shareTextOneself))
            owner.shareTalkResult(shareModel);
        else if (shareType.equals(QqShareHelper.shareTextOneselfAlt))
            owner.shareTalkResultToQzone(shareModel);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return saveImage(params);
    }
}
