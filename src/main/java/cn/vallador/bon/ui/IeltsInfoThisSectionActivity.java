/*
 * Shows one study section: a small video player with gesture controls, a title bar with collection
 * and download icons, and two tabbed pages, detail and comment, in a ViewPager. The listener
 * classes each hold this activity and read or write its package-private fields, such as
 * orientation, collected, netState and viewPager, so those fields are the state they share.
 * initViews injects the views first, then builds the tab arrays, fragments, pager adapter and the
 * VideoPalyUtils wiring. Zoom and back taps request an orientation, and onConfigurationChanged
 * then resizes the player layout between full screen and its saved height.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.download.DownloadHelper;
import cn.vallador.bon.download.MediaInfo;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.IBtnCallListener;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.VideoPalyUtils;
import cn.vallador.bon.view.ExtraPageChangeListener;
import cn.vallador.bon.view.PageFragmentAdapter;

import com.baidu.cyberplayer.core.BVideoView;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.util.ScreenUtils;
import net.brivolio.base.util.StringUtils;
import net.brivolio.model.SimpleFile;
import net.brivolio.net.download.core.DownloadManager;
import net.brivolio.net.download.core.DownloadTask;

/**
 * 雅思学习--下的单节页面
 */
public class IeltsInfoThisSectionActivity extends BaseTitleActivity implements IBtnCallListener {
	private static final String TAG = IeltsInfoVideoActivity.class.getSimpleName();
	@ViewInject(id = R.id.ac_video_small_durationtime)
	private TextView smallDurationTime;
	@ViewInject(id = R.id.controller_small_relat)
	private RelativeLayout controllerLayout;
	@ViewInject(id = R.id.ac_video_small_top_img)
	private ImageView smallTopImage;
	@ViewInject(id = R.id.gesture_progress_layout)
	private RelativeLayout progressLayout;
	@ViewInject(id = R.id.geture_tv_progress_time)
	private TextView progressTimeText;
	@ViewInject(id = R.id.gesture_iv_progress)
	private ImageView progressIcon;
	@ViewInject(id = R.id.gesture_volume_layout)
	private RelativeLayout volumeLayout;
	@ViewInject(id = R.id.gesture_paly_layout)
	private RelativeLayout playLayout;
	@ViewInject(id = R.id.gesture_paly_background)
	private ImageView playBackground;
	@ViewInject(id = R.id.gesture_paly)
	private ImageView playIcon;
	@ViewInject(id = R.id.geture_tv_volume_percentage)
	private TextView volumePercentageText;
	@ViewInject(id = R.id.gesture_iv_player_volume)
	private ImageView volumeIcon;
	private int screenHeight, screenWidth;
	/**
	 * Refreshed from the current configuration by the zoom and back listeners right before they
	 * compare it, so an older value is never relied on.
	 */
	int orientation;
	VideoPalyUtils videoUtils;
	/**
	 * Player height in portrait, read from the layout params in initViews and restored by
	 * onConfigurationChanged on return to portrait.
	 */
	private int singleHeight;
	@ViewInject(id = R.id.inc_video_singlejie)
	private RelativeLayout singleLayout;
	@ViewInject(id = R.id.single_main_one_text)
	private TextView singleText;
	@ViewInject(id = R.id.single_main_one_imagetwo)
	private ImageView downloadImage;
	@ViewInject(id = R.id.single_main_one_image)
	ImageView collectionImage;
	@ViewInject(id = R.id.single_subject_detail)
	private RelativeLayout detailLayout;
	@ViewInject(id = R.id.single_subject_pinglun)
	private RelativeLayout commentLayout;
	@ViewInject(id = R.id.single_subject_detail_text)
	private TextView detailText;
	@ViewInject(id = R.id.single_subject_pinglun_text)
	private TextView commentText;
	@ViewInject(id = R.id.single_subject_detail_image)
	private ImageView detailImage;
	@ViewInject(id = R.id.single_subject_pinglun_image)
	private ImageView commentImage;
	@ViewInject(id = R.id.ac_single_viewpager)
	ViewPager viewPager;
	private InltsDetailFragment detailFragment;
	private InltsCommentFragment commentFragment;
	/**
	 * Index 0 is the detail tab and index 1 the comment tab, matching the fragment order and
	 * TabSelection.selectedIndex; the page-change listener walks the three arrays in parallel.
	 */
	RelativeLayout[] tabLayouts;
	TextView[] tabTexts;
	ImageView[] tabImages;
	private PageFragmentAdapter pagerAdapter;
	MediaInfo mediaInfo;
	DownloadManager downloader;
	private String chapterId;

	// 小屏播放器
	@ViewInject(id = R.id.video_view_small)
	private BVideoView videoView = null;
	private int flag = 0;
	private String videoPath = null;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private AudioManager audioManager = null;
	private boolean autoPlay = true;
	private String titleName = null;
	/**
	 * Starts true and is flipped on each collection-icon tap by the DownloadandCollection
	 * listener.
	 */
	boolean collected = true;
	NetworkState.NetState netState;// 网络状态

	@ViewInject(id = R.id.ac_video_small_paly)
	private ImageView smallPlayButton;
	@ViewInject(id = R.id.ac_video_small_zoom)
	ImageView zoomImage;
	@ViewInject(id = R.id.ac_video_small_seekbar)
	private SeekBar seekBar;
	@ViewInject(id = R.id.ac_video_small_currenttime)
	private TextView currentTimeText;

	/**
	 * 全屏播放与小屏播放切换
	 */
	View.OnClickListener zoomListener = new IeltsInfoThisSectionActivity$ZoomListener(this);

	View.OnClickListener backListener = new IeltsInfoThisSectionActivity$BackListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.ac_ielts_learningsinglejie;
	}

	@Override
	protected void initViews() {
		// Injection must come first, because every annotated view field is used below and is still
		// null before this call.
		ViewInjector.inject(context, this);
		tabLayouts = new RelativeLayout[] { detailLayout, commentLayout };
		tabTexts = new TextView[] { detailText, commentText };
		tabImages = new ImageView[] { detailImage, commentImage };
		titleName = getIntent().getStringExtra("titlename");
		// Runs after titleName is read, because it sets the title text from that value.
		beginOncilck();
		viewPager.setCurrentItem(0);
		// Only the first tab's text colour is set here; its image visibility stays as the layout
		// defines it until a page-change event.
		tabTexts[0].setTextColor(getResources().getColor(R.color.ys_titile));
	}

	/**
	 * Sets the title from titleName and falls back to a fixed error string when it is empty. It
	 * then attaches the tab and icon listeners and builds the two fragments and the pager adapter.
	 */
	public void beginOncilck() {
		if (!StringUtils.isEmpty(titleName)) {
			singleText.setText(titleName);
		} else {
			singleText.setText(getString(R.string.subject_error));
		}
		detailLayout.setOnClickListener(new IeltsInfoThisSectionActivity$MyTabClickListener(this));
		commentLayout.setOnClickListener(new IeltsInfoThisSectionActivity$MyTabClickListener(this));
		downloadImage.setOnClickListener(new IeltsInfoThisSectionActivity$DownloadandCollection(this));
		collectionImage.setOnClickListener(new IeltsInfoThisSectionActivity$DownloadandCollection(this));
		detailFragment = new InltsDetailFragment(this);
		commentFragment = new InltsCommentFragment(this);
		// The add order fixes page positions: detail becomes page 0 and comment page 1, which the
		// tab listener and tab arrays assume.
		fragments.add(detailFragment);
		fragments.add(commentFragment);
		pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager(), viewPager, fragments);
		pagerAdapter.setExtraPageChangeListener(pageChangeListener);
		// Both sizes must be read before VideoPalyUtils is constructed below, because it takes
		// them as arguments.
		screenHeight = ScreenUtils.getScreenHeight(context);
		screenWidth = ScreenUtils.getScreenWidth(context);
		// 设置播放器常亮，播放时不会灭屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		chapterId = getIntent().getStringExtra("chapterId");
		if (!StringUtils.isEmpty(titleName)) {
			singleText.setText(titleName);
		} else {
			singleText.setText(getString(R.string.subject_error));
		}
		downloader = DownloadManager.getInstance(context);// 下载控制器
		smallTopImage.setOnClickListener(backListener);
		// Read while the layout still has its portrait height, before any landscape switch
		// replaces it with MATCH_PARENT.
		singleHeight = singleLayout.getLayoutParams().height;// 小窗口高度
		videoUtils = new VideoPalyUtils(context, screenWidth, screenHeight);// 手势时候调用的工具类
		videoUtils.setmController(controllerLayout);// 控制层布局
		videoUtils.setmBbvideoview(videoView);// 视频布局
		videoUtils.setmSeekbar(seekBar);// 拖动条
		videoUtils.setmDuration(smallDurationTime);// 时长
		videoUtils.setmCurrpostion(currentTimeText);// 播放的位置
		videoUtils.setmPlayback(playBackground);
		videoUtils.setmPalylayout(playLayout);// 播放状态布局
		videoUtils.setmProgresslayout(progressLayout);// 快进控制布局
		videoUtils.setmProgresstime(progressTimeText);
		videoUtils.setmProgress(progressIcon);
		videoUtils.setmVolumelayout(volumeLayout);// 音量
		videoUtils.setmVolumepercentage(volumePercentageText);// 音量百分比
		videoUtils.setmVolumeimg(volumeIcon);// 音量图标
		videoUtils.setmPlaybtn(smallPlayButton);// 播放按钮
		videoUtils.setmPlayimgtwo(playIcon);// 中间播放按钮
		zoomImage.setVisibility(View.VISIBLE);// 小屏全屏切换显示
		zoomImage.setOnClickListener(zoomListener);// 全屏小屏切换
		mediaInfo = new MediaInfo();
		// A View keeps only one click listener, so this replaces the DownloadandCollection
		// listener set on downloadImage in beginOncilck; taps there now go through the network
		// check.
		downloadImage.setOnClickListener(downloadListener);
		singleLayout.setOnTouchListener(new IeltsInfoThisSectionActivity$PlayerTouchListener(this));// 触摸布局调用手势速记
	}

	/**
	 * Field initializers run during construction wherever they appear in the class, so this
	 * listener and pageChangeListener exist before initViews uses them.
	 */
	View.OnClickListener downloadListener = new IeltsInfoThisSectionActivity$DownloadListener(this);

	@Override
	public void palypathmsg(String path, String chapterId, boolean isOnly) {
	}

	@Override
	public void dwonload(boolean isOne) {
	}

	@Override
	public void transfermsg(int play) {
	}

	/**
	 * 页面切换滑动监听
	 */
	ExtraPageChangeListener pageChangeListener = new IeltsInfoThisSectionActivity$PageChangeListener(this);

	/**
	 * Chooses one action from the download state. Complete only shows a tip; running pauses the
	 * download; otherwise an existing task is resumed, or else a new download starts. Every case
	 * except the first shows the download tip with the media name. For example, an item that is
	 * neither complete nor running but has a task returned by getTask takes the resume branch.
	 */
	private void handleDownload() {
		if (mediaInfo != null) {
			if (DownloadHelper.isComplete((SimpleFile) mediaInfo, downloader)) {
				tip(getString(R.string.download_complete_tip));
			} else if (DownloadHelper.isRunning(mediaInfo, downloader)) {
				DownloadHelper.pause(mediaInfo, downloader);
				tip(getString(R.string.download_tip, mediaInfo.getName()));
			} else {
				DownloadTask task = downloader.getTask(mediaInfo.getTotalBytes(),
						mediaInfo.getPriority());
				if (task != null) {
					DownloadHelper.resume(mediaInfo, downloader);
					tip(getString(R.string.download_tip, mediaInfo.getName()));
				} else {
					DownloadHelper.start(mediaInfo, downloader);
					tip(getString(R.string.download_tip, mediaInfo.getName()));
				}
			}
		}
	}

	/**
	 * Landscape adds the full-screen window flag and stretches the player layout to fill its
	 * parent; portrait clears the flag and gives the layout back singleHeight; any other
	 * orientation leaves both untouched.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:// 设置横屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			RelativeLayout.LayoutParams allLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			singleLayout.setLayoutParams(allLayout);
			break;
		case Configuration.ORIENTATION_PORTRAIT:// 设置竖屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			RelativeLayout.LayoutParams smallLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, singleHeight);
			singleLayout.setLayoutParams(smallLayout);
			break;
		}
	}

}
