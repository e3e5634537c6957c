/*
 * Wraps one shared OkHttpClient, configured once in the static initializer with five-minute
 * connect and read timeouts and an optional redirect to the server named by the bon.server system
 * property. The static helpers build form or multipart bodies and POST or GET requests. They run
 * them on that client either by blocking the caller (execute, the path form of downloadFile,
 * getStringFromServer) or on OkHttp's threads (enqueue, the callback form of downloadFile).
 * sharePicasso hands the same client to Picasso so image loads take the same redirect. A typical
 * call goes requestBody, then request, then execute or enqueue.
 */
package cn.vallador.bon.utils;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <br> Description: 网络请求的统一请求类
 */
public class OkHttpUtil {
    /**MediaType  */
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("image/jpg");
    /**MediaType  */
    public static final MediaType MEDIA_TYPE_AUDIO =  MediaType.parse("application/octet-stream");

    /**
     * Among the requests built here, only the callback form of downloadFile carries this tag, so
     * cancelcall stops only those downloads.
     */
    private static final String myTag ="AsyncCall";

    private static final String CHARSET_NAME = "UTF-8";

    /**单例模式-Singleton*/
    public static final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * 系统属性 bon.server（如 http://127.0.0.1:8080）：设置后每个请求的 scheme/host/port 都改指向该服务器，
     * 路径和参数不变；未设置时请求照原样发出。
     */
    public static final String SERVER_PROPERTY = "bon.server";

    static {
        mOkHttpClient.setConnectTimeout(5, TimeUnit.MINUTES);//设置连接超时时间
        mOkHttpClient.setReadTimeout(5, TimeUnit.MINUTES);//设置读取超时时间
        // Read once, when the class is first loaded, so the property must be set before any use of
        // OkHttpUtil to take effect.
        String server = System.getProperty(SERVER_PROPERTY);
        // A missing or empty property, or one HttpUrl.parse cannot read, leaves serverUrl null,
        // and then no interceptor is added.
        final HttpUrl serverUrl = server == null || server.length() == 0 ? null : HttpUrl.parse(server);
        if (serverUrl != null) {
            mOkHttpClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Only scheme, host and port are swapped while path, query and headers are
                    // kept, so a request for /api/x?id=1 on any host goes to /api/x?id=1 on the
                    // bon.server host and port.
                    HttpUrl url = request.httpUrl().newBuilder().scheme(serverUrl.scheme())
                            .host(serverUrl.host()).port(serverUrl.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
    }

    /**
     * 让 Picasso 共用本类的 OkHttpClient（同样指向 bon.server），在第一次 Picasso.with 之前调用一次。
     */
    public static void sharePicasso(Context context) {
        try {
            // Picasso throws IllegalStateException when its singleton already exists, including
            // one made by an earlier Picasso.with, so this must run first or it is silently
            // skipped.
            Picasso.setSingletonInstance(new Picasso.Builder(context)
                    .downloader(new OkHttpDownloader(mOkHttpClient)).build());
        } catch (IllegalStateException e) {
            // 已经设置过（同一进程里再次创建 Application 时）
        }
    }

    public static Response execute(Request request) throws IOException{
        // Blocks the calling thread until the response arrives; the caller owns the Response and
        // must close its body.
        return mOkHttpClient.newCall(request).execute();
    }

    /**
     * 通过Key-Value的形式 添加请求参数
     * @param params
     * @return
     */
    public static RequestBody requestBody(HashMap<String,String> params){
        // Each map entry becomes one form-encoded field; an empty map gives an empty body.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String,String> entry : params.entrySet()){
            builder.add(entry.getKey(),entry.getValue());
        }
        return builder.build();
    }

    /**
     * 上传文件
     * @param params
     * @param fileKeys
     * @param MEDIA_TYPE
     */
    public static RequestBody requestBody(HashMap<String, String> params, String[] fileKeys,MediaType MEDIA_TYPE){
        //设置类型
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        //追加参数
        for (Map.Entry<String,String> entry : params.entrySet()){
            String key = entry.getKey();
            String value=entry.getValue();
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key+ "\""),RequestBody.create(null,value));
        }
        // Null or empty fileKeys send only the text fields; each entry is a local file path.
        if(null != fileKeys && fileKeys.length > 0)
        for (String fileKey : fileKeys) {
            // The file part's field name is the file's own name rather than a fixed key, so a path
            // ending in photo.jpg is sent under the name photo.jpg.
            File file = new File(fileKey) ;
            //追加文件
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + file.getName()+ "\""), RequestBody.create(MEDIA_TYPE, file));
        }
        return builder.build();
    }

    /**
     * 带上传进度的上传
     * @param params
     * @param fileKeys
     * @param MEDIA_TYPE
     * @param progressListener 请求上传进度
     */
    public static RequestBody requestBody(HashMap<String, String> params, String[] fileKeys, String
                                         MEDIA_TYPE, CountingFileRequestBody$ProgressListener progressListener){
        //设置类型
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        //追加参数
        for (Map.Entry<String,String> entry : params.entrySet()){
            String key = entry.getKey();
            String value=entry.getValue();
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key+ "\""),RequestBody.create(null,value));
        }
        // fileKeys must be non-null here; each file is wrapped in CountingFileRequestBody together
        // with the content-type string and the progress listener.
        for (String fileKey : fileKeys) {
            File file = new File(fileKey) ;
            //追加文件
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + file.getName()+ "\""), new CountingFileRequestBody(file,MEDIA_TYPE,progressListener));
        }
        return builder.build();
    }

    /**
     *  请求Server
     * @param url
     * @param body
     * @return
     */
    public static Request request(String url,RequestBody body){
        return new Request.Builder().url(url).post(body).build() ;
    }

    public static Request getByrequest(String url){
        return new Request.Builder().url(url).get().build();
    }

    public static void cancelcall(){
        try {
            // Exceptions are swallowed, so this never throws to the caller.
            mOkHttpClient.cancel(myTag);
        }catch (Exception e){

        }
    }


    /**
     * 异步请求
     */
    public static void enqueue(Request request,Callback callback){
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 异步请求，忽略返回结果
     * @param request
     */
    public static void enqueue(Request request){
        // Fire-and-forget: the body is closed unread so the connection is released, and failures
        // are dropped without notice.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Response response) {
                try {
                    response.body().close();
                } catch (IOException e) {
                }
            }

            @Override
            public void onFailure(Request failedRequest, IOException e) {

            }
        });
    }

    /**
     * 通过同步请求的方式   下载/显示文件	图片
     * @param url   路径
     * @param destFileDir 下载到本地后的路径
     * @param destFileName 下载到本地后的文件名字
     */
    public static boolean downloadFile(String url, String destFileDir, String destFileName) {
        boolean flag = false;
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            // True only for a 2xx response once FileUtils.saveFile has returned; a non-2xx status
            // or an IOException yields false.
            if (response.isSuccessful()){
                FileUtils.saveFile(response.body().byteStream(),destFileDir,destFileName);
                flag = true ;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 异步请求 用于下載文件 文本
     *
     * @param url
     * @param callback
     */
    public static void downloadFile(String url, Callback callback){
        // The myTag tag lets cancelcall abort this download; the callback runs on OkHttp's thread,
        // not the main thread.
        Request request = new Request.Builder().tag((Object) myTag).url(url).build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 获取String类型的返回
     * @param url
     * @return
     * @throws IOException
     */
    public static String getStringFromServer(String url) throws IOException{
        Request request = new Request.Builder().url(url).build() ;
        Response response = execute(request);
        // string() reads the whole body into memory; a non-2xx status becomes an IOException
        // carrying the response's description.
        if(response.isSuccessful()) {
            return response.body().string();
        } else {
            throw new IOException("Unexpected code " + response);
        }
    }

    /**
     * 拼装URL
     * @param url
     * @param key
     * @param value
     * @return
     */
    public static String attachHttpGetParam(String url, String key, String value){
        // Plain concatenation with no encoding and a fixed '?', so url must not already have a
        // query; ("a", "k", "v") gives a?k=v.
        return url + "?" + key + "=" + value ;
    }
}
