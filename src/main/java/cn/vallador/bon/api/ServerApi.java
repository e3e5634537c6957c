/*
 * Static client for the app's HTTP endpoints: each public method assembles a form-parameter map,
 * sends it through OkHttpUtil, and turns the reply into a model object, an int flag, a string or a
 * small map. Nearly every method starts from buildBaseParams, which reads channel, version, device
 * details, last location and the stored user's token and secret key from ApplicationLoader and
 * SystemUtils; the word-study methods at the end start from buildSignedParams, which adds a
 * signature value and a timestamp on top. Endpoint-specific fields are then put into that map,
 * OkHttpUtil builds the body and the request, and most methods wait for the Response returned by
 * OkHttpUtil.execute. On a 2xx reply JsonUtils either reads the flag field or parses the whole
 * body into the return type. Most failures come back through the return value rather than as
 * exceptions: -1, null, or a pre-built model carrying flag -1 or -2, depending on the method, so
 * callers must check each result the way its method defines it.
 */
package cn.vallador.bon.api;

import android.util.Log;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.AdvandedModel;
import cn.vallador.bon.model.ArticleInfoAllModel;
import cn.vallador.bon.model.ArticleInfoModel;
import cn.vallador.bon.model.ArticleListModel;
import cn.vallador.bon.model.ArticlePostModel;
import cn.vallador.bon.model.CollectionModel;
import cn.vallador.bon.model.CosCourseListModel;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.model.CosPracticeListModel;
import cn.vallador.bon.model.CosWordMeaningModel;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.model.CosWordSignModel;
import cn.vallador.bon.model.ListenMainModel;
import cn.vallador.bon.model.ListeningCampModel;
import cn.vallador.bon.model.MemberActModle;
import cn.vallador.bon.model.MyArticleModel;
import cn.vallador.bon.model.PageModel;
import cn.vallador.bon.model.PracticeTypeModel;
import cn.vallador.bon.model.PracticeobjectModel;
import cn.vallador.bon.model.PubArticleModel;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.model.TalkDayModel;
import cn.vallador.bon.model.TalkForecastModel;
import cn.vallador.bon.model.TalkResultModel;
import cn.vallador.bon.model.ToppicMainModel;
import cn.vallador.bon.model.TraniningModel;
import cn.vallador.bon.model.TvOutlineModel;
import cn.vallador.bon.model.TvPractiseListModel;
import cn.vallador.bon.model.TvPractiseModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.model.WordPlanModel;
import cn.vallador.bon.model.WordResultModel;
import cn.vallador.bon.model.WordStartModel;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.SignaturesUtils;
import cn.vallador.bon.utils.SystemUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.json.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static and the only fields are two static finals, so the class keeps no state
 * between calls; whatever differs from one request to the next comes from ApplicationLoader values
 * read at the moment each request is built.
 */
public class ServerApi {
    /**
     * Used only by the Log.d calls in getMyPost and replyPost; the other methods log under their
     * own literal tags.
     */
    private static final String logTag = ServerApi.class.getSimpleName();
    /**
     * Sent only by postArticle and replyPost, as the value "Client-ID " followed by this constant
     * in an Authorization header; those are the two methods that build their Request with OkHttp's
     * builder instead of OkHttpUtil.request.
     */
    private static final String clientId = "...";

    /**
     * 所有接口共用的基础参数
     */
    static HashMap<String, String> buildBaseParams(String id, int currentPage, int pageSize) {
        // A new map is built on each call, so a caller can put endpoint fields into the returned
        // map without those fields leaking into any other request.
        HashMap<String, String> params = new HashMap<>();
        try {
            // The two page values are converted from ints, so String.valueOf can never produce an
            // empty string and both keys reach the map on every call; for example
            // buildBaseParams(null, 0, 0) still sends currentPage "0" and pageSize "0", while the
            // null id is left out by its empty check.
            String idS = id;
            String pageSizeS = String.valueOf(pageSize);
            String currentPageS = String.valueOf(currentPage);
            String channel = ApplicationLoader.getChannel();
            String version = ApplicationLoader.getVersion();
            String imei = ApplicationLoader.getImei();
            String model = SystemUtils.getModel();
            String resolution = ApplicationLoader.getResolution();
            String os = SystemUtils.getRelease();
            // Province, city and area stay null unless ApplicationLoader.lastLocation has been
            // set, in which case they are copied from it.
            String province = null;
            String city = null;
            String area = null;
            if (ApplicationLoader.lastLocation != null) {
                province = ApplicationLoader.lastLocation.getProvince();
                city = ApplicationLoader.lastLocation.getCity();
                area = ApplicationLoader.lastLocation.getArea();
            }
            String packageName = ApplicationLoader.getAppPackageName();
            // Token and secret key are taken from the stored user when there is one; before
            // ApplicationLoader holds a user, requests go out with device fields but without these
            // two session fields.
            String token = null;
            String secretKey = null;
            UserInfoModel userInfoModel = ApplicationLoader.getUserInfo();
            if (userInfoModel != null){
                token = userInfoModel.getToken();
                secretKey = userInfoModel.getSecretKey();
            }

            // Each value is put into the map only when StringUtils.isEmpty does not report it
            // empty, so a field this device or session lacks is left out of the request instead of
            // being sent as a blank key.
            if (!StringUtils.isEmpty(idS))
                params.put("id", idS);
            if (!StringUtils.isEmpty(pageSizeS))
                params.put("pageSize", pageSizeS);
            if (!StringUtils.isEmpty(currentPageS))
                params.put("currentPage", currentPageS);
            if (!StringUtils.isEmpty(channel))
                params.put("channel", channel);
            if (!StringUtils.isEmpty(version))
                params.put("version", version);
            if (!StringUtils.isEmpty(token))
                params.put("token", token);
            if (!StringUtils.isEmpty(secretKey))
                params.put("secretKey", secretKey);
            if (!StringUtils.isEmpty(imei))
                params.put("imei", imei);
            if (!StringUtils.isEmpty(model))
                params.put("model", model);
            if (!StringUtils.isEmpty(resolution))
                params.put("resolution", resolution);
            if (!StringUtils.isEmpty(os))
                params.put("os", os);
            if (!StringUtils.isEmpty(province))
                params.put("province", province);
            if (!StringUtils.isEmpty(city))
                params.put("city", city);
            if (!StringUtils.isEmpty(area))
                params.put("area", area);
            if (!StringUtils.isEmpty(packageName))
                params.put("packageName", packageName);
        } catch (NullPointerException ex) {
            // A NullPointerException raised while gathering the values makes the method return
            // null instead of a partly filled map; callers put their own fields into the result
            // straight away.
            ex.printStackTrace();
            params = null;
        }

        return params;
    }

    /**
     * Takes the same base map and adds two keys: "param" with the value from
     * SignaturesUtils.getUrlMD() and "zone" with the current time in milliseconds since the epoch
     * as a decimal string. Every method from getWordPlan to the end of the class builds its
     * parameters here; the methods before it use buildBaseParams alone.
     */
    private static HashMap<String, String> buildSignedParams(String id, int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();

        params = buildBaseParams(id, currentPage, pageSize);

        // The two keys are put after the base map is complete; buildBaseParams sets neither param
        // nor zone, so nothing from the base set is replaced.
        params.put("param", SignaturesUtils.getUrlMD());
        // The timestamp is taken at the moment the map is built, so two requests built a moment
        // apart carry different zone values even when every other field is equal.
        params.put("zone", String.valueOf(System.currentTimeMillis()));

        return params;
    }


    /**
     * 用户端登录接口
     */
    public static UserInfoModel login(String tel, String mima) {
        // Returns null when the status is not 2xx, the body is empty, an IOException occurs, or
        // the flag cannot be parsed as an int; otherwise it returns a model whose flag is the
        // server's flag, even when the reply held no member object.
        UserInfoModel userInfoModel = null;

        String url = "https://api.studyapp.example/appMember.go?method=login";
        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        // The tel argument is sent under the key userName and mima under the key password, on top
        // of the base device and session fields.
        params.put("userName", tel);
        params.put("password", mima);
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, requestBody);

        // Only IOException and NumberFormatException are caught here, so any other runtime
        // exception thrown while reading or parsing the reply passes on to the caller.
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    // Integer.parseInt is strict: a missing or non-numeric flag throws
                    // NumberFormatException, which the catch below turns into a null result rather
                    // than a model with a default flag. Most other methods read flags with
                    // StringUtils.toInt instead.
                    int flag = Integer.parseInt(JsonUtils.getString(reBody, "flag"));
                    String sruserInfoModel = JsonUtils.getString(reBody, "member");
                    String srmemberActModel = JsonUtils.getString(reBody, "memberAct");

                    // When parsing member gives null, a blank UserInfoModel is created only to
                    // carry the flag, so a caller receives a non-null model with the server flag
                    // after any readable reply, and null only after a transport or flag-parsing
                    // failure.
                    userInfoModel = JsonUtils.parseObject(sruserInfoModel, UserInfoModel.class);
                    MemberActModle memberAct = JsonUtils.parseObject(srmemberActModel, MemberActModle.class);
                    if (userInfoModel != null){
                        userInfoModel.setFlag(flag);
                    }else {
                        userInfoModel = new UserInfoModel();
                        userInfoModel.setFlag(flag);
                    }
                    // memberAct is attached only when its sub-object parsed to a non-null value; a
                    // reply without it leaves the user model's memberAct as the parser or
                    // constructor left it.
                    if (memberAct != null){
                        userInfoModel.setMemberAct(memberAct);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userInfoModel;
    }

    /**
     * 获取短信验证码
     * @param tel
     * @param veryFlag
     */
    public static VerificationCodeModel getVerificationCode(String tel, String veryFlag) {
        // The whole reply body, not one of its fields, is parsed into VerificationCodeModel. Null
        // is returned for a non-2xx status or for any exception, which is printed and swallowed.
        VerificationCodeModel verificationCodeModel = null;

        String packageName = ApplicationLoader.getAppPackageName();
        String url = "https://api.studyapp.example/appPublic.go?method=getVerificationCode";

        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        params.put("tel", tel);
        // The veryFlag argument goes out under the key verifyFlag, next to the phone number under
        // tel.
        params.put("verifyFlag", veryFlag);
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                verificationCodeModel = JsonUtils.parseObject(reBody, VerificationCodeModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verificationCodeModel;
    }

    /**
     * 验证验证码是否匹配
     */
    public static int verifyVerificationCode(int verificationCode, String tel, String type) {
        // Starts at -1 and keeps it when no flag could be read, which covers a non-2xx status, an
        // empty body and any exception; otherwise the server's flag is passed back unchanged.
        int flag = -1;

        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        // The int code is sent as its decimal string; type is added only when it is not empty, so
        // calls without a type send just the code and the phone number.
        params.put("verificationCode", String.valueOf(verificationCode));
        params.put("tel", tel);
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        String url = "https://api.studyapp.example/appPublic.go?method=verifyTheVerificationCode";
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 注册接口
     */
    public static UserInfoModel register(String tel, String pass, String nick, String type, String openId, String userinfo) {
        // Each of the six fields is sent only when not empty, so the same method serves phone
        // registration and registration with openId and userinfo.
        UserInfoModel userInfoModel = null;

        String url = "https://api.studyapp.example/appPublic.go?method=register";
        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        if (!StringUtils.isEmpty(tel))
            params.put("tel", tel);
        if (!StringUtils.isEmpty(pass))
            params.put("password", pass);
        if (!StringUtils.isEmpty(nick))
            params.put("nick", nick);
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        if (!StringUtils.isEmpty(openId))
            params.put("openId", openId);
        if (!StringUtils.isEmpty(userinfo))
            params.put("userinfo", userinfo);
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, requestBody);
        // A placeholder with flag -1 exists before the request, so a non-2xx status or an
        // IOException returns this placeholder rather than null.
        userInfoModel = new UserInfoModel();
        userInfoModel.setFlag(-1);
        MemberActModle memberActModle = new MemberActModle();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                // The flag is read before the body is checked for emptiness, and member data is
                // parsed only when the body is non-empty and flag is 0. For any other flag the
                // placeholder comes back with its flag replaced, e.g. a reply with flag 3 gives an
                // otherwise empty model with flag 3.
                int flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
                if (!StringUtils.isEmpty(reBody) && flag == 0) {
                    String sruserInfoModel = JsonUtils.getString(reBody, "member");
                    String srmemberActModel = JsonUtils.getString(reBody, "memberAct");

                    userInfoModel = JsonUtils.parseObject(sruserInfoModel, UserInfoModel.class);
                    MemberActModle memberAct = JsonUtils.parseObject(srmemberActModel, MemberActModle.class);
                    if (memberAct != null)
                        userInfoModel.setMemberAct(memberAct);
                }
                // setFlag runs after the branch, so the returned model carries the server's flag
                // whichever path was taken, whether it is the placeholder or the parsed member.
                userInfoModel.setFlag(flag);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userInfoModel;
    }

    /**
     * 绑定手机号
     * @param mobile  电话
     */
    public static UserInfoModel bindMember(String mobile, String type, String openId, String userinfo) {
        // Follows the register pattern, with mobile, type, openId and userinfo each sent only when
        // not empty, and a placeholder model with flag -1 that a non-2xx status or an empty body
        // returns unchanged.
        UserInfoModel userInfoModel = null;

        String url = "https://api.studyapp.example/appPublic.go?method=bindingMember";
        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        if (!StringUtils.isEmpty(mobile))
            params.put("mobile", mobile);
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        if (!StringUtils.isEmpty(openId))
            params.put("openId", openId);
        if (!StringUtils.isEmpty(userinfo))
            params.put("userinfo", userinfo);
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, requestBody);
        userInfoModel = new UserInfoModel();
        userInfoModel.setFlag(-1);
        MemberActModle memberActModle = new MemberActModle();
        // Any exception is caught, printed and logged at debug level, and the method then returns
        // whatever model the variable held at that moment, which before parsing is the placeholder
        // with flag -1.
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    int flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));

                    // Member data is parsed for every flag except 21. For example flag 0 replaces
                    // the placeholder with the parsed member and its memberAct, while flag 21
                    // returns the placeholder carrying 21.
                    if (flag != 21) {
                        String sruserInfoModel = JsonUtils.getString(reBody, "member");
                        String srmemberActModel = JsonUtils.getString(reBody, "memberAct");

                        userInfoModel = JsonUtils.parseObject(sruserInfoModel, UserInfoModel.class);
                        MemberActModle memberAct = JsonUtils.parseObject(srmemberActModel, MemberActModle.class);
                        if (memberAct != null)
                            userInfoModel.setMemberAct(memberAct);
                    }
                    userInfoModel.setFlag(flag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception:", "异常");
        }
        return userInfoModel;
    }

    /**
     * 校验是否绑定
     */
    public static UserInfoModel verifyBinding(String type, String openId, String userinfo) {
        // Same shape as bindMember with only type, openId and userinfo sent, but here the member
        // data is skipped when the flag is 20.
        UserInfoModel userInfoModel = null;

        String url = "https://api.studyapp.example/appPublic.go?method=verifyBinding";
        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        if (!StringUtils.isEmpty(openId))
            params.put("openId", openId);
        if (!StringUtils.isEmpty(userinfo))
            params.put("userinfo", userinfo);
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, requestBody);
        userInfoModel = new UserInfoModel();
        userInfoModel.setFlag(-1);
        MemberActModle memberActModle = new MemberActModle();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    int flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));

                    // For flag 20 the placeholder is returned with flag 20; any other flag
                    // replaces it with the parsed member before the flag is stored on it.
                    if (flag != 20) {
                        String sruserInfoModel = JsonUtils.getString(reBody, "member");
                        String srmemberActModel = JsonUtils.getString(reBody, "memberAct");

                        userInfoModel = JsonUtils.parseObject(sruserInfoModel, UserInfoModel.class);
                        MemberActModle memberAct = JsonUtils.parseObject(srmemberActModel, MemberActModle.class);
                        if (memberAct != null)
                            userInfoModel.setMemberAct(memberAct);
                    }
                    userInfoModel.setFlag(flag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike bindMember, an exception makes this method return null, while a non-2xx
            // status still returns the placeholder with flag -1, so callers have to handle both
            // results.
            userInfoModel = null;
        }
        return userInfoModel;
    }

    /**
     * 找回密码
     */
    public static int findPassword(String tel, String newpassword) {
        // The new password is sent under the key password with the phone number under tel; the
        // result is the server's flag, or -1 after a non-2xx status, an empty body or any
        // exception.
        int flag = -1;

        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        params.put("tel", tel);
        params.put("password", newpassword);
        String url = "https://api.studyapp.example/appPublic.go?method=retrievePassword";
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }


    /**
     * Sends the files as a multipart body and also puts the first path string into the form under
     * icon, so filePaths must hold at least one element: filePaths[0] runs before the try block,
     * so an empty array throws ArrayIndexOutOfBoundsException to the caller. Returns the reply's
     * url field, or null after a non-2xx status or any exception inside the try, which is
     * swallowed without printing.
     */
    public static String replaceIcon(String id, String code, String[] filePaths) {

        String url = null;
        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        params.put("icon", filePaths[0]);
        String requrl = "https://api.studyapp.example/appMember.go?method=replaceIcon";
        // The files are attached with OkHttpUtil.MEDIA_TYPE_MARKDOWN as their media type, the same
        // constant that replyPost, uploadPracticeIcon and uploadTalkAudio pass for their files.
        RequestBody requestBody = OkHttpUtil.requestBody(params, filePaths, OkHttpUtil.MEDIA_TYPE_MARKDOWN);
        Request request = OkHttpUtil.request(requrl, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                url = JsonUtils.getString(reBody, "url");
            }
        } catch (Exception e) {}

        return url;
    }

    /**
     * 获取我的帖子
     */
    public static MyArticleModel getMyPost(String id, String name, String forCommunityTopicId,int currentPage, int pageSize) {
        // Null is returned after a non-2xx status or any exception; after a 2xx reply the result
        // always exists and carries the parsed flag, while its article list and page data are
        // filled only when that flag is 0.
        MyArticleModel myArticleModel = null;

        HashMap<String, String> params = new HashMap<>();
        // No id goes into the base map; forCommunityTopicId, when not empty, is sent under the key
        // forArticleId, and the page values come from the arguments.
        params = buildBaseParams(null, currentPage, pageSize);
        if (!StringUtils.isEmpty(forCommunityTopicId))
            params.put("forArticleId", forCommunityTopicId);
        RequestBody requestBody = OkHttpUtil.requestBody(params);

        String reqUrl = "https://api.studyapp.example/appMember.go?method=getMyPost";
        Log.d(logTag, "https://api.studyapp.example/appMember.go?method=getIOfCourse");
        Log.d(logTag, id + " " + name + " " +  ApplicationLoader.getImei());
        Request request = OkHttpUtil.request(reqUrl, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                int flag;
                String reBody = response.body().string();
                Log.d("rebody", reBody);
                String flagStr = JsonUtils.getString(reBody, "flag");
                flag = StringUtils.toInt(flagStr);
                Log.d("flag", flag + "");
                myArticleModel = new MyArticleModel();
                myArticleModel.setFlag(flag);
                if (flag == 0) {
                    // The myPost array is parsed into a list of MyArticleModel and stored on
                    // another MyArticleModel, so the same class serves both as the container that
                    // holds flag and page and as the type of each element.
                    String myPost = JsonUtils.getString(reBody, "myPost");
                    String page = JsonUtils.getString(reBody, "page");
                    List<MyArticleModel> arg = JsonUtils.parseList(myPost, MyArticleModel.class);
                    PageModel pageModel = JsonUtils.parseObject(page, PageModel.class);
                    myArticleModel.setArticles(arg);
                    myArticleModel.setPage(pageModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myArticleModel;
    }

    /**
     * 关于
     */
    public static String getAboutText() {
        // Fetched through OkHttpUtil.getStringFromServer with the URL alone, so no base or session
        // parameters are sent. When flag is 0 the about field is returned; for any other flag the
        // raw reply string itself is returned; an IOException gives null.
        String str = null;
        try {
            String url = "https://api.studyapp.example/appPublic.go?method=about";
            str = OkHttpUtil.getStringFromServer(url);
            int flag = StringUtils.toInt(JsonUtils.getString(str, "flag"));
            if (flag == 0) {
                str = JsonUtils.getString(str, "about");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 版块
     */
    public static ArticleListModel getPlate(String forModuleId, int currentPage, int pageSize) {
        // forModuleId is put without an empty check, so a null id reaches OkHttpUtil as a null map
        // value. The result follows getMyPost: null on failure, flag set after any 2xx reply, list
        // and page only when the flag is 0.
        ArticleListModel articleListModel = null;

        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, currentPage, pageSize);
        params.put("forModuleId", forModuleId);
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        String reqUrl = "https://api.studyapp.example/appPublic.go?method=plate";
        Request request = OkHttpUtil.request(reqUrl, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                int flag;
                String reBody = response.body().string();
                String flagStr = JsonUtils.getString(reBody, "flag");
                flag = StringUtils.toInt(flagStr);
                articleListModel = new ArticleListModel();
                articleListModel.setFlag(flag);
                if (flag == 0) {
                    // The plate array holds ArticleListModel items and is stored inside a further
                    // ArticleListModel that also carries the flag and the page data.
                    String plate = JsonUtils.getString(reBody, "plate");
                    String page = JsonUtils.getString(reBody, "page");
                    List<ArticleListModel> arg = JsonUtils.parseList(plate, ArticleListModel.class);
                    PageModel pageModel = JsonUtils.parseObject(page, PageModel.class);
                    articleListModel.setArticleList(arg);
                    articleListModel.setPage(pageModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleListModel;
    }

    /**
     * 获取帖子详情
     */
    public static ArticleInfoAllModel getPostInfo(String forArticleId, int currentPage, int pageSize) {
        // One call fetches one page of a single article's detail: forArticleId names the article
        // and the page arguments travel in the base map. After a 2xx reply the flag is always set,
        // and only flag 0 fills in the post, its replies and the paging data.
        ArticleInfoAllModel articleInfoAllModel = null;

        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, currentPage, pageSize);
        params.put("forArticleId", forArticleId);
        String reqUrl = "https://api.studyapp.example/appPublic.go?method=getPostInfo";
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(reqUrl, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                int flag;
                String reBody = response.body().string();
                String flagStr = JsonUtils.getString(reBody, "flag");
                flag = StringUtils.toInt(flagStr);
                articleInfoAllModel = new ArticleInfoAllModel();
                articleInfoAllModel.setFlag(flag);
                if (flag == 0) {
                    // 获取具体数据
                    String postInfo = JsonUtils.getString(reBody, "postInfo");
                    String replyPostInfo = JsonUtils.getString(reBody, "replyPostInfo");
                    String page = JsonUtils.getString(reBody, "page");

                    PageModel pageModel = JsonUtils.parseObject(page, PageModel.class);
                    ArticleInfoModel articleInfoModel = JsonUtils.parseObject(postInfo, ArticleInfoModel.class);
                    // replyPostInfo is parsed as a list, while postInfo and page are single
                    // objects; all three are read from the same reply body independently.
                    List<ArticlePostModel> articlePostModel = JsonUtils.parseList(replyPostInfo, ArticlePostModel.class);

                    articleInfoAllModel.setPage(pageModel);
                    articleInfoAllModel.setPostInfo(articleInfoModel);
                    articleInfoAllModel.setReplyPostInfo(articlePostModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return articleInfoAllModel;
    }

    /**
     * 收藏
     */
    public static int collect(String cosId, String cosId1, String id, String type) {
        // cosId becomes the base map's id and type is added only when not empty; the other
        // arguments are not put into the request. The result is the server's flag, or -1 when no
        // flag was read.
        int flag = -1;

        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(cosId, 0, 0);
        if (!StringUtils.isEmpty(type)) {
            params.put("type", type);
        }

        String reqUrl = "https://api.studyapp.example/appMember.go?method=collection";
        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(reqUrl, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 发帖
     */
    public static HashMap<String, Object> postArticle(String forId, String forName, String title, String content,
                                            String filePaths[], String forModuleId) {
        // Returns a map instead of a model: after a readable reply it holds flag as an Integer and
        // forarticleId as a String, after any exception flag is -1 and forarticleId null, and
        // after a non-2xx status or an empty body it is empty, so callers must allow for a missing
        // flag key.
        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        params.put("title", title);
        params.put("content", content);
        // title, content and forModuleId are put without empty checks, so null arguments reach
        // OkHttpUtil as null map values.
        params.put("forModuleId", forModuleId);
        int totalFileSize = 0;
        // A null file list becomes an empty array, so a post without images still builds a body
        // and the size loop below runs zero times.
        if (filePaths == null)
            filePaths = new String[0];
        // Sums the sizes of the files for UploadProgressListener. For example files of 120000 and
        // 80000 bytes give totalFileSize 200000; File.length() returns 0 for a path that does not
        // exist, so such a path adds nothing to the total.
        for (int i=0;i < filePaths.length;i++) {
            totalFileSize = (int) (new File(filePaths[i]).length() + totalFileSize);
        }

        // The files are sent as "image/jpg" with a progress listener built from the total size,
        // unlike the other uploads here, which pass an OkHttpUtil media-type constant and no
        // listener.
        RequestBody requestBody = OkHttpUtil.requestBody(params, filePaths, "image/jpg", new UploadProgressListener(totalFileSize));
        String reqUrl = "https://api.studyapp.example/appMember.go?method=posting";
        // The request is built with OkHttp's builder so the Authorization header can be set; it is
        // still sent through OkHttpUtil.execute like the others.
        Request request = new Request.Builder()
                .header("Authorization", "Client-ID " + clientId)
                .url(reqUrl)
                .post(requestBody)
                .build();

        HashMap<String, Object> result = new HashMap<>();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    int flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
                    String forarticleId = JsonUtils.getString(reBody, "forarticleId");
                    result.put("flag", flag);
                    result.put("forarticleId", forarticleId);
                }
            }
        } catch (Exception e) {
            result.put("flag", -1);
            result.put("forarticleId", null);
        }

        return result;
    }

    /**
     * 回帖
     */
    public static int replyPost(String forId, String forName, String content,
                                            String forArticleId, String replyid,
                                            String filePaths[], String forModuleId) {
        // content, forArticleId, replyid under forArticleReplyId, and forModuleId are put without
        // empty checks. Returns the server's flag, or -1 after a non-2xx status or any exception;
        // exceptions are not printed.
        int flag = -1;

        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        params.put("content", content);
        params.put("forArticleId", forArticleId);
        params.put("forArticleReplyId", replyid);
        params.put("forModuleId", forModuleId);

        // filePaths is passed to OkHttpUtil as given with MEDIA_TYPE_MARKDOWN, and no progress
        // listener is attached, unlike postArticle.
        RequestBody requestBody = OkHttpUtil.requestBody(params, filePaths, OkHttpUtil.MEDIA_TYPE_MARKDOWN);
        String reqUrl = "https://api.studyapp.example/appMember.go?method=returnCard";
        // Built directly, like postArticle, so the same Authorization header carrying clientId
        // goes out with the reply.
        Request request = new Request.Builder()
                .header("Authorization", "Client-ID " + clientId)
                .url(reqUrl)
                .post(requestBody)
                .build();

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                // The complete reply is written to the debug log under logTag before its flag is
                // read.
                Log.d(logTag, reBody);
                flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
            }
        } catch (Exception e) {
            flag = -1;
        }

        return flag;
    }

    /**
     * 提交新闻类内容的评论、回复内容
     */
    public static int submitNewsComment(String chapterId, String contents) {
        // Sends to the same newsComments endpoint as submitComment but under different keys:
        // chapterId and contents here, against the base id and content there. Both fields are left
        // out when empty.
        int flag = -1;

        String url = "https://api.studyapp.example/appMember5.go?method=newsComments";

        HashMap<String, String> params = new HashMap<>();
        params = buildBaseParams(null, 0, 0);
        if (!StringUtils.isEmpty(chapterId))
            params.put("chapterId", chapterId);
        if (!StringUtils.isEmpty(contents))
            params.put("contents", contents);

        RequestBody requestBody = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, requestBody);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    // The flag is read only from a non-empty body; an empty body, a non-2xx status
                    // or an exception all keep the starting -1.
                    flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
                    Log.d("listenComments",reBody);
                }
            }
        } catch (Exception e) {
            flag = -1;
        }

        return flag;
    }

    /**
     * The whole reply is parsed into MemberActModle with only the base fields sent, so which
     * member is queried rests on the session fields buildBaseParams adds. A non-2xx status or any
     * exception gives null.
     */
    public static MemberActModle queryMemberAct(String id, String name) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember.go?method=queryMemberAct";
        params = buildBaseParams(null, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("postposte", reBody);
                MemberActModle memberActModle = JsonUtils.parseObject(reBody, MemberActModle.class);
                return memberActModle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断用户是否登录
     * @return -1 异常
     */
    public static int getLoginStatus(String id, String name) {
        // Sends only the base fields, so the answer depends on the token and secret key
        // buildBaseParams finds on the stored user. Returns the parsed flag, or -1 after a non-2xx
        // status or an exception, which is swallowed without printing.
        int flag = -1;

        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember.go?method=getLoginStatus";
        params = buildBaseParams(null, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);

        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                String flagStr = JsonUtils.getString(reBody, "flag");
                flag = StringUtils.toInt(flagStr);
            }
        } catch (Exception e) {

        }

        return flag;
    }

    /**
     * 按天分页获取听力课程
     */
    public static CosListenListModel queryListeningDay(int currentPage, int pageSize) {
        // The whole reply is parsed into CosListenListModel and returned; null means a non-2xx
        // status or a caught exception, so callers get no flag in that case and must test for null
        // first.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic2.go?method=queryListeningDay4Page";
        params = buildBaseParams(null, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("parts", reBody);
                CosListenListModel cosListenListModel = JsonUtils.parseObject(reBody, CosListenListModel.class);
                return cosListenListModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按难度等级获取听力课程
     */
    public static CosListenListModel queryListeningByLevel(String level, int currentPage, int pageSize) {
        // Same flow as queryListeningDay against another endpoint; level, when not empty, goes out
        // under the key levelsId, and the page values come from the arguments.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic2.go?method=queryListening4Page";
        params = buildBaseParams(null, currentPage,pageSize);
        if (!StringUtils.isEmpty(level))
            params.put("levelsId", level);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("CosListenListModel", reBody);
                CosListenListModel cosListenListModel = JsonUtils.parseObject(reBody, CosListenListModel.class);
                return cosListenListModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 练习列表
     */
    public static CosListenListModel getPracticeList(int currentPage, int pageSize) {
        // A practice list is returned in the same CosListenListModel type that the listening lists
        // use; null after a non-2xx status or an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember2.go?method=getIPractice";
        params = buildBaseParams(null, currentPage,pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("toMyPractice:", reBody);
                CosListenListModel cosListenListModel = JsonUtils.parseObject(reBody, CosListenListModel.class);
                return cosListenListModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取课程列表
     */
    public static CosCourseListModel getCourseList(String id, String name, int currentPage, int pageSize) {
        // Only the base fields and the page values are sent; the reply is parsed whole into
        // CosCourseListModel, with null for any failure.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember.go?method=getIOfCourse";
        params = buildBaseParams(null, currentPage,pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("collect", reBody);
                CosCourseListModel cosCourseListModel = JsonUtils.parseObject(reBody, CosCourseListModel.class);
                return cosCourseListModel;
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除收藏
     */
    public static int deleteCollection(String cosid) {
        // cosid becomes the base id and type is fixed at "1" for every call; isCollected sends
        // type "LISTENING" instead. Returns the flag, or -1 after a non-2xx status or an
        // exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember2.go?method=deleteMyCollection";
        params = buildBaseParams(cosid, 0,0);
        params.put("type", String.valueOf(1));
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        int flag = -1;
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                String flagStr = JsonUtils.getString(reBody, "flag");
                flag = StringUtils.toInt(flagStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 是否已经收藏
     */
    public static CollectionModel isCollected(String id, String name, String cosId) {
        // cosId becomes the base id and type is fixed at "LISTENING". The reply is parsed whole
        // into CollectionModel; null signals a non-2xx status or an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember2.go?method=isCollection";
        params = buildBaseParams(cosId, 0, 0);
        params.put("type",  "LISTENING");
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                CollectionModel collectionModel = JsonUtils.parseObject(reBody, CollectionModel.class);
                return collectionModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 更新课程播放次数
     */
    public static int updateListeningClicks(String listeningId, String cosId) {
        // Two ids go out: listeningId under the key id, and cosId, when not empty, under the key
        // listeningId. The flag is read with Integer.parseInt, so a missing or non-numeric flag
        // throws, is caught, and leaves the result at -1.
        int flag = -1;

        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic2.go?method=updateListeningClicks";
        params = buildBaseParams(listeningId, 0, 0);
        if (!StringUtils.isEmpty(cosId))
            params.put("listeningId", cosId);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("dayss", reBody);
                String flagStr = JsonUtils.getString(reBody, "flag");
                flag = Integer.parseInt(flagStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 开始练习
     */
    public static  PracticeobjectModel startPractice(String id, String name, int currentPage, int pageSize) {
        // The name argument, not id, becomes the base id for this request, with the page values
        // from the arguments; the reply is parsed whole into PracticeobjectModel, or null on
        // failure.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic3.go?method=startPractice";
        params = buildBaseParams(name, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("rebodyss", reBody);
                PracticeobjectModel practiceobjectModel = JsonUtils.parseObject(reBody, PracticeobjectModel.class);
                return practiceobjectModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查看练习结果
     */
    public static PracticeobjectModel getPracticeResult(String id, String name, String cid, int currentPage, int pageSize) {
        // cid becomes the base id. The body is logged only when not empty but is parsed either
        // way, so a 2xx reply with an empty body still goes through JsonUtils.parseObject.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember3.go?method=viewPracticeResult";
        params = buildBaseParams(cid, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("rebodysult", reBody);
                }
                PracticeobjectModel practiceobjectModel = JsonUtils.parseObject(reBody, PracticeobjectModel.class);
                return practiceobjectModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 分页获取练习
     */
    public static CosPracticeListModel queryPracticePage(String id, String type, int currentPage, int pageSize) {
        // id becomes the base id and type is added when not empty; the reply is parsed whole into
        // CosPracticeListModel, with null after a non-2xx status or an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic3.go?method=queryPractice4Page";
        params = buildBaseParams(id, currentPage, pageSize);
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("BTrebody:", reBody);
                }
                CosPracticeListModel cosPracticeListModel = JsonUtils.parseObject(reBody, CosPracticeListModel.class);
                return cosPracticeListModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 查看练习单词
     */
    public static PracticeobjectModel viewPracticeWord(String id, String name, String cosId) {
        // cosId becomes the base id and no page values beyond the zeros from the base map are
        // sent; null after any failure.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember3.go?method=viewPracticeWord";
        params = buildBaseParams(cosId, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("PracticeobjectModel:", reBody);
                }
                PracticeobjectModel practiceobjectModel = JsonUtils.parseObject(reBody, PracticeobjectModel.class);
                return practiceobjectModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 其他人的练习结果
     */
    public static PracticeobjectModel viewOtherPracticeResult(String id, String name, String memberId) {
        // The name argument becomes the base id and memberId, when not empty, goes out as
        // forMemberId; the reply is parsed whole into PracticeobjectModel.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic3.go?method=viewOtherPracticeResult";
        params = buildBaseParams(name, 0, 0);
        if (!StringUtils.isEmpty(memberId))
            params.put("forMemberId", memberId);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("rebodydet", reBody);
                }
                PracticeobjectModel practiceobjectModel = JsonUtils.parseObject(reBody, PracticeobjectModel.class);
                return practiceobjectModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传练习图片
     */
    public static int uploadPracticeIcon(String id, String name, String id1, String[] filePaths) {
        // id1 becomes the base id, and the files are attached with OkHttpUtil.MEDIA_TYPE_MARKDOWN.
        // Returns the flag read with StringUtils.toInt, or -1 after a non-2xx status or an
        // exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember3.go?method=uploadPracticeIcon";
        params = buildBaseParams(id1, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params, filePaths, OkHttpUtil.MEDIA_TYPE_MARKDOWN);
        Request request = OkHttpUtil.request(url, body);
        int flag = -1;
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("rebodyload", reBody);
                }
                String flagStr = JsonUtils.getString(reBody, "flag");
                flag = StringUtils.toInt(flagStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 上传语音
     * @param filePaths  音频
     */
    public static int uploadPracticeAudio(String userid, String userName,
                                          String id, int index, String filePaths[]) {
        // id becomes the base id and index is always sent as its decimal string, including 0. The
        // audio files are attached with OkHttpUtil.MEDIA_TYPE_AUDIO; the result is the server's
        // flag, or -1 after a non-2xx status or an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember3.go?method=uploadPracticeAudio";
        params = buildBaseParams(id, 0, 0);
        params.put("index", String.valueOf(index));

        RequestBody body = OkHttpUtil.requestBody(params, filePaths, OkHttpUtil.MEDIA_TYPE_AUDIO);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("rebodyaio", reBody);
                }
                String flagStr = JsonUtils.getString(reBody, "flag");
                return StringUtils.toInt(flagStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 我的练习列表
     */
    public static CosListenListModel queryMyPracticePage(String id, String name, int currentPage, int pageSize) {
        // No id is sent, so the list is chosen by the session fields and the page values; the
        // reply is parsed whole into CosListenListModel, or null on failure.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember3.go?method=queryMyPractice4Page";
        params = buildBaseParams(null, currentPage, pageSize);

        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("rebodyaa", reBody);
                }
                CosListenListModel cosListenListModel = JsonUtils.parseObject(reBody, CosListenListModel.class);
                return cosListenListModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 课程练习列表
     */
    public static PracticeobjectModel queryPracticeDetailPage(String id, int currentPage, int pageSize) {
        // id becomes the base id and the page values select the page; the reply is parsed whole
        // into PracticeobjectModel, or null after a non-2xx status or an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic3.go?method=queryPracticeDetail4Page";
        params = buildBaseParams(id, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("rebodyall", reBody);
                }
                PracticeobjectModel practiceobjectModel = JsonUtils.parseObject(reBody, PracticeobjectModel.class);
                return practiceobjectModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取练习等级
     */
    public static AdvandedModel viewPracticeLevels() {
        // Sends only the base fields; the reply is parsed whole into AdvandedModel, or null after
        // a non-2xx status or an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic3.go?method=viewPracticeLevels";
        params = buildBaseParams(null, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("advRebody", reBody);
                }
                AdvandedModel advandedModel = JsonUtils.parseObject(reBody, AdvandedModel.class);
                return advandedModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取听力列表
     */
    public static ListenMainModel queryListeningList(String name, String id) {
        // From here on many methods create an empty model before the call: a 2xx reply returns the
        // parsed body in its place, an exception returns it with flag -2, and a non-2xx status
        // returns it as constructed. The result is therefore not null unless JsonUtils.parseObject
        // itself gives null.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic5.go?method=queryListening4List";
        params = buildBaseParams(null, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        ListenMainModel listenMainModel = new ListenMainModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("listmain", reBody);
                listenMainModel = JsonUtils.parseObject(reBody, ListenMainModel.class);
                return listenMainModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            listenMainModel.setFlag(-2);
        }
        return listenMainModel;
    }

    /**
     * 获取听力系列
     */
    public static ListeningCampModel queryListeningSeries(String time, String name, String id) {
        // The time argument becomes the base id; otherwise the same pre-built-model flow as
        // queryListeningList, with flag -2 after an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic4.go?method=queryListeningSeries4List";
        params = buildBaseParams(time, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        ListeningCampModel listeningCampModel = new ListeningCampModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("listser", reBody);
                listeningCampModel = JsonUtils.parseObject(reBody, ListeningCampModel.class);
                return listeningCampModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            listeningCampModel.setFlag(-2);
        }

        return listeningCampModel;
    }

    /**
     * 分页获取听力
     */
    public static CosListenListModel queryListeningPage(String time, int currentPage, int pageSize, String name, String id) {
        // The time argument becomes the base id and the page values come from the arguments; an
        // exception returns the empty model with flag -2.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic4.go?method=queryListening4Page";
        params = buildBaseParams(time, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        CosListenListModel cosListenListModel = new CosListenListModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("listpage", reBody);
                cosListenListModel = JsonUtils.parseObject(reBody, CosListenListModel.class);
                return cosListenListModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cosListenListModel.setFlag(-2);
        }

        return cosListenListModel;
    }

    /**
     * 获取听力训练营列表
     */
    public static ListeningCampModel queryListeningCampList(String id, String name) {
        // Sends only the base fields; the pre-built ListeningCampModel is returned with flag -2
        // after an exception and as constructed after a non-2xx status.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic4.go?method=queryListeningCamp4List";
        params = buildBaseParams(null, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        ListeningCampModel listeningCampModel = new ListeningCampModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("listcamp", reBody);
                listeningCampModel = JsonUtils.parseObject(reBody, ListeningCampModel.class);
                return listeningCampModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            listeningCampModel.setFlag(-2);
        }
        return listeningCampModel;
    }

    /**
     * Same pre-built-model flow with TraniningModel and only the base fields; flag -2 marks an
     * exception.
     */
    public static TraniningModel queryHomePage() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic4.go?method=queryHomePage";
        params = buildBaseParams(null, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        TraniningModel traniningModel = new TraniningModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("listCourse", reBody);
                traniningModel = JsonUtils.parseObject(reBody, TraniningModel.class);
                return traniningModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            traniningModel.setFlag(-2);
        }
        return traniningModel;
    }

    /**
     * id becomes the base id; TvPractiseModel is parsed from the whole reply, with flag -2 on the
     * pre-built model after an exception.
     */
    public static TvPractiseModel queryPracticeSerial(String id) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember5.go?method=queryPracticeSerial";
        params = buildBaseParams(id, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        TvPractiseModel practiseModel = new TvPractiseModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("Single", reBody);
                practiseModel = JsonUtils.parseObject(reBody, TvPractiseModel.class);
                return practiseModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            practiseModel.setFlag(-2);
        }
        return practiseModel;
    }

    /**
     * id becomes the base id and the page values come from the arguments; the pre-built
     * TvOutlineModel gets flag -2 after an exception.
     */
    public static TvOutlineModel queryPracticeList(String id, int currentPage, int pageSize, String name, String time) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic4.go?method=queryPractice4List";
        params = buildBaseParams(id, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        TvOutlineModel tvOutlineModel = new TvOutlineModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("TvOutlineModel", reBody);
                tvOutlineModel = JsonUtils.parseObject(reBody, TvOutlineModel.class);
                return tvOutlineModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvOutlineModel.setFlag(-2);
        }
        return tvOutlineModel;
    }

    /**
     * id becomes the base id; the pre-built TvPractiseListModel gets flag -2 after an exception
     * and is returned as constructed after a non-2xx status.
     */
    public static TvPractiseListModel queryPractice(String id) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember5.go?method=queryPractice";
        params = buildBaseParams(id, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        TvPractiseListModel tvPractiseListModel = new TvPractiseListModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("toQueryOutlineBySingle", reBody);
                tvPractiseListModel = JsonUtils.parseObject(reBody, TvPractiseListModel.class);
                return tvPractiseListModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvPractiseListModel.setFlag(-2);
        }
        return tvPractiseListModel;
    }

    /**
     * The response is neither checked nor read, and 0 is returned whether the request succeeded,
     * got an error status or threw; a thrown exception is only printed.
     */
    public static int logout() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic.go?method=logoutApp";
        params = buildBaseParams(null, 0, 0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);

        try {
            Response response = OkHttpUtil.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 日话资讯
     */
    public static PubArticleModel queryInquiryMore(int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        // The URL comes from ApiConstants rather than a literal. Unlike the -2 methods, an
        // exception returns the pre-built PubArticleModel without setting any flag, so it is
        // indistinguishable from a non-2xx result.
        String url_query_news = ApiConstants.QUERY_NEWS_PAGE_URL;
        params = buildBaseParams(null, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url_query_news, body);
        PubArticleModel pubArticleModel = new PubArticleModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("toQueryInquiryMore", reBody);
                pubArticleModel = JsonUtils.parseObject(reBody, PubArticleModel.class);
                return pubArticleModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pubArticleModel;
    }

    /**
     * Same flow as queryInquiryMore with the content URL from ApiConstants and id as the base id;
     * no flag is set on the pre-built model after an exception.
     */
    public static PubArticleModel queryIqure(String id, int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url_query_news = ApiConstants.QUERY_NEWS_CONTENT_URL;
        params = buildBaseParams(id, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url_query_news, body);
        PubArticleModel pubArticleModel = new PubArticleModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("iqure", reBody);
                pubArticleModel = JsonUtils.parseObject(reBody, PubArticleModel.class);
                return pubArticleModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pubArticleModel;
    }

    /**
     * id becomes the base id and conents, when not empty, goes out under the key content. The flag
     * is parsed before the body is checked for emptiness; exceptions are swallowed without
     * printing and give -1.
     */
    public static int submitComment(String id, String conents) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember5.go?method=newsComments";
        params = buildBaseParams(id, 0, 0);
        if (!StringUtils.isEmpty(conents))
            params.put("content", conents);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                int flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("listenComments",reBody);
                }
                return flag;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * isStart is put without an empty check. Unlike most pre-built-model methods, an exception
     * here sets flag -1 rather than -2 on the empty ToppicMainModel.
     */
    public static ToppicMainModel queryTalkHome(String isStart) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic6.go?method=queryTalkHomePage";
        params = buildBaseParams(null, 0, 0);
        params.put("isStart", isStart);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        ToppicMainModel topicMainModel = new ToppicMainModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("ToppicMainModel",reBody);
                topicMainModel = JsonUtils.parseObject(reBody, ToppicMainModel.class);
                return topicMainModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            topicMainModel.setFlag(-1);
        }

        return topicMainModel;
    }

    /**
     * Sends the base fields and page values; the reply is parsed whole into TalkDayModel, and null
     * stands for a non-2xx status or an exception.
     */
    public static TalkDayModel queryTalkDay(int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic6.go?method=queryTalkDay4Page";
        params = buildBaseParams(null, currentPage, pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("talkday",reBody);
                TalkDayModel talkDayModel = JsonUtils.parseObject(reBody, TalkDayModel.class);
                return talkDayModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The reply is parsed whole into TalkForecastModel without logging; null after a non-2xx
     * status or an exception.
     */
    public static TalkForecastModel queryTalkForecast( int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic6.go?method=queryTalkForecast4Page";
        params = buildBaseParams(null, currentPage,pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                TalkForecastModel talkForecastModel = JsonUtils.parseObject(reBody, TalkForecastModel.class);
                return talkForecastModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * id is sent under the key part without an empty check, and name, when not empty, under the
     * key type; the base id stays unset. Null after any failure.
     */
    public static TalkDayModel queryTalkPage(String id, String name, int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic6.go?method=queryTalk4Page";
        params = buildBaseParams(null, currentPage,pageSize);
        params.put("part", id);
        if (!StringUtils.isEmpty(name))
            params.put("type", name);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("talkpart",reBody);
                TalkDayModel talkDayModel = JsonUtils.parseObject(reBody, TalkDayModel.class);
                return talkDayModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * id, when not empty, is sent under the key part rather than as the base id; the reply is
     * parsed whole into PracticeTypeModel, or null on failure.
     */
    public static PracticeTypeModel queryPracticeType(String id) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic6.go?method=queryPracticeType4List";
        params = buildBaseParams(null, 0, 0);
        if (!StringUtils.isEmpty(id))
            params.put("part", id);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("talktype",reBody);
                PracticeTypeModel practiceTypeModel = JsonUtils.parseObject(reBody, PracticeTypeModel.class);
                return practiceTypeModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Here id does become the base id, and name, when not empty, is sent under the key part; the
     * reply is parsed into TalkDayModel, or null on failure.
     */
    public static TalkDayModel queryTalkForecastRel(String id ,String name, int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic6.go?method=queryTalkForecastRel4Page";
        params = buildBaseParams(id, currentPage,pageSize);
        if (!StringUtils.isEmpty(name))
            params.put("part", name);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                TalkDayModel talkDayModel = JsonUtils.parseObject(reBody, TalkDayModel.class);
                return talkDayModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * id becomes the base id and the page values come from the arguments; the reply is parsed
     * whole into TalkResultModel, or null after a non-2xx status or an exception.
     */
    public static TalkResultModel viewTalkSample( String id, int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic6.go?method=viewTalkSample";
        params = buildBaseParams(id, currentPage,pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("talkdetail",reBody);
                TalkResultModel talkResultModel = JsonUtils.parseObject(reBody, TalkResultModel.class);
                return talkResultModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * id becomes the base id; text and time are sent under their own names and s under the key
     * device, each only when not empty. The files use OkHttpUtil.MEDIA_TYPE_MARKDOWN, and the
     * result is the flag, or -1 after a non-2xx status or an exception.
     */
    public static int uploadTalkAudio(String id, String text, String time, String s, String[] filePaths) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember6.go?method=uploadTalkAudio";
        params = buildBaseParams(id, 0, 0);
        if (!StringUtils.isEmpty(text))
            params.put("text", text);
        if (!StringUtils.isEmpty(time))
            params.put("time", time);
        if (!StringUtils.isEmpty(s))
            params.put("device", s);

        RequestBody body = OkHttpUtil.requestBody(params, filePaths, OkHttpUtil.MEDIA_TYPE_MARKDOWN);
        Request request = OkHttpUtil.request(url, body);
        int flagInt = -1;
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                String flag = JsonUtils.getString(reBody, "flag");
                flagInt = StringUtils.toInt(flag);
                Log.d("falgs", flagInt + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flagInt;
    }

    /**
     * id becomes the base id with the page values from the arguments; the pre-built TalkAttModel
     * gets flag -2 after an exception.
     */
    public static TalkAttModel viewTalkResult(String id, int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember6.go?method=viewTalkResult";
        params = buildBaseParams(id, currentPage,pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        TalkAttModel talkAttModel = new TalkAttModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("talkres",reBody);
                talkAttModel = JsonUtils.parseObject(reBody, TalkAttModel.class);
                return talkAttModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            talkAttModel.setFlag(-2);
        }
        return talkAttModel;
    }

    /**
     * Same pre-built TalkAttModel flow as viewTalkResult against the comment-paging endpoint; flag
     * -2 marks an exception.
     */
    public static TalkAttModel queryTalkComment(String id, int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember6.go?method=queryTalkComment4Page";
        params = buildBaseParams(id, currentPage,pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        TalkAttModel talkAttModel = new TalkAttModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("talkcoml",reBody);
                talkAttModel = JsonUtils.parseObject(reBody, TalkAttModel.class);
                return talkAttModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            talkAttModel.setFlag(-2);
        }

        return talkAttModel;
    }

    /**
     * id becomes the base id and conens is put under content without an empty check. The flag is
     * parsed before the body is checked; exceptions are swallowed without printing and give -1.
     */
    public static int addComment(String id, String conens) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember6.go?method=addComment";
        params = buildBaseParams(id, 0,0);
        params.put("content",conens);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                int flag = StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
                if (!StringUtils.isEmpty(reBody)) {
                    Log.d("talksend",reBody);
                }
                return flag;
            }
        } catch (Exception e) {

        }
        return  -1;
    }

    /**
     * No id is sent, so the page of the user's own items is chosen by the session fields; an
     * exception leaves flag -2 on the pre-built TalkAttModel.
     */
    public static TalkAttModel queryMyTalk( int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember6.go?method=queryMyTalk4Page";
        params = buildBaseParams(null, currentPage,pageSize);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        TalkAttModel talkAttModel = new TalkAttModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("talkmy",reBody);
                talkAttModel = JsonUtils.parseObject(reBody, TalkAttModel.class);
                return talkAttModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            talkAttModel.setFlag(-2);
        }
        return talkAttModel;
    }

    /**
     * id becomes the base id; the reply's flag is returned directly, or -1 after a non-2xx status
     * or a swallowed exception.
     */
    public static int verifyPraise(String id) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic6.go?method=verifyPraise";
        params = buildBaseParams(id, 0,0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("talkprac",reBody);
                return  StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
            }
        } catch (Exception e) {

        }
        return  -1;
    }

    /**
     * First of the methods that start from buildSignedParams, so the request also carries param
     * and zone. An exception returns the pre-built WordPlanModel with flag -1.
     */
    public static WordPlanModel getWordPlan() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic8.go?method=queryWordHomePage";
        params = buildSignedParams(null, 0,0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        WordPlanModel wordPlanModel = new WordPlanModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("wordplan",reBody);
                wordPlanModel = JsonUtils.parseObject(reBody, WordPlanModel.class);
                return wordPlanModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            wordPlanModel.setFlag(-1);
        }
        return wordPlanModel;
    }

    /**
     * 设置新单词计划
     */
    public static WordPlanModel setWordPlan() {
        // Sends only the signed base fields; the parsed WordPlanModel is returned, or the
        // pre-built one with flag -1 after an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=setWordPlan";
        params = buildSignedParams(null, 0,0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        WordPlanModel wordPlanModel = new WordPlanModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("wordplan1",reBody);
                wordPlanModel = JsonUtils.parseObject(reBody, WordPlanModel.class);
                return wordPlanModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            wordPlanModel.setFlag(-1);
        }
        return wordPlanModel;
    }

    /**
     * type is sent when not empty and number always, so 0 goes out as "0". Returns the flag, or -1
     * after a non-2xx status or a swallowed exception.
     */
    public static int saveWordPlan(String type, int number) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=saveWordPlan";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        params.put("number", String.valueOf(number));
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("wordsaplay",reBody);
                return StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * day is sent as currentNum on every call and id, when not empty, as forWordTopicGroupId; an
     * exception returns the pre-built WordStartModel with flag -1.
     */
    public static WordStartModel startStudy(int day, String id) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=startStudy";
        params = buildSignedParams(null, 0,0);
        params.put("currentNum", String.valueOf(day));
        if (!StringUtils.isEmpty(id))
            params.put("forWordTopicGroupId", id);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        WordStartModel wordStartModel = new WordStartModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("read",reBody);
                wordStartModel = JsonUtils.parseObject(reBody, WordStartModel.class);
                return wordStartModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            wordStartModel.setFlag(-1);
        }
        return wordStartModel;
    }

    /**
     * Maps each argument to its key, each sent only when not empty: ans to forWordTopicId, grounp
     * to forWordTopicGroupId, ans1 to userAnswer, type to type and give to isGiveUp; day always
     * goes out as currentNum. An exception gives the pre-built model with flag -1.
     */
    public static WordResultModel saveWordTopicResult(String ans, String grounp, String ans1,
                                                      int day, String type, String give) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=saveWordTopicResult";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(ans))
            params.put("forWordTopicId", ans);
        if (!StringUtils.isEmpty(grounp))
            params.put("forWordTopicGroupId", grounp);
        if (!StringUtils.isEmpty(ans1))
            params.put("userAnswer", ans1);
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        if (!StringUtils.isEmpty(give))
            params.put("isGiveUp", give);
        params.put("currentNum", String.valueOf(day));
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        WordResultModel wordResultModel = new WordResultModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("readc",reBody);
                wordResultModel = JsonUtils.parseObject(reBody, WordResultModel.class);
                return wordResultModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            wordResultModel.setFlag(-1);
        }
        return wordResultModel;
    }

    /**
     * id, when not empty, is sent as cosWordId. Returns the flag, or -1 after a non-2xx status or
     * a swallowed exception.
     */
    public static int deleteWordStudy(String id) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=deleteWrodStudy";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(id))
            params.put("cosWordId", id);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("readno",reBody);
                return StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 保存单词关注
     */
    public static int saveWordStudyFocus(String id) {
        // Same request shape as deleteWordStudy against the focus endpoint; the body is read and
        // its flag parsed in one expression, with -1 for any failure.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=saveWrodStudyFocus";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(id))
            params.put("cosWordId", id);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                return StringUtils.toInt(JsonUtils.getString(response.body().string(), "flag"));
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * Sent only when not empty: id as cosWordId, id1 as cosWordTopicId, info as content, who as
     * contact and because as type. Returns the flag, or -1 after a non-2xx status or a swallowed
     * exception.
     */
    public static int saveWordTopicErrorInfo(String id, String id1, String info, String who, String because) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=saveWrodTopicErrorInfo";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(id))
            params.put("cosWordId", id);
        if (!StringUtils.isEmpty(id1))
            params.put("cosWordTopicId", id1);
        if (!StringUtils.isEmpty(info))
            params.put("content", info);
        if (!StringUtils.isEmpty(who))
            params.put("contact", who);
        if (!StringUtils.isEmpty(because))
            params.put("type", because);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                return StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 学习详情
     */
    public static  CosWordModel viewWordTopicResult(String id) {
        // id, when not empty, is sent as forWordTopicGroupId; the pre-built CosWordModel gets flag
        // -1 after an exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=viewWordTopicResult";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(id))
            params.put("forWordTopicGroupId", id);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        CosWordModel cosWordModel = new CosWordModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("group",reBody);
                cosWordModel = JsonUtils.parseObject(reBody, CosWordModel.class);
                return cosWordModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cosWordModel.setFlag(-1);
        }
        return cosWordModel;
    }

    /**
     * The day argument, when not empty, is sent as cosWordId, and the page values travel in the
     * signed map. Unlike viewWordTopicResult, an exception sets flag -2 on the pre-built model.
     */
    public static  CosWordModel viewWordTopicDetail( String day, int currentPage, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=viewWordTopicDetail";
        params = buildSignedParams(null, currentPage,pageSize);
        if (!StringUtils.isEmpty(day))
            params.put("cosWordId", day);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        CosWordModel cosWordModel = new CosWordModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("TopicDetail",reBody);
                cosWordModel = JsonUtils.parseObject(reBody, CosWordModel.class);
                return cosWordModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cosWordModel.setFlag(-2);
        }
        return cosWordModel;
    }

    /**
     * 单词详情
     */
    public static  CosWordMeaningModel viewWordMeaning(String id) {
        // id, when not empty, is sent as cosWordId; the reply is parsed without logging, and an
        // exception leaves flag -2 on the pre-built CosWordMeaningModel.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=viewWordMeaning";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(id))
            params.put("cosWordId", id);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        CosWordMeaningModel cosWordModel = new CosWordMeaningModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                cosWordModel = JsonUtils.parseObject(reBody, CosWordMeaningModel.class);
                return cosWordModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cosWordModel.setFlag(-2);
        }
        return cosWordModel;
    }

    /**
     * 分页获取学习的单词
     */
    public static  CosWordModel queryWordStudyPage(String id, int currentPage, int pageSize) {
        // id, when not empty, is sent under the key type, with the page values in the signed map;
        // an exception gives the pre-built CosWordModel with flag -1.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=queryWordStudy4Page";
        params = buildSignedParams(null, currentPage,pageSize);
        if (!StringUtils.isEmpty(id))
            params.put("type", id);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        CosWordModel cosWordModel = new CosWordModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("readmy",reBody);
                cosWordModel = JsonUtils.parseObject(reBody, CosWordModel.class);
                return cosWordModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cosWordModel.setFlag(-1);
        }
        return cosWordModel;
    }

    /**
     * 取消学习单词
     */
    public static  int cancelWordStudy(String id, String id1) {
        // id is sent as cosWordId and id1 as type, each only when not empty. Returns the flag, or
        // -1 after a non-2xx status or a swallowed exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=cancelWordStudy";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(id))
            params.put("cosWordId", id);
        if (!StringUtils.isEmpty(id1))
            params.put("type", id1);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("cancal",reBody);
                return StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 查看我的打卡
     */
    public static CosWordSignModel viewMySign() {
        // Sends only the signed base fields; an exception returns the pre-built CosWordSignModel
        // with flag -2.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=viewMySign";
        params = buildSignedParams(null, 0,0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        CosWordSignModel cosWordSignModel = new CosWordSignModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("readca",reBody);
                cosWordSignModel = JsonUtils.parseObject(reBody, CosWordSignModel.class);
                return cosWordSignModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cosWordSignModel.setFlag(-2);
        }
        return cosWordSignModel;
    }

    /**
     * 提交今日打卡
     */
    public static  int saveWordSign() {
        // Sends only the signed base fields and returns the reply's flag, or -1 after a non-2xx
        // status or a swallowed exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=saveWordSign";
        params = buildSignedParams(null, 0,0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("commit",reBody);
                return StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * Only the signed base fields are sent; the arguments are not put into the map. A 2xx reply
     * returns the parse result directly, and an exception returns the pre-built model with flag
     * -2.
     */
    public static  ListenMainModel queryListening(String id, String id1) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appPublic8.go?method=queryListening";
        params = buildSignedParams(null, 0,0);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        ListenMainModel listenMainModel = new ListenMainModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                return JsonUtils.parseObject(reBody, ListenMainModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listenMainModel.setFlag(-2);
        }
        return listenMainModel;
    }

    /**
     * 设置语言
     */
    public static  int setWordTopicTemplateLanguage(String language) {
        // language, when not empty, is sent under its own key on top of the signed fields. Returns
        // the flag, or -1 after a non-2xx status or a swallowed exception.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember.go?method=setWordTopicTemplateLanguage";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(language))
            params.put("language", language);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("sanguage",reBody);
                return StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 查看词义详情
     */
    public static CosWordMeaningModel viewWordMeaningDetail(String id, String id1) {
        // id is sent as cosWordId and id1 as cosWordMeaningId, each only when not empty; an
        // exception returns the pre-built CosWordMeaningModel with flag -1.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=viewWordMeaningDetail";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(id))
            params.put("cosWordId", id);
        if (!StringUtils.isEmpty(id1))
            params.put("cosWordMeaningId", id1);
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        CosWordMeaningModel meaningModel = new CosWordMeaningModel();
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                String reBody = response.body().string();
                Log.d("meaningModel",reBody);
                meaningModel = JsonUtils.parseObject(reBody, CosWordMeaningModel.class);
                return meaningModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            meaningModel.setFlag(-1);
        }
        return meaningModel;
    }

    /**
     * id, when not empty, is sent as forWordTopicGroupId, and currentNum only when greater than
     * zero: 3 goes out as "3", while 0 or a negative number leaves the key out. Returns the flag,
     * or -1 after any failure.
     */
    public static  int updateWordTopicStatus(String id, int currentNum) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.studyapp.example/appMember8.go?method=updateWordTopicStatus";
        params = buildSignedParams(null, 0,0);
        if (!StringUtils.isEmpty(id))
            params.put("forWordTopicGroupId", id);
        if (currentNum > 0)
            params.put("currentNum", String.valueOf(currentNum));
        RequestBody body = OkHttpUtil.requestBody(params);
        Request request = OkHttpUtil.request(url, body);
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                return StringUtils.toInt(JsonUtils.getString(response.body().string(), "flag"));
            }
        } catch (Exception e) {

        }
        return -1;
    }
}
