package cn.vallador.bon.constant;

import android.graphics.Bitmap;

/**
 * 接口地址、页面间传值的 key 和各页面共用的状态
 */
public class ApiConstants {

	/** 资讯分页列表 */
	public static final String QUERY_NEWS_PAGE_URL = "https://api.studyapp.example/appPublic5.go?method=queryNews4Page";
	/** 资讯详情与评论 */
	public static final String QUERY_NEWS_CONTENT_URL = "https://api.studyapp.example/appPublic5.go?method=queryNewsContent";
	/** 广告条幅打开的网页地址，点击条幅时改为其链接 */
	public static String BAIDU_URL = "http://www.baidu.example/";

	/** 资讯 ID / 标题 */
	public static final String KEY_INQUIRY_ID = "key_inquiry_id";
	public static final String KEY_INQUIRY_TITLE = "key_inquiry_title";
	/** 口语预测 ID / 标题 */
	public static final String KEY_FORECAST_ID = "key_forecast_id";
	public static final String KEY_FORECAST_TITLE = "key_forecast_title";
	/** 口语 Part（P1 / P2） */
	public static final String KEY_PART = "key_part";
	/** 口语话题 ID / 标题 / 题目 */
	public static final String KEY_TONGUE_PATY_ID = "key_tongue_paty_id";
	public static final String KEY_TONGUE_PATY_TITLE = "key_tongue_paty_title";
	public static final String KEY_TONGUE_PATY_QUESTION = "key_tongue_paty_question";
	/** 口语录音 ID / 时间 / 话题简介 */
	public static final String KEY_TALK_ID = "key_talk_id";
	public static final String KEY_TALK_DATE = "key_talk_date";
	public static final String KEY_TALK_REMARK = "key_talk_remark";
	/** 口语首页数据的缓存 key */
	public static final String KEY_TONGUE_MAIN = "key_tongue_main";

	/** 首页当前选中的 tab */
	public static int CURRENT_STATE = 0;
	/** 进入注册的方式：1 手机号注册，2 第三方登录 */
	public static int STATE_DEFAULT = 0;
	/** 首页已打开 */
	public static boolean FLAG_ENABLED = false;
	/** 当前单词题号 */
	public static int FLAG_ACTIVE = 0;
	/** 当前单词题组 ID */
	public static String PENDING_TEXT = null;
	/** 没有头像时显示的图片 */
	public static Bitmap SPLASH_BITMAP = null;
}
