package cn.vallador.bon.utils;

import com.squareup.a.ah;
import com.squareup.a.aj;
import com.squareup.a.as;
import com.squareup.a.at;
import com.squareup.a.av;
import com.squareup.a.ay;
import com.squareup.a.ba;
import com.squareup.a.bb;
import com.squareup.a.bf;
import com.squareup.a.r;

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
    public static final as MEDIA_TYPE_MARKDOWN = as.a("image/jpg");
    /**MediaType  */
    public static final as MEDIA_TYPE_AUDIO =  as.a("application/octet-stream");

    /**
     * Passed only by the callback form of downloadFile; cancelcall uses the same value.
     */
    private static final String myTag ="AsyncCall";

    private static final String CHARSET_NAME = "UTF-8";

    /**单例模式-Singleton*/
    public static final av mOkHttpClient = new av();

    static {
        // Runs once when the class loads, so every call through this class shares these timeouts.
        mOkHttpClient.a(5, TimeUnit.MINUTES);//设置连接超时时间
        mOkHttpClient.b(5, TimeUnit.MINUTES);//设置读取超时时间
    }

    public static bf execute(ay request) throws IOException{
        return mOkHttpClient.a(request).a();
    }

    /**
     * 通过Key-Value的形式 添加请求参数
     * @param params
     * @return
     */
    public static bb requestBody(HashMap<String,String> params){
        ah builder = new ah();
        for (Map.Entry<String,String> entry : params.entrySet()){
            builder.a(entry.getKey(),entry.getValue());
        }
        return builder.a();
    }

    /**
     * 上传文件
     * @param params
     * @param fileKeys
     * @param MEDIA_TYPE
     */
    public static bb requestBody(HashMap<String, String> params, String[] fileKeys,as MEDIA_TYPE){
        //设置类型
        at builder = new at().a(at.e);
        //追加参数
        for (Map.Entry<String,String> entry : params.entrySet()){
            // Each value becomes its own form-data part named after its map key.
            String key = entry.getKey();
            String value=entry.getValue();
            builder.a(aj.a("Content-Disposition", "form-data; name=\"" + key+ "\""),bb.create(null,value));
        }
        // Null or empty fileKeys means only the text parameters are sent.
        if(null != fileKeys && fileKeys.length > 0)
        for (String fileKey : fileKeys) {
            // fileKeys holds local file paths. The part name is the file's name, not a key, so two
            // paths with the same file name give two parts with the same name.
            File file = new File(fileKey) ;
            //追加文件
            builder.a(aj.a("Content-Disposition", "form-data; name=\"" + file.getName()+ "\""), bb.create(MEDIA_TYPE, file));
        }
        return builder.a();
    }

    /**
     * 带上传进度的上传
     * @param params
     * @param fileKeys
     * @param MEDIA_TYPE
     * @param progressListener 请求上传进度
     */
    public static bb requestBody(HashMap<String, String> params, String[] fileKeys, String
                                         MEDIA_TYPE, CountingFileRequestBody.ProgressListener progressListener){
        //设置类型
        at builder = new at().a(at.e);
        //追加参数
        for (Map.Entry<String,String> entry : params.entrySet()){
            String key = entry.getKey();
            String value=entry.getValue();
            builder.a(aj.a("Content-Disposition", "form-data; name=\"" + key+ "\""),bb.create(null,value));
        }
        // fileKeys must not be null here; every path is wrapped in a CountingFileRequestBody so
        // the listener sees upload progress.
        for (String fileKey : fileKeys) {
            File file = new File(fileKey) ;
            //追加文件
            builder.a(aj.a("Content-Disposition", "form-data; name=\"" + file.getName()+ "\""), new CountingFileRequestBody(file,MEDIA_TYPE,progressListener));
        }
        return builder.a();
    }

    /**
     *  请求Server
     * @param url
     * @param body
     * @return
     */
    public static ay request(String url,bb body){
        return new ba().a(url).a(body).d() ;
    }

    public static ay getByrequest(String url){
        return new ba().a(url).a().d();
    }

    /**
     * Any exception while cancelling is swallowed, so a cancel with nothing to cancel is harmless.
     */
    public static void cancelcall(){
        try {
            mOkHttpClient.a(myTag);
        }catch (Exception e){

        }
    }


    /**
     * 异步请求
     */
    public static void enqueue(ay request,r callback){
        mOkHttpClient.a(request).a(callback);
    }

    /**
     * 异步请求，忽略返回结果
     * @param request
     */
    public static void enqueue(ay request){
        // The empty callbacks mean neither the response nor a failure reaches the caller.
        mOkHttpClient.a(request).a(new r() {
            @Override
            public void onResponse(bf response) {

            }

            @Override
            public void onFailure(ay failedRequest, IOException e) {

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
        // Stays false on an IOException or when the response check fails, so callers only need the
        // boolean.
        boolean flag = false;
        ay request = new ba().a(url).d();
        try {
            bf response = mOkHttpClient.a(request).a();
            if (response.d()){
                FileUtils.saveFile(response.h().d(),destFileDir,destFileName);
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
    public static void downloadFile(String url, r callback){
        // This is the only request built here with myTag, which is the value cancelcall passes.
        ay request = new ba().a((Object) myTag).a(url).d();
        mOkHttpClient.a(request).a(callback);
    }

    /**
     * 获取String类型的返回
     * @param url
     * @return
     * @throws IOException
     */
    public static String getStringFromServer(String url) throws IOException{
        ay request = new ba().a(url).d() ;
        bf response = execute(request);
        // Any other outcome becomes an IOException carrying the response text, so callers handle a
        // single exception type.
        if(response.d()) {
            return response.h().g();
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
        // The key and value are appended exactly as given, with no encoding.
        return url + "?" + key + "=" + value ;
    }
}
