/*
 * Uploads the answer pictures for the current practice in the background. doInBackground decodes
 * each chosen image, writes a compressed copy and sends the copies with the user's token and
 * secret key to ServerApi.uploadPracticeIcon. The finally block then deletes the copies.
 * onPostExecute re-enables the status text and, depending on the result code, shows an
 * upload-failed message or rebuilds the picture grid from the picker's result Intent.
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

import net.brivolio.base.util.log.Logger;

class ListenwriteFragment$UploadPracticeTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * Runs parallel to the model's image paths: entry i is the compressed copy of path i.
     */
    private String[] compressedPaths;
    final ListenwriteFragment fragment;
    /**
     * Holds only the image currently being compressed; it is recycled before the next one loads,
     * so at most one decoded bitmap is kept at a time.
     */
    Bitmap bitmap = null;
    /**
     * The picker's result Intent; onPostExecute reads its path list again on success.
     */
    Intent data = null;
    PractisePostingModel postingModel;

    ListenwriteFragment$UploadPracticeTask(ListenwriteFragment fragment, PractisePostingModel postingModel, Intent data) {
        super();
        this.fragment = fragment;
        this.postingModel = postingModel;
        this.data = data;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer result;
        try {
            if (postingModel.getImageFile() != null) {
                String[] paths = postingModel.getImageFile();
                compressedPaths = new String[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    String path = paths[i];
                    bitmap = PictureUtil.loadImageForSdCard(path, fragment.getActivity().getApplicationContext());
                    String compressedPath = PictureUtil.compressBitmapStrategy(bitmap, path);
                    compressedPaths[i] = compressedPath;
                    // The decoded bitmap is no longer needed once its compressed copy has been
                    // written.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            } else {
                // With no images the array is empty, so the finally block has nothing to delete.
                compressedPaths = new String[0];
            }
            Logger.log("uploadPracticeIcon",
                    fragment.practiceId + "==" + postingModel.getImageFile().length);
            // The compressed copies are uploaded; the finally block deletes them afterwards.
            result = ServerApi.uploadPracticeIcon(postingModel.getToken(), postingModel.getSecretKey(),
                    fragment.practiceId, compressedPaths);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from decoding, compressing or the request maps to 100, which
            // onPostExecute sends to default, so only the status text's enabled state changes.
            result = 100;
        } finally {
            // 删除压缩生成的临时图片
            try {
                if (compressedPaths.length > 0 && compressedPaths != null) {
                    for (int i = 0; i < compressedPaths.length; i++) {
                        // Only copies that exist are deleted, and errors while deleting are
                        // swallowed so they never replace the upload result.
                        File file = new File(compressedPaths[i]);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e2) {
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The status text, disabled while the upload ran, takes taps again whatever the result.
        fragment.statusText.setEnabled(true);
        // -1, 5 and 6 are treated as failure and shown in red, 0 is success, and any other code
        // leaves the views as they are.
        switch (result) {
            case -1:
            case 5:
            case 6:
                fragment.statusText.setVisibility(View.VISIBLE);
                fragment.statusText.setText(fragment.getString(R.string.upload_failed));
                fragment.statusText.setTextColor(fragment.getResources().getColor(R.color.answer_wrong_red));
                break;
            // 更新已选图片展示
            case 0:
                // The list is also stored in PractisepageActivity.LIST_P, so initData shows the
                // same pictures when the view is rebuilt.
                fragment.picPaths = data.getStringArrayListExtra("intent_location_fournum");
                PractisepageActivity.LIST_P = fragment.picPaths;
                if (fragment.picPaths != null && fragment.picPaths.size() > 0) {
                    fragment.addPicIcon.setVisibility(View.GONE);
                    fragment.statusText.setVisibility(View.GONE);
                    fragment.gridView.setVisibility(View.VISIBLE);
                    fragment.playIcon.setVisibility(View.VISIBLE);
                    fragment.chooseAdapter = new ListenwriteFragment$LWChooseAdapter(fragment, fragment.getActivity(), fragment.picPaths);
                    fragment.gridView.setAdapter(fragment.chooseAdapter);
                    // This break skips the fallback; an empty or null list falls through and shows
                    // the add icon instead.
                    break;
                }
                fragment.addPicIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
