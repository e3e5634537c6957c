/*
 * Lets the user crop a picture into a new avatar and upload it. initViews loads the image named by
 * the "path" intent extra into the clip view and wires up the toolbar. A toolbar menu click clips
 * the view, writes the result to a timestamped JPEG and hands it to UpdatePhotoTask. The task
 * uploads on a background thread and deletes the local JPEG once a URL comes back. It then stores
 * that URL as the user's icon and closes the screen, with savedPath as the state shared between
 * the click handler and the task.
 */
package cn.vallador.bon.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.PhotoUtils;
import cn.vallador.bon.view.ClipImageView;

import java.io.File;

import net.bither.util.NativeUtil;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

/****
 * 头像剪切
 *
 */
public class MyInfoShearImageViewActivity extends BaseTitleActivity {

    @ViewInject(id = R.id.inc_shearimage)
    private Toolbar toolbar;
    @ViewInject(id = R.id.shear_clipimageview)
    ClipImageView clipImageView;
    /**
     * Kept so that a second menu click during an upload does not start another one.
     */
    private UpdatePhotoTask uploadTask;
    /**
     * Set by the menu handler before the task starts, then read by the task to delete the
     * compressed JPEG after a successful upload.
     */
    String savedPath = null;

    private Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // 裁切
            if (NetworkState.isConnected(context) == NetworkState.NetState.NET_NO) {
                tip(getString(R.string.no_network));
            } else {
                UserInfoModel userInfoModel = ApplicationLoader.getUserInfo();
                // Without a logged-in user the click does nothing, since the upload needs the
                // token and secret key.
                if (userInfoModel != null) {
                    String token = userInfoModel.getToken();
                    String secretKey = userInfoModel.getSecretKey();
                    String path = getIntent().getStringExtra("path");
                    // The extra is only checked for null here; the image shown in the clip view
                    // was loaded from it in initViews.
                    if (path != null) {
                        Bitmap bitmap = clipImageView.clip();
                        long currentTimeMillis = System.currentTimeMillis();
                        File picFolder = FileUtils.getPicFolder();
                        // Naming the file by the current time in milliseconds gives each crop
                        // attempt its own file in the pic folder.
                        final File file = new File(picFolder, currentTimeMillis + ".jpg");
                        NativeUtil.compressBitmap(bitmap, 50,
                                file.getAbsolutePath(), true);
                        savedPath = file
                                .getAbsolutePath();
                        String[] files = {savedPath};
                        uploadPhoto(token, secretKey, files);
                    }
                }
            }

            return true;
        }
    };

    /**
     * Starts a new task only when AsyncTaskUtils.isRunning reports the previous one as not
     * running; otherwise the request is dropped, not queued.
     */
    private void uploadPhoto(String token, String secretKey, String[] files) {
        if (!AsyncTaskUtils.isRunning(uploadTask)) {
            uploadTask = new UpdatePhotoTask(this, token, secretKey,
                    files);
            AsyncTaskUtils.execute(uploadTask);
        }
    }

    /**
     * Static, so it reaches the screen only through the explicit activity field, which it uses to
     * read savedPath, show tips and finish.
     */
    private static class UpdatePhotoTask extends AsyncTask<Void, Void, String> {

        final MyInfoShearImageViewActivity activity;
        String token;
        String secretKey;
        String[] files;

        public UpdatePhotoTask(MyInfoShearImageViewActivity activity,
                               String token, String secretKey, String[] files) {
            this.activity = activity;
            this.token = token;
            this.secretKey = secretKey;
            this.files = files;
        }

        @Override
        protected String doInBackground(Void... params) {
            String uploadInBackground = uploadInBackground(params);
            return uploadInBackground;
        }

        @Override
        protected void onPostExecute(String result) {
            handleUploadResult(result);
        }

        /**
         * 上传头像
         */
        protected String uploadInBackground(Void... params) {
            // Runs off the main thread; a null or empty URL is treated as a failed upload.
            String url = ArticleApi.uploadImages(token, secretKey, files);
            try {
                // The local JPEG is deleted only after a successful upload, so after a failure the
                // file stays in the pic folder. Any exception while deleting is swallowed and the
                // URL is still returned.
                if (!StringUtils.isEmpty(url)) {
                    File file = new File(activity.savedPath);
                    if (file.exists()) {
                        file.delete();
                    }

                }
            } catch (Exception e) {

            }
            return url;

        }

        /**
         * 处理上传结果
         */
        protected void handleUploadResult(String result) {
            super.onPostExecute(result);
            // On success the shared user info gets the new icon URL and is saved under the
            // "user_info" key before the screen closes. On failure the screen stays open with a
            // tip, so the user can try again.
            if (!StringUtils.isEmpty(result)) {
                UserInfoModel infoModel = ApplicationLoader.getUserInfo();
                Logger.d("useIcon", result);
                infoModel.setIcon(result);
                DownloadManager.getInstance(activity.context).putObject(
                        "user_info", infoModel);
                activity.finish();
            } else {
                activity.tip(activity
                        .getString(R.string.app_vercode_error));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_shear_pic;
    }


    @Override
    protected void initViews() {
        // Must run first, because the annotated fields stay null until they are injected.
        ViewInjector.inject(context, this);

        try {
            String path = getIntent().getStringExtra("path");
            // The toolbar and its listeners are set up only when a path was given. With an empty
            // path only a tip is shown, and no crop can be started from the menu.
            if (!StringUtils.isEmpty(path)) {
                Bitmap bitmap = PhotoUtils.compressImageFromFile(path);
                // The decoded bitmap is rotated by the angle read from the file before it is
                // placed in the clip view.
                int degree = PhotoUtils.readPictureDegree(path);
                bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
                clipImageView.setImageBitmap(bitmap);
                toolbar.setTitle(getString(R.string.alertdialog_cancel));
                toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
                setSupportActionBar(toolbar);
                toolbar.setOnMenuItemClickListener(menuItemListener);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
            } else {
                tip(getString(R.string.user_register_imgnull));
            }

        } catch (Exception e) {
            // Any failure while loading leaves the screen open with an empty clip view; the
            // exception is only printed.
            e.printStackTrace();
        }
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen. Every key press, back or not, is consumed because true is
        // always returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
