package net.brivolio.util;

import android.os.AsyncTask;

/**
 * 后台任务：参数和结果都是 Object
 */
public abstract class WorkerTask extends AsyncTask<Object, Void, Object> {
}
