/*
 * Course detail screen that plays a chapter video, shows detail, chapter-list and comment pages in
 * a pager under a tab bar, and handles collecting, downloading and posting comments. initViews
 * injects the views, reads the course id and title from the intent, then beginOncilck wires the
 * listeners, builds the VideoPalyUtils controller and starts the first GetCourseTask with no
 * chapter id. When that task returns, it builds the three fragments and the pager adapter and
 * starts the video; later loads with a chapter id only refresh the detail and comment data. The
 * tab clicks, the page-change listener and the static TabSelection.currentTab must agree on the
 * tab index: 0 is detail, 1 is list, 2 is comments. The background tasks keep a reference to the
 * activity and write its fields in onPostExecute, which runs on the main thread.
 */
package cn.vallador.bon.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.common.TabSelection;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.download.MediaInfo;
import cn.vallador.bon.model.CollectionModel;
import cn.vallador.bon.model.CommentsModel;
import cn.vallador.bon.model.CosCourseChapter;
import cn.vallador.bon.model.CosCourseType;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.serivce.PostService;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.IBtnCallListener;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.utils.SmileUtils;
import cn.vallador.bon.utils.VideoPalyUtils;
import cn.vallador.bon.view.ChildViewPager;
import cn.vallador.bon.view.ExtraPageChangeListener;
import cn.vallador.bon.view.PageFragmentAdapter;

import com.baidu.cyberplayer.core.BVideoView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.ScreenUtils;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;
import net.brivolio.net.download.manager.DownloadManager;

/**
 *课程详情视频播放
 *
 */
public class IeltsInfoIntroRebuildActivity extends BaseTitleActivity implements IBtnCallListener {

    private static final String TAG = IeltsInfoVideoActivity.class.getSimpleName();

    /**
     * Set to "Y" after a successful collect request. Because it is static, the value outlives this
     * activity instance.
     */
    public static String isCollection = null;

    @ViewInject(R.id.ac_video_small_currenttime)
    private TextView smallCurrentTime;

    @ViewInject(R.id.ac_video_small_durationtime)
    private TextView smallDurationTime;

    @ViewInject(R.id.controller_small_relat)
    private RelativeLayout smallControllerLayout;

    @ViewInject(R.id.ac_video_small_top_img)
    private ImageView smallTopImage;

    @ViewInject(R.id.gesture_progress_layout)
    private RelativeLayout gestureProgressLayout;

    @ViewInject(R.id.geture_tv_progress_time)
    private TextView gestureProgressTime;

    @ViewInject(R.id.gesture_iv_progress)
    private ImageView gestureProgressImage;

    @ViewInject(R.id.gesture_volume_layout)
    private RelativeLayout gestureVolumeLayout;

    @ViewInject(R.id.gesture_paly_layout)
    private RelativeLayout gesturePlayLayout;

    @ViewInject(R.id.gesture_paly_background)
    ImageView gesturePlayBackground;

    @ViewInject(R.id.gesture_paly)
    private ImageView gesturePlayImage;

    @ViewInject(R.id.geture_tv_volume_percentage)
    private TextView gestureVolumePercent;

    @ViewInject(R.id.gesture_iv_player_volume)
    private ImageView gestureVolumeImage;

    VideoPalyUtils videoUtils;

    /**
     * Cached configuration orientation. Both the zoom and back listeners refresh it before
     * deciding what to do.
     */
    int orientation;


    /** 竖屏时候的视频播放高度*/
    private int portraitVideoHeight;


    /** 视频区域布局*/
    @ViewInject(R.id.inc_video_rebuild)
    private RelativeLayout videoContainer;

    /** 头部主标题文本名称*/
    @ViewInject(R.id.courserebuild_main_one_text)
    private TextView mainOneText;

    /** 头部主标题下载按钮*/
    @ViewInject(R.id.courserebuild_main_one_imagetwo)
    private ImageView downloadImage;

    /** 头部主标题 收藏按钮*/
 	@ViewInject(R.id.courserebuild_main_one_image)
    ImageView collectImage;

    /** 头部tab标签浏览*/
    @ViewInject(R.id.courserebuild_subject_detail)
    private RelativeLayout detailTab;

    /** 头部tab标签课程列表*/
    @ViewInject(R.id.courserebuild_subject_lists)
    private RelativeLayout listTab;

    /**
     * The server returns "Y" when the course is already collected, and this picks the collect
     * icon.
     */
    String courseIsCollection;

    /** 整个主标题的节点*/
    @ViewInject(R.id.courserebuild_main_one)
    private RelativeLayout mainOneLayout;

    /** 整个tab节点*/
    @ViewInject(R.id.ac_courserebuild_lineall)
    private LinearLayout tabLinearLayout;

    /** 底层输入部分 */
    @ViewInject(R.id.partthree_btmlayout)
    RelativeLayout bottomInputLayout;

    /**
     * Relative path from the course detail. playVideo prefixes a fixed host to it.
     */
    String videoPath;

    /**当前课程id*/
    String courseId;

    /**
     * Null until a load returns or palypathmsg supplies a chapter. The tab handlers reload course
     * data only when it is non-null.
     */
    String chapterId;

    @ViewInject(R.id.learing_send)
    private TextView sendButton;

    @ViewInject(R.id.learing_partthree_edittext)
    EditText commentEditText;

	/**
	 * Stored from the dwonload callback.
	 */
	private boolean downloadFlag;

	/**
	 * Holds the current course load. loadCourse starts a new one only when this one is not
	 * running.
	 */
	private GetCourseTask courseTask;

	/**
	 * Holds the current collect request, guarded the same way in startCollection.
	 */
	private MyTaskcollection collectionTask;

	/** 头部tab 评论*/
	@ViewInject(R.id.courserebuild_subject_pinglun)
	private RelativeLayout commentTab;



	@ViewInject(R.id.courserebuild_subject_detail_text)
	private TextView detailTabText;

	@ViewInject(R.id.courserebuild_subject_list_text)
	private TextView listTabText;

	@ViewInject(R.id.courserebuild_subject_pinglun_text)
	private TextView commentTabText;

	@ViewInject(R.id.courserebuild_subject_detail_image)
	private ImageView detailTabImage;

	@ViewInject(R.id.courserebuild_subject_list_image)
	private ImageView listTabImage;

	@ViewInject(R.id.courserebuild_subject_pinglun_image)
	private ImageView commentTabImage;


	/** 底层 viewpager*/
	@ViewInject(R.id.ac_courserebuild_viewpager)
	ChildViewPager contentPager;

	/** 课程详情布局*/
	@ViewInject(R.id.video_detail_main)
	private RelativeLayout videoDetailLayout;

	/** 浏览详情*/
	InltsDetailFragment detailFragment;

	/** 课程列表*/
	InltsSubListFragment listFragment;

	/** 评论*/
	InltsCommentFragment commentFragment;

	/**
	 * tabLayouts, tabTexts and tabImages are parallel arrays indexed by tab position. Their order
	 * must match the fragment order added in showCourse.
	 */
	RelativeLayout[] tabLayouts;

	TextView[] tabTexts;

	ImageView[] tabImages;

	/**
	 * Created once, on the first load without a chapter id.
	 */
	PageFragmentAdapter pagerAdapter;

	/** 网络状态*/
	private NetState netState;

	private MediaInfo mediaInfo;

	private DownloadManager downloader;

	/**
	 * The screen width and height are passed to VideoPalyUtils as (height, width).
	 */
	private int screenWidth;

	private int screenHeight;

	/**
	 * Null for a guest, in which case loads are sent without a token.
	 */
	String token;


	@ViewInject(R.id.ac_video_small_paly)
	private ImageView smallPlayButton;

	@ViewInject(R.id.ac_video_small_zoom)
	ImageView smallZoomButton;

	@ViewInject(R.id.ac_video_small_seekbar)
	private SeekBar smallSeekBar;

    /** 百度视频控件 */
    @ViewInject(R.id.video_view_small)
    private BVideoView smallVideoView = null;

	/** 当前播放状态*/
	private int playState = 0;

	/** 百度视频url地址*/
	private String currentVideoUrl = null;

	/**
	 * Relative image path, shown behind the play button.
	 */
	String chapterImageUrl = null;

	/** 底层fragment集合*/
	List<Fragment> fragments = new ArrayList<Fragment>();

	/** 音频管理*/
	private AudioManager audioManager=null;

	/** 初始化视频 是否自动播放*/
	private boolean isAutoPlay = true;
	/**
	 * True means the download button is in its start state. getDownLoadEvent toggles it, and a
	 * "cow_sujbect" event resets it to true.
	 */
	private boolean isDownloading = true;


	private String titleName = null;

    /** 是否需要刷新接口数据*/
    boolean needRefresh = false;

	List<CosCourseChapter> chapterList = null;

	/**
	 * Slides the header and tab bar back from their current offset to translationY 0. The tab bar
	 * takes 350 ms and the header 300 ms.
	 */
	public void animateBack() {
		ObjectAnimator animhome=ObjectAnimator.ofFloat(mainOneLayout,"translationY",mainOneLayout.getTranslationY(),0);
		ObjectAnimator anim = ObjectAnimator.ofFloat(tabLinearLayout, "translationY", tabLinearLayout.getTranslationY(), 0);
		anim.setDuration(350);
		anim.start();
		animhome.setDuration(300);
		animhome.start();

	}

	/**
	 * Moves each view up by its own height so it sits just off the top. For example, a 48 px tab
	 * bar ends at -48.
	 */
	public void animateHide() {
		ObjectAnimator ojhome=ObjectAnimator.ofFloat(mainOneLayout,"translationY",mainOneLayout.getTranslationY(),-(mainOneLayout.getHeight()));
		ObjectAnimator anim = ObjectAnimator.ofFloat(tabLinearLayout, "translationY", tabLinearLayout.getTranslationY(), -tabLinearLayout.getHeight());
		anim.setDuration(300);
		anim.start();
		ojhome.setDuration(350);
		ojhome.start();
	}

	/** 加载课程详情数据初始化页面*/
	public void beginOncilck() {
		// A guest gets a null token instead of keeping the token from an earlier session.
		UserInfoModel userModel = ApplicationLoader.getUserInfo();
		if(userModel!=null) {
			token = userModel.getToken();
		} else {
			token = null;
		}
		// Loading with a null chapter id is what makes showCourse build the fragments and start
		// playback.
		loadCourse(courseId, null, token,false);

		//tab 点击事件
		detailTab.setOnClickListener(new MyTabClickListener(this));
		// Each tab gets its own listener instance, but the handler picks its branch by view id.
		listTab.setOnClickListener(new MyTabClickListener(this));
		commentTab.setOnClickListener(new MyTabClickListener(this));

		//下载按钮  图片切换事件
		downloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getDownLoadEvent();
			}
		});

		// This listener only acts on the collect image's id.
		collectImage.setOnClickListener(new DownloadandCollection(this));

		// The screen size must be read before VideoPalyUtils is constructed below.
		screenWidth = ScreenUtils.getScreenWidth(context);
		screenHeight = ScreenUtils.getScreenHeight(context);


		//设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		//获取系统音频管理
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);

		// Falls back to an error string when the intent carried no title.
		if (!StringUtils.isEmpty(titleName)) {
			mainOneText.setText(titleName);
		} else {
			mainOneText.setText(getString(R.string.subject_error));
		}

		// 下载管理
		downloader = DownloadManager.getInstance(context);

        //手动点击返回键
		smallTopImage.setOnClickListener(backClickListener);


		//默认竖屏播放 算出竖屏的高度
		portraitVideoHeight =  videoContainer.getLayoutParams().height;

		//视频播放创建
		videoUtils = new VideoPalyUtils(context, screenHeight, screenWidth);
		// Every controller and gesture view is handed to VideoPalyUtils here, before any playVideo
		// call can reach initLayout.
		videoUtils.setmController(smallControllerLayout);
		videoUtils.setmBbvideoview(smallVideoView);
		videoUtils.setmSeekbar(smallSeekBar);
		videoUtils.setmDuration(smallDurationTime);
		videoUtils.setmCurrpostion(smallCurrentTime);
		videoUtils.setmPlayback(gesturePlayBackground);
		videoUtils.setmPalylayout(gesturePlayLayout);
		videoUtils.setmProgresslayout(gestureProgressLayout);
		videoUtils.setmProgresstime(gestureProgressTime);
		videoUtils.setmProgress(gestureProgressImage);
		videoUtils.setmVolumelayout(gestureVolumeLayout);
		videoUtils.setmVolumepercentage(gestureVolumePercent);
		videoUtils.setmVolumeimg(gestureVolumeImage);
		videoUtils.setmPlaybtn(smallPlayButton);
		videoUtils.setmPlayimgtwo(gesturePlayImage);


		smallZoomButton.setVisibility(View.VISIBLE);
		smallZoomButton.setOnClickListener(orientationClickListener);

		mediaInfo = new MediaInfo();
		// Touches on the video area are forwarded to the controller. Any exception is swallowed
		// and reported as not handled (false).
		videoContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				try {
					result = videoUtils.onTouchEvent(event);
				} catch (Exception e) {

				}
				return result;
			}
		});
	}

    /**
     * setRequestedOrientation pins the activity to the chosen orientation, so after the first tap
     * the sensor no longer rotates the screen. An undefined orientation does nothing.
     */
    View.OnClickListener orientationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current orientation decides which way to rotate. Landscape switches to
            // portrait and shows the full-screen icon. Portrait switches to landscape and shows
            // the small-screen icon.
            orientation = getResources().getConfiguration().orientation;
            //切换横屏时候 界面变化
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                smallZoomButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ys_shipin_allscreen));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                smallZoomButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ys_shipin_smallscreen));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };

    /**
     * In landscape the back icon only returns to portrait. It closes the screen only when the
     * screen is not in landscape.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //横屏时切回竖屏，竖屏时直接finish 掉该页面
            orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        }
    };

	@Override
	protected int getLayoutId() {
		return R.layout.ac_ielts_videorebuild;
	}

	@Override
	protected void initViews() {
		// Registers for DownloadStateEvent delivery, which onEventMainThread receives. It is
		// undone in onDestroy.
		EventBus.getDefault().register(this);
		// Injection must run before any annotated field is used, including the tab arrays built
		// just below.
		ViewInjector.inject(context, this);
		// The intent key is "couseid". A missing extra gives null, which is passed on to the
		// course load.
		courseId = getIntent().getStringExtra("couseid");
		Logger.d("mCourseId", courseId);
		tabLayouts = new RelativeLayout[] { detailTab, listTab,
				commentTab };

		tabTexts = new TextView[]{detailTabText,listTabText,commentTabText};

		tabImages = new ImageView[]{detailTabImage,listTabImage,commentTabImage};

		sendButton.setOnClickListener(sendClickListener);


		// Read before beginOncilck, which puts it into the header text.
		titleName = getIntent().getStringExtra("titlename");

		beginOncilck();

		// Highlights the detail tab and resets the static index that all tab logic checks.
		tabTexts[0].setTextColor(getResources().getColor(R.color.ys_titile));
		TabSelection.currentTab = 0;

	}

	/**
	 * Plays the chosen path directly and records the chapter. needRefresh tells the detail and
	 * comment tab clicks to reload this chapter's data once.
	 */
	@Override
	public void palypathmsg(String pathrun, String paychpter, boolean isonly) {
		playVideo(pathrun, isonly);
		chapterId = paychpter;

		needRefresh = true;
	}

	@Override
	public void dwonload(boolean isone) {
		this.downloadFlag =isone;
	}

	@Override
	public void transfermsg(int play) {
		switch (play){
		}
	}


	/**
	 * A static nested class that holds an explicit activity reference instead of capturing it
	 * implicitly. Any id other than the collect image is ignored.
	 */
	private static class DownloadandCollection implements View.OnClickListener{
		final IeltsInfoIntroRebuildActivity activity;

		DownloadandCollection(IeltsInfoIntroRebuildActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.courserebuild_main_one_image:
					//收藏按钮
					UserInfoModel uricolect = ApplicationLoader.getUserInfo();
					// A logged-in user sends a type "2" collect request for this course. A guest
					// gets a tip and the login screen.
					if(uricolect!=null) {
						CollectionModel mcollection = new CollectionModel();
						mcollection.setId(activity.courseId);
						mcollection.setToken(uricolect.getToken());
						mcollection.setSecretKey(uricolect.getSecretKey());
						mcollection.setType("2");

						activity.startCollection(mcollection);

					} else {
						activity.tip(activity.getString(R.string.myinfo_courser_subject));
						Intent myLogin = new Intent(activity.context, MyinfoLoginActivity.class);
						activity.startActivity(myLogin);
					}
					break;
			}
		}
	}


	/**
	 * The pager changes only when a different tab is clicked. The detail and comment tabs also
	 * reload once when a chapter was picked; the list tab never reloads. If the pager's
	 * page-change callback also fires, updateTabState may call loadCourse as well, and loadCourse
	 * drops any call made while a load is running.
	 */
	private  static class MyTabClickListener implements View.OnClickListener {

		final IeltsInfoIntroRebuildActivity activity;

		MyTabClickListener(IeltsInfoIntroRebuildActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.courserebuild_subject_detail:
					if (TabSelection.currentTab != 0) {
						activity.bottomInputLayout.setVisibility(View.GONE);
						activity.contentPager.setCurrentItem(0);
					}
					// Clearing needRefresh after the load means later clicks on the same chapter
					// do not refetch.
					if (activity.chapterId != null && activity.needRefresh) {
						activity.loadCourse(activity.courseId, activity.chapterId, activity.token, false);
						activity.needRefresh = false;
					}
					TabSelection.currentTab = 0;
					break;
				case R.id.courserebuild_subject_lists:
					if (TabSelection.currentTab != 1) {
						activity.bottomInputLayout.setVisibility(View.GONE);
						activity.contentPager.setCurrentItem(1);
					}
					TabSelection.currentTab = 1;
					break;
				case R.id.courserebuild_subject_pinglun:
					//评论
					if (TabSelection.currentTab != 2) {
						activity.bottomInputLayout.setVisibility(View.VISIBLE);
						activity.contentPager.setCurrentItem(2);
					}
					if (activity.chapterId != null && activity.needRefresh) {
						activity.loadCourse(activity.courseId, activity.chapterId, activity.token, false);
						activity.needRefresh = false;
					}
					TabSelection.currentTab = 2;
					break;
				default:
					break;
			}
		}
	}

	/** 加载对应的课程，或者章节*/
	final void loadCourse(String login, String lectureId, String token, boolean downloadAll) {

		// The first argument is used as the course id. A call made while a load is running is
		// dropped, not queued.
		if(!AsyncTaskUtils.isRunning(courseTask)) {
			courseTask = new GetCourseTask(this, login, lectureId, token, downloadAll);
			AsyncTaskUtils.execute(courseTask);
		}
	}

	/**
	 * Fetches the course on a background thread and applies it on the main thread. forceRefresh is
	 * passed through as the isonly flag of playVideo.
	 */
	private static class GetCourseTask extends AsyncTask<Void, Void, CosCourseType> {

		final IeltsInfoIntroRebuildActivity activity;

		private String courseId;

		private String chapterId;

		private String token;

		private boolean forceRefresh;

		GetCourseTask(IeltsInfoIntroRebuildActivity activity, String courseId, String chapterId, String token, boolean forceRefresh) {
			this.activity= activity;
			this.courseId = courseId;
			this.chapterId = chapterId;
			this.token = token;
			this.forceRefresh = forceRefresh;
		}

		@Override
		protected CosCourseType doInBackground(Void... arg0) {
            return queryCourse();
		}

		@Override
		protected void onPostExecute(CosCourseType result) {
          showCourse(result);
		}

        protected CosCourseType queryCourse() {
          return ArticleApi.getCourseDetail(courseId, chapterId, token);
        }

        protected void showCourse(CosCourseType cosCourseType) {
            // A null result leaves the screen unchanged.
            if(cosCourseType!=null) {

                activity.videoPath = cosCourseType.getCourseDetail().getVideoPath().toString();
                activity.courseIsCollection = cosCourseType.getCourseDetail().getIsCollection();
                activity.chapterImageUrl = cosCourseType.getCourseDetail().getChapterImg().toString();
                // The server's chapter id replaces the local one, which enables the chapter
                // reloads in the tab handlers.
                activity.chapterId = cosCourseType.getCourseDetail().getChapterId();

                Picasso.with(activity.context).load("http://www.video-course.example"+activity.chapterImageUrl).into(activity.gesturePlayBackground);

                // Only "Y" selects the collected icon. Any other value, including null, shows the
                // normal icon.
                if ("Y".equals(activity.courseIsCollection)) {
                    activity.collectImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.collection_select));
                } else {
                    activity.collectImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.collection_normal));
                }
                // 未指定章节时初始化 fragment 和 viewpager
                if (StringUtils.isEmpty(chapterId)) {
                    // Runs when the task was created without a chapter id. The fragments are added
                    // in tab order 0, 1, 2 to match the tab arrays.
                    activity.detailFragment = new InltsDetailFragment(activity);

                    activity.listFragment = new InltsSubListFragment(activity);

                    activity.commentFragment = new InltsCommentFragment(activity);

                    activity.fragments.add(activity.detailFragment);
                    activity.fragments.add(activity.listFragment);
                    activity.fragments.add(activity.commentFragment);

                    //加载课程数据
                    activity.listFragment.setmList(cosCourseType.getChapterList());

                    //设置浏览数据
                    activity.detailFragment.setmCosCourse(cosCourseType.getCourseDetail());
                    activity.detailFragment.setmListRel(cosCourseType.getCourseRelatiion());

                    activity.commentFragment.setmList(cosCourseType.getCommentList());

                    //初始化 底层viewpager
                    activity.contentPager.setCurrentItem(0);
                    // The adapter is built only after the fragment list is filled.
                    activity.pagerAdapter = new PageFragmentAdapter(activity.getSupportFragmentManager(), activity.contentPager, activity.fragments);
                    activity.pagerAdapter.setOnExtraPageChangeListener(activity.pageChangeListener);

                    // Only the first load starts playback; chapter changes play through
                    // palypathmsg instead.
                    activity.playVideo(activity.videoPath,forceRefresh);
                } else {
                    //设置浏览数据
                    activity.detailFragment.setmCosCourse(cosCourseType.getCourseDetail());
                    activity.detailFragment.setmListRel(cosCourseType.getCourseRelatiion());
                    // A chapter reload refreshes only the detail and comment data and keeps the
                    // chapter list. It relies on fragments built by an earlier load without a
                    // chapter id.
                    activity.commentFragment.setmList(cosCourseType.getCommentList());
                }
            }

        }
	}

	/**
	 * 播放视频
     */
	private void playVideo(String pathrun, boolean isonly) {

		// Because the prefix carries a scheme, the first branch below applies. For example, a path
		// "/v/1.mp4" gives scheme "http", and the whole string becomes the URL.
		Uri uri = Uri.parse("http://www.video-course.example"+pathrun);

		if (uri != null) {
			if (uri.getScheme() != null) {
				currentVideoUrl = uri.toString();
			} else {
				currentVideoUrl = uri.getPath();
			}
		}

		// isonly is passed unchanged to the controller.
		videoUtils.initLayout(currentVideoUrl,isonly);
	}

	/** 跳转到对应的view*/
	ExtraPageChangeListener pageChangeListener = new ExtraPageChangeListener() {

		// Passes through to the base listener without changes.
		public void onExtraPageScrollStateChanged(int state) {
			super.onExtraPageScrollStateChanged(state);
		}

		public void onExtraPageScrolled(int position, float positionOffset,
										int positionOffsetPixels) {
			super.onExtraPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}

		// Syncs the static index, the pager and the bottom input with the selected page, then
		// recolours the tabs.
		public void onExtraPageSelected(int position) {
			super.onExtraPageSelected(position);

			TabSelection.currentTab = position;
			contentPager.setCurrentItem(TabSelection.currentTab);
			updateTabState(TabSelection.currentTab);

			// Only the selected tab shows its indicator image and title colour; the others are
			// hidden and dimmed.
			for (int i = 0; i < tabLayouts.length; i++) {
				if (i == position) {
					tabImages[i].setVisibility(View.VISIBLE);
					tabTexts[i].setTextColor(getResources().getColor(R.color.ys_titile));
				} else {
					tabImages[i].setVisibility(View.GONE);
					tabTexts[i].setTextColor(getResources().getColor(R.color.ys_context));
				}

			}
		}
	};

	/**
	 * Unlike the click handler, pages 0 and 2 reload whenever a chapter id is known, without
	 * checking needRefresh. The comment input is visible only on page 2.
	 */
	final void updateTabState(int position) {
		switch (position) {
			case 0:
				//代表详情
				bottomInputLayout.setVisibility(View.GONE);
				if (chapterId != null) {
					loadCourse(courseId, chapterId, token,false);
				}

				break;
			case 1:
				//代表列表
				bottomInputLayout.setVisibility(View.GONE);
				break;
			case 2:
				//代表评论
				bottomInputLayout.setVisibility(View.VISIBLE);

				if (chapterId != null) {

					loadCourse(courseId, chapterId, token,false);
				}

				break;
			default:
				break;
		}
	}


	/**
	 * Empty text only shows a tip. For a logged-in user the comment is handed to PostService with
	 * action "p_comments", and the field is cleared without waiting for a result.
	 */
	View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String  contents = commentEditText.getText().toString();
			if(StringUtils.isEmpty(contents)) {
				tip(getString(R.string.ietls_video_messagecontent_null));

			} else {

				UserInfoModel uriart = ApplicationLoader.getUserInfo();
				if(uriart!=null) {
					String tokenlearn = uriart.getToken();
					String secretkeylearn = uriart.getSecretKey();


					//发表评论数据
					CommentsModel comment = new CommentsModel();
					// The comment targets the current chapter, which is null if no load has
					// returned yet.
					comment.setId(chapterId);
					comment.setToken(tokenlearn);
					comment.setSecretKey(secretkeylearn);
					comment.setContents(contents);

					Intent serviceIntent = new Intent(context, PostService.class);
					serviceIntent.setAction("p_comments");
					serviceIntent.putExtra("comments", comment);
					startService(serviceIntent);

					commentEditText.setText("");
					SmileUtils.closeSoftKeyboard(context);

				} else {
					// A guest is sent to login, and the typed text stays in the field.
					tip(getString(R.string.myinfo_courser_subject));
					Intent myLogin = new Intent(context, MyinfoLoginActivity.class);
					startActivity(myLogin);
				}


			}
		}

	};

	/**
	 * A second tap while a request is running is ignored.
	 */
	private void startCollection(CollectionModel collectionModel) {
		if(!AsyncTaskUtils.isRunning(collectionTask)) {
			collectionTask = new MyTaskcollection(this, collectionModel);
			AsyncTaskUtils.execute(collectionTask);
		}
	}

	/**
	 * Sends the collect request in the background and reports the result code on the main thread.
	 */
	private static class MyTaskcollection extends AsyncTask<Void, Void, Integer>{

		final IeltsInfoIntroRebuildActivity activity;

		private CollectionModel collectionModel;

		MyTaskcollection(IeltsInfoIntroRebuildActivity activity, CollectionModel collectionModel) {
			this.activity = activity;
			this.collectionModel = collectionModel;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		};

		protected Integer doInBackground(Void... arg0) {
			return queryCollection();
		}

		protected void onPostExecute(Integer results) {
			showCollectionResult(results);
		}

		protected Integer queryCollection() {
			return ArticleApi.addCollection(
					collectionModel.getId(),
					collectionModel.getToken(),
					collectionModel.getSecretKey(),collectionModel.getType());
		}

		protected void showCollectionResult(Integer results) {

			// The super call runs AsyncTask's default onPostExecute.
			super.onPostExecute(results);
			// 0 is success, 1 is failure and 18 means already collected. Any other code shows
			// nothing.
			switch (results) {
				// 收藏成功
				case 0:
					activity.tip(activity.getString(R.string.ietls_collectionsuccessful));
					isCollection = "Y";
					activity.collectImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.collection_select));

					// Increments a stored collect counter kept as a string. For example, a stored
					// "3" becomes 4 and is saved as "4".
					int favCount = 0;
					favCount = StringUtils.toInt((Object) net.brivolio.base.util.DownloadManager.getInstance(activity.context)
							.get("l_fav_class"));
					favCount = favCount + 1;
					net.brivolio.base.util.DownloadManager.getInstance(activity.context).put("l_fav_class", String.valueOf(favCount));

					break;
				// 收藏失败
				case 1:
					activity.tip(activity.getString(R.string.ietls_collectionfailure));
					break;
				// 收藏已经存在
				case 18:
					activity.tip(activity.getString(R.string.ietls_collectionexist));
					break;
			}

		}
	}

	/** 下载按钮单击事件*/
	public void getDownLoadEvent() {
				// Both branches switch to the chapter list page and post an "e_sujbect" event.
				// Entering download mode posts enabled=true and shows the cancel icon; leaving it
				// posts false and restores the download icon.
				if(isDownloading){
					contentPager.setCurrentItem(1);
					downloadImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.cancledown_normal));
					DownloadStateEvent downloadevent = new DownloadStateEvent();
					downloadevent.setEnabled(true);
					downloadevent.setType("e_sujbect");
					EventBus.getDefault().post(downloadevent);
					isDownloading = false;
				} else {
					contentPager.setCurrentItem(1);
					downloadImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.subject_download));

					DownloadStateEvent downloadevent = new DownloadStateEvent();
					downloadevent.setEnabled(false);
					downloadevent.setType("e_sujbect");
					EventBus.getDefault().post(downloadevent);

					isDownloading = true;
				}
	}


	/** 监听手机屏幕的变化回调*/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape goes full screen and lets the video fill the parent. Portrait restores the
		// height saved in beginOncilck. Other orientations are ignored.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				RelativeLayout.LayoutParams linearATParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				videoContainer.setLayoutParams(linearATParams);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, portraitVideoHeight);
				videoContainer.setLayoutParams(lParams);

				break;
		}
	}


	@Override
	protected void onResume() {
		// Recolours the detail tab text on every resume, whichever tab is current.
		tabTexts[0].setTextColor(getResources().getColor(R.color.ys_titile));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels both background tasks so they do not write into a destroyed activity.
		AsyncTaskUtils.cancel(collectionTask);
		AsyncTaskUtils.cancel(courseTask);

		EventBus.getDefault().unregister(this);
    }

	/**
	 * EventBus calls on-event-main-thread methods on the UI thread. Only a "cow_sujbect" event
	 * with enabled=true resets the button; disabled events are ignored.
	 */
	public void onEventMainThread(DownloadStateEvent event) {
		if(event.getType().equals("cow_sujbect")) {
			if(event.isEnabled()) {
				downloadImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.subject_download));
				// This is always true here, so the next tap enters download mode again.
				isDownloading = event.isEnabled();
			}
		}
	}
}
