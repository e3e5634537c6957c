/*
 * Gives the app's course, corpus, study-abroad, forum and account screens one static entry point
 * to the server. Account, forum and collection calls pass their arguments straight to ServerApi.
 * The other calls share one pipeline. buildParams starts from ServerApi.buildBaseParams and adds
 * the caller's token and secretKey. post then sends the map as a form POST and returns the body
 * text or null. Finally, parse maps that text onto a model class, or flag reads its numeric flag.
 * post, parse and flag turn a failed request or unreadable body into null, or -1 for flag, rather
 * than throwing, so callers must check the result.
 */
package cn.vallador.bon.api;

import android.util.Log;

import cn.vallador.bon.model.ArticleInfoAllModel;
import cn.vallador.bon.model.ArticleListModel;
import cn.vallador.bon.model.CorpusLevelsModel;
import cn.vallador.bon.model.CorpusModel;
import cn.vallador.bon.model.CosCourseType;
import cn.vallador.bon.model.CosPracticeListVo2;
import cn.vallador.bon.model.CourseChapterModel;
import cn.vallador.bon.model.CourseCommentModel;
import cn.vallador.bon.model.FoundModel;
import cn.vallador.bon.model.MemberActModle;
import cn.vallador.bon.model.MyArticleModel;
import cn.vallador.bon.model.MyCourseChapterModel;
import cn.vallador.bon.model.MyCourseModel;
import cn.vallador.bon.model.SchoolInfoModel;
import cn.vallador.bon.model.StudyAbroadModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Response;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.json.JsonUtils;

import java.util.HashMap;

/**
 * 课程、语料、留学、论坛和账号页面用的接口。与 ServerApi 相同的接口直接调用 ServerApi。
 */
public class ArticleApi {
    /**
     * Tag under which post logs each successful response body.
     */
    private static final String logTag = ArticleApi.class.getSimpleName();

    /** 论坛列表默认每页条数 */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * 登录
     */
    public static UserInfoModel login(String phone, String password) {
        return ServerApi.login(phone, password);
    }

    /**
     * 手机号注册
     */
    public static UserInfoModel register(String phone, String password, String nickName) {
        // Only phone, password and nickname are sent; the three remaining ServerApi arguments are
        // always null here.
        return ServerApi.register(phone, password, nickName, null, null, null);
    }

    /**
     * 获取短信验证码
     */
    public static VerificationCodeModel getVerificationCode(String phone, String type) {
        return ServerApi.getVerificationCode(phone, type);
    }

    /**
     * 获取注册验证码
     */
    public static VerificationCodeModel sendVerificationCode(String phone, String type) {
        // Forwards to the same ServerApi call as getVerificationCode with the same arguments, so
        // any difference between the two comes only from the type the caller passes.
        return ServerApi.getVerificationCode(phone, type);
    }

    /**
     * 校验验证码
     */
    public static Integer verifyCode(int code, String phone) {
        // The third ServerApi argument is always null from this entry point.
        return ServerApi.verifyVerificationCode(code, phone, null);
    }

    /**
     * 重置密码
     */
    public static Integer resetPassword(String phone, String password) {
        return ServerApi.findPassword(phone, password);
    }

    /**
     * 判断用户是否登录
     */
    public static Integer checkLoginStatus(String token, String secretKey) {
        return ServerApi.getLoginStatus(token, secretKey);
    }

    /**
     * 会员行为（收藏、练习、发帖数）
     */
    public static MemberActModle getMemberAct(String token, String secretKey) {
        return ServerApi.queryMemberAct(token, secretKey);
    }

    /**
     * 上传头像，返回头像地址
     */
    public static String uploadImages(String token, String secretKey, String[] files) {
        return ServerApi.replaceIcon(token, secretKey, files);
    }

    /**
     * 版块帖子列表
     */
    public static ArticleListModel getArticleList(String moduleId, int page, int pageSize) {
        return ServerApi.getPlate(moduleId, page, pageSize);
    }

    /**
     * Overload that always asks for DEFAULT_PAGE_SIZE, 20 posts per page.
     */
    public static ArticleListModel getArticleList(String moduleId, int page) {
        return getArticleList(moduleId, page, DEFAULT_PAGE_SIZE);
    }

    /**
     * 帖子详情与回复
     */
    public static ArticleInfoAllModel getArticleInfo(String articleId, int page, int pageSize) {
        return ServerApi.getPostInfo(articleId, page, pageSize);
    }

    /**
     * 我的帖子
     */
    public static MyArticleModel getMyArticles(String token, String secretKey, String forArticleId,
                                               int page, int pageSize) {
        return ServerApi.getMyPost(token, secretKey, forArticleId, page, pageSize);
    }

    /**
     * 回帖
     */
    public static int replyArticle(String token, String secretKey, String content, String articleId,
                                   String replyId, String[] filePaths, String moduleId) {
        return ServerApi.replyPost(token, secretKey, content, articleId, replyId, filePaths, moduleId);
    }

    /**
     * 收藏（type 1 听力，2 课程）
     */
    public static Integer addCollection(String id, String token, String secretKey, String type) {
        return ServerApi.collect(id, token, secretKey, type);
    }

    /**
     * 我的课程
     */
    public static MyCourseModel getMyCourses(String token, String secretKey, int page, int pageSize) {
        String url = "https://api.studyapp.example/appMember.go?method=getIOfCourse";
        // Member endpoint with no item id, so id is null and both token and secretKey are added
        // when non-empty; a failed request or unparsable body yields null.
        return parse(post(url, buildParams(null, page, pageSize, token, secretKey)), MyCourseModel.class);
    }

    /**
     * 我的练习
     */
    public static CosPracticeListVo2 getMyPractice(String token, String secretKey, int page, int pageSize) {
        String url = "https://api.studyapp.example/appMember3.go?method=queryMyPractice4Page";
        return parse(post(url, buildParams(null, page, pageSize, token, secretKey)), CosPracticeListVo2.class);
    }

    /**
     * 一组练习的分页列表
     */
    public static CosPracticeListVo2 getPracticeList(String practiceId, int page, int pageSize, String token) {
        String url = "https://api.studyapp.example/appPublic3.go?method=queryPractice4Page";
        // Sends the practice id and token but a null secretKey, so only the token is added; any
        // secretKey entry already in the base parameters stays as it is.
        return parse(post(url, buildParams(practiceId, page, pageSize, token, null)), CosPracticeListVo2.class);
    }

    /**
     * 发现页：条幅、语料、课程、练习
     */
    public static FoundModel getFound() {
        String url = "https://api.studyapp.example/appPublic.go?method=found";
        // The discovery page is unpaged and anonymous: id is null, page and pageSize are 0, and no
        // credentials are added on top of the base parameters.
        return parse(post(url, buildParams(null, 0, 0, null, null)), FoundModel.class);
    }

    /**
     * 课程详情（含章节、评论、相关课程），chapterId 为空时取整个课程
     */
    public static CosCourseType getCourseDetail(String courseId, String chapterId, String token) {
        String url = "https://api.studyapp.example/appPublic.go?method=getCourseDetail";
        HashMap<String, String> params = buildParams(courseId, 0, 0, token, null);
        // An empty or null chapterId is left out of the map altogether rather than sent as an
        // empty value.
        if (!StringUtils.isEmpty(chapterId))
            params.put("chapterId", chapterId);
        return parse(post(url, params), CosCourseType.class);
    }

    /**
     * 课程或章节的评论分页
     */
    public static CourseCommentModel getCourseComments(String id, int page, int pageSize) {
        String url = "https://api.studyapp.example/appPublic.go?method=getCourseComments";
        // id fills the shared id slot whether it names a course or a chapter; no credentials are
        // sent.
        return parse(post(url, buildParams(id, page, pageSize, null, null)), CourseCommentModel.class);
    }

    /**
     * 课程的章节列表
     */
    public static MyCourseChapterModel getCourseChapters(String courseId) {
        String url = "https://api.studyapp.example/appPublic.go?method=getCourseChapters";
        return parse(post(url, buildParams(courseId, 0, 0, null, null)), MyCourseChapterModel.class);
    }

    /**
     * 章节详情与一页评论
     */
    public static CourseChapterModel getCourseChapter(String chapterId, String type, int page, int pageSize) {
        String url = "https://api.studyapp.example/appPublic.go?method=getCourseChapter";
        HashMap<String, String> params = buildParams(chapterId, page, pageSize, null, null);
        // type joins the form only when non-empty, the same way chapterId does in getCourseDetail.
        if (!StringUtils.isEmpty(type))
            params.put("type", type);
        return parse(post(url, params), CourseChapterModel.class);
    }

    /**
     * 评论章节
     */
    public static Integer postComment(String token, String secretKey, String content, String chapterId) {
        String url = "https://api.studyapp.example/appMember.go?method=postComment";
        // The chapter id goes in the shared id slot; page and pageSize are 0 because nothing is
        // paged.
        HashMap<String, String> params = buildParams(chapterId, 0, 0, token, secretKey);
        params.put("content", content);
        // Returns the server's flag, or -1 when the request fails or the body cannot be read.
        return flag(post(url, params));
    }

    /**
     * 语料分类下的级别
     */
    public static CorpusLevelsModel getCorpusLevels(String typeId) {
        String url = "https://api.studyapp.example/appPublic.go?method=getCorpusLevels";
        return parse(post(url, buildParams(typeId, 0, 0, null, null)), CorpusLevelsModel.class);
    }

    /**
     * 一个级别的语料分页
     */
    public static CorpusModel getCorpusList(String corpusId, int page, int pageSize) {
        String url = "https://api.studyapp.example/appPublic.go?method=getCorpusList";
        return parse(post(url, buildParams(corpusId, page, pageSize, null, null)), CorpusModel.class);
    }

    /**
     * 上传语料
     */
    public static Integer updateCorpus(String token, String secretKey, String content, String typeId,
                                       String corpusId) {
        String url = "https://api.studyapp.example/appMember.go?method=updateCorpus";
        // corpusId takes the id slot; content is always put, while typeId is only added when
        // non-empty.
        HashMap<String, String> params = buildParams(corpusId, 0, 0, token, secretKey);
        params.put("content", content);
        if (!StringUtils.isEmpty(typeId))
            params.put("typeId", typeId);
        return flag(post(url, params));
    }

    /**
     * 留学院校分页
     */
    public static StudyAbroadModel getStudyAbroad(int page, int pageSize) {
        String url = "https://api.studyapp.example/appPublic.go?method=getStudyAbroad";
        return parse(post(url, buildParams(null, page, pageSize, null, null)), StudyAbroadModel.class);
    }

    /**
     * 院校介绍
     */
    public static SchoolInfoModel getSchoolInfo(String schoolId) {
        String url = "https://api.studyapp.example/appPublic.go?method=getSchoolInfo";
        return parse(post(url, buildParams(schoolId, 0, 0, null, null)), SchoolInfoModel.class);
    }

    /**
     * 基础参数，传入的 token / secretKey 优先于本地保存的用户
     */
    private static HashMap<String, String> buildParams(String id, int page, int pageSize, String token,
                                                       String secretKey) {
        // The base map comes first, so put replaces any entry it already holds under token or
        // secretKey, while an empty or null argument leaves that entry untouched.
        HashMap<String, String> params = ServerApi.buildBaseParams(id, page, pageSize);
        if (!StringUtils.isEmpty(token))
            params.put("token", token);
        if (!StringUtils.isEmpty(secretKey))
            params.put("secretKey", secretKey);
        return params;
    }

    /**
     * POST 表单，返回响应内容；请求失败时为 null
     */
    private static String post(String url, HashMap<String, String> params) {
        try {
            // OkHttpUtil builds the form body and request and executes it; any exception on the
            // way, including I/O failures, is caught below and ends in null.
            Response response = OkHttpUtil.execute(OkHttpUtil.request(url, OkHttpUtil.requestBody(params)));
            // Only a success status reads the body; any other status falls through to the final
            // return null.
            if (response.isSuccessful()) {
                // The body is read once into a string, and that same string is both logged and
                // returned.
                String reBody = response.body().string();
                Log.d(logTag, reBody);
                return reBody;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a response body onto cls. A null or empty body, which is what post returns on failure,
     * gives null without parsing. A body JsonUtils cannot map also gives null, so callers handle a
     * single null case for every failure.
     */
    private static <T> T parse(String reBody, Class<T> cls) {
        if (StringUtils.isEmpty(reBody))
            return null;
        try {
            return JsonUtils.parseObject(reBody, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 响应中的 flag；请求失败时为 -1
     */
    private static Integer flag(String reBody) {
        // A null or empty body means post failed, and maps to -1.
        if (StringUtils.isEmpty(reBody))
            return -1;
        try {
            // Reads the flag field as text and converts it with StringUtils.toInt; for a body
            // whose flag is "1" the result is 1. Any exception while reading or converting also
            // yields -1.
            return StringUtils.toInt(JsonUtils.getString(reBody, "flag"));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
