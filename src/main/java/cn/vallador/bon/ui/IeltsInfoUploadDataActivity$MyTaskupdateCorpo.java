/*
 * Runs the corpus update off the main thread with the values captured at construction, then reacts
 * to the returned code on the main thread. The raw AsyncTask overrides only bridge to the typed
 * methods, casting the parameters to Void[] and the result to Integer.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;

class IeltsInfoUploadDataActivity$MyTaskupdateCorpo extends AsyncTask
{
    final IeltsInfoUploadDataActivity activity;
    String content;
    String corposId;
    String secretKey;
    String token;
    String typeId;

    protected Integer updateInBackground(Void... params)
    {
        return ArticleApi.updateCorpus(token, secretKey, content, typeId, corposId);
    }

    protected void handleResult(Integer result)
    {
        super.onPostExecute(result);
        // Code 0 shows success and closes the screen; code 1 shows failure and opens login; any
        // other code shows nothing and leaves the screen open.
        switch(result.intValue())
        {
        case 0:
            activity.tip(activity.getString(R.string.ielts_materials_successful));
            activity.finish();
            break;

        case 1:
            activity.tip(activity.getString(R.string.ielts_materials_failure));
            Intent intent = new Intent(activity.context, MyinfoLoginActivity.class);
            activity.startActivity(intent);
            break;
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return updateInBackground((Void[])params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleResult((Integer)obj);
    }

    IeltsInfoUploadDataActivity$MyTaskupdateCorpo(IeltsInfoUploadDataActivity activity, String token, String secretKey, String content, String typeId, String coposId)
    {
        this.activity = activity;
        this.token = token;
        this.secretKey = secretKey;
        this.content = content;
        this.typeId = typeId;
        corposId = coposId;
    }
}
