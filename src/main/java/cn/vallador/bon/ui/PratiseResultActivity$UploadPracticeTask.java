/*
 * Uploads the images picked for a practice in the background. For each path it decodes the
 * picture, writes a compressed copy and recycles the bitmap. It then sends all the copies in one
 * server call and deletes them afterwards, whatever the outcome. The resulting flag goes to
 * showUploadResult on the UI thread. That method either shows a failure hint or, on success,
 * rebuilds the activity's image grid from the path list in the intent given by onActivityResult.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.PractisePostingModel;
import cn.vallador.bon.utils.PictureUtil;

import java.io.File;

class PratiseResultActivity$UploadPracticeTask extends
        AsyncTask<Void, Void, Integer> {

    final PratiseResultActivity activity;
    PractisePostingModel postingModel;
    /**
     * Compressed copies, one per input path and in the same order. They are filled in the
     * background and read again by the cleanup in finally.
     */
    private String[] compressedPaths;

    Bitmap bitmap = null;
    Intent intent = null;

    PratiseResultActivity$UploadPracticeTask(PratiseResultActivity home, PractisePostingModel model,
                                             Intent intent) {
        activity = home;
        postingModel = model;
        this.intent = intent;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        Integer result = uploadInBackground(params);

        return result;
    }

    protected Integer uploadInBackground(Void... params) {
        // The flag stays 100 when an exception stops the work before the server answers.
        // showUploadResult treats 100 like any unknown flag and changes nothing.
        int flag = 100;

        try {

            if (postingModel.getImageFile() != null) {

                String[] imageFilePath = postingModel.getImageFile();
                this.compressedPaths = new String[imageFilePath.length];
                String compressedPath;

                for (int i = 0; i < imageFilePath.length; i++) {
                    String path = imageFilePath[i];
                    // Each bitmap is recycled right after it is compressed, so only one decoded
                    // picture is held at a time.
                    bitmap = PictureUtil.loadImageForSdCard(path,
                            activity.getApplicationContext());
                    compressedPath = PictureUtil.compressBitmapStrategy(
                            bitmap, path);

                    this.compressedPaths[i] = compressedPath;
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }

            } else {

                // With no image files an empty array is sent, and the cleanup has nothing to
                // delete.
                this.compressedPaths = new String[0];

            }

            // The compressed copies are uploaded; the finally block deletes them afterwards.
            flag = ServerApi.uploadPracticeIcon(postingModel.getToken(),
                    postingModel.getSecretKey(), postingModel.getId(),
                    this.compressedPaths);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            try {
                // Removes every compressed copy still on disk, so the temporary files do not build
                // up across uploads.
                if (this.compressedPaths.length > 0
                        && this.compressedPaths != null) {
                    for (int i = 0; i < compressedPaths.length; i++) {
                        File ss = new File(compressedPaths[i]);
                        if (ss.exists()) {
                            ss.delete();
                        }
                    }
                }
            } catch (Exception e) {
                // cleanup failures are ignored
            }

        }

        return Integer.valueOf(flag);

    }

    protected void showUploadResult(Integer flag) {

        super.onPostExecute(flag);

        // Flags -1, 5 and 6 show orange failure text in the hint view, and 0 means success.
        // Anything else, including 100, leaves the views as they are.
        switch (flag.intValue()) {

            case -1:
            case 5:
            case 6:
                activity.hintView.setVisibility(View.VISIBLE);
                activity.hintView.setText(activity
                        .getString(R.string.upload_failed));
                activity.hintView.setTextColor(activity
                        .getResources().getColor(R.color.orange));
                break;

            case 0:

                // The paths are read from the result intent and also stored in the static
                // PractisepageActivity.LIST_P, so initData restores the grid on the next resume.
                // LISTPISSHOW keeps the value onActivityResult gave it, so the adapter loads these
                // paths as local files.
                activity.uploadedPaths = intent
                        .getStringArrayListExtra("intent_location_fournum");

                PractisepageActivity.LIST_P = activity.uploadedPaths;

                if (activity.uploadedPaths != null
                        && activity.uploadedPaths.size() > 0) {
                    activity.gridView.setVisibility(View.VISIBLE);
                    activity.pickImageView.setVisibility(View.VISIBLE);

                    activity.hintView.setVisibility(View.GONE);
                    activity.addPicView.setVisibility(View.GONE);

                    activity.imageAdapter = new PratiseResultActivity$PractiseResultAdapter(
                            activity, activity.currentActivity,
                            activity.uploadedPaths);
                    activity.gridView.setAdapter(activity.imageAdapter);

                } else {

                    // When there are no paths, only the add button is hidden and the grid is left
                    // as it was.
                    activity.addPicView.setVisibility(View.GONE);

                }

                break;

            default:
                break;

        }

    }

    @Override
    protected void onPostExecute(Integer flag) {

        showUploadResult(flag);

    }

}
