/*
 * Dictation screen: it plays the practice audio line by line with per-line play and hide-text
 * controls, and lets the user pick answer pictures and upload them. newInstance supplies the audio
 * files, the lyric lines and a PractisListener. initViews injects the views and runs initData,
 * which builds the player, the picture grid from PractisepageActivity.LIST_P and the line list,
 * then wires the clicks. Rows are rendered through ListenWordAdaper, which calls back into
 * bindTrackItem and bindToggleButton. The playing row lives in playingPosition, playingIcon and
 * playingAnimation, shared with the click listener, the player callback and StopRunnable.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.media.LrcLine;
import cn.vallador.bon.model.CosPracticeAttModel;
import cn.vallador.bon.model.PractisePostingModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineAlt;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.FileSortModel;
import cn.vallador.bon.utils.PractisListener;
import cn.vallador.bon.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class ListenwriteFragment extends BaseTitleFragment implements
	View.OnClickListener {

	@BindId(R.id.listenwrite_list_wo_empty_layout)
	private FrameLayout emptyContainer;
	// 跟随显示
	@BindId(R.id.listen_words_list_view)
	private MyListView listView;
	//传入的监听器
	PractisListener listener;
	//跟随音频
	List<LrcLine> trackItems;
	//音频文件列表
	List<FileSortModel> fileSorts;
	//传入的听写图片列表
	List<CosPracticeAttModel> listPictures;
	//已选择的图片地址
	ArrayList<String> picPaths = null;
	//选择图片+
	@BindId(R.id.listen_piecure_add_iv)
	ImageView addPicIcon;
	//默写图片展示
	@BindId(R.id.listenwrite_piecure_gallery)
	GridView gridView;
	@BindId(R.id.listenwrite_voice_play_iv)
    ImageView playIcon;
	//发送默写图片按钮
	@BindId(R.id.listenwrite_photo_submit_tv)
	TextView statusText;
	
	//听写适配器
    ListenwriteFragment$ListenWordAdaper wordAdapter ;
    //已选择图片展示适配器
    ListenwriteFragment$LWChooseAdapter chooseAdapter;
	//默写图片展示适配器
	private ListenwriteFragment$ImgAdapter imgAdapter;
	private static final String BIG_KEY = "big";
	private static final String ADD_PIC_KEY = "add_pic";
	
	//音频播放器
	public PlayerEngineAlt mPlayer;
	//上传图片的用户以及一个练习id
	private List<String> selectedPaths = new ArrayList<String>();
	private UserInfoModel userInfo = null;
	/**
	 * Read from the host activity's intent in initData and used as the practice id for the upload.
	 */
	String practiceId = null;
	//上传图片实体
	private PractisePostingModel postingModel;
	
	private static int requestCodeA = 1;
	private static int requestCodeB = 1;
	/**
	 * Button of the row that last started playing; PlayClickListener sets it, and stop handling
	 * reads it to restore the idle icon.
	 */
	protected ImageView playingIcon;
	/**
	 * Stays -1 until a row is played; afterwards it indexes both trackItems and fileSorts.
	 */
	protected int playingPosition = -1;
	/**
	 * Cleared when the user stops the playing row; bindTrackItem restarts the animation for a
	 * visible line only while this is true.
	 */
	protected boolean autoPlay = true;
	protected List<Integer> playedPositions = new ArrayList<Integer>();
	/**
	 * Carries stopRunnable; onDestroyView sets it to null after removing any pending post.
	 */
	private Handler handler = new Handler();
	
	/**
	 * bindTrackItem overwrites this for every row it binds, and PlayClickListener replaces it with
	 * the tapped button's drawable, so it holds whichever was set last.
	 */
	AnimationDrawable playingAnimation ;

	/**
	 * 上传练习的异步任务
	 */
	private ListenwriteFragment$UploadPracticeTask uploadTask;
	/**
	 * 获取传入的数组图片数据
	 */
	public List<CosPracticeAttModel> getListpic() {
		return listPictures;
	}

	public void setListpic(List<CosPracticeAttModel> listpics) {
		this.listPictures = listpics;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_listen_write;
	}

	@Override
	protected void initViews() {
		// Views must be injected before initData, which uses listView, gridView and the icons.
		ViewInject.inject(getView(), this);
		initData();
	}

	/**
	 * fileSorts and trackItems must be index-aligned, because PlayClickListener plays fileSorts
	 * entry i for lyric line i.
	 */
	public static final ListenwriteFragment newInstance(List<FileSortModel> fileSorts,List<LrcLine> trackItems, 
			PractisListener listener) {
		ListenwriteFragment f = new ListenwriteFragment();
		f.fileSorts = fileSorts;
		f.trackItems = trackItems;
		f.listener = listener;
		return f;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the playing line keeps its visible flag; with playingPosition at -1, every line is
		// cleared.
		if(trackItems!=null&&trackItems.size()>0){
			for (int i=0;i<trackItems.size();i++){
				if(i!=playingPosition){
					trackItems.get(i).setVisible(false);
				}else{
					trackItems.get(i).setVisible(true);
				}
			}
		}
	}

	/**
	 * 数据初始化
	 */
	public void initData() {
		//播放器初始化
		mPlayer = new PlayerEngineAlt();

       // LIST_P is a static list shared with PractisepageActivity, so pictures chosen earlier
       // reappear when the view is rebuilt.
       selectedPaths = PractisepageActivity.LIST_P;
       showPictures(selectedPaths);
       
       //听写数据
       wordAdapter = new ListenwriteFragment$ListenWordAdaper(this, getActivity(), trackItems);
       listView.setAdapter(wordAdapter);
       
		userInfo = ApplicationLoader.getUserInfo();
		practiceId = getActivity().getIntent().getStringExtra("h_practiceid");
		getClick();
	}

	public void getClick() {
		// trackListener is initialised with the instance, before initViews can run, so it is
		// already set here.
		mPlayer.setCallback(trackListener);
		statusText.setOnClickListener(this);
		addPicIcon.setOnClickListener(this);
		playIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// All three controls open the picture picker with location 4 and request code 1;
		// onActivityResult handles the result without checking the request code.
		case R.id.listen_piecure_add_iv:
			intent = new Intent(getActivity(),SelectPictureActivity.class);
			intent.putExtra("intent_location", 4);
			break;
		case R.id.listenwrite_voice_play_iv:
			intent = new Intent(getActivity(),SelectPictureActivity.class);
			intent.putExtra("intent_location", 4);
			break;
		case R.id.listenwrite_photo_submit_tv:
			intent = new Intent(getActivity(),SelectPictureActivity.class);
			intent.putExtra("intent_location", 4);
			break;
		default:
			break;
		}
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == getActivity().RESULT_OK) {
			// An empty list returns before the shared state or the views change.
			selectedPaths = data.getStringArrayListExtra("intent_location_fournum");
			if (selectedPaths.size() <= 0) {
				return;
			}
			PractisepageActivity.LIST_P = selectedPaths;
			// 2 makes LWChooseAdapter load the entries as local files.
			PractisepageActivity.LISTPISSHOW = 2;
			if (resultCode == getActivity().RESULT_OK) {
				getUseimg();
				addPicIcon.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				// With an existing grid, the grid is hidden and the status text is disabled until
				// UploadPracticeTask re-enables it; both branches start the same upload.
				if(chooseAdapter!=null){
					gridView.setVisibility(View.GONE);
					playIcon.setVisibility(View.GONE);
	        		statusText.setVisibility(View.VISIBLE);
	        		statusText.setEnabled(false);
					uploadPractice(postingModel,data);
				}else{
					uploadPractice(postingModel,data);
				}
			}
		}
	}

	/**
	 * Without userInfo the model gets no token, key, id or images.
	 */
	public void getUseimg() {
		postingModel = new PractisePostingModel();
		if (userInfo != null) {
			postingModel.setToken(userInfo.getToken());
			postingModel.setSecretKey(userInfo.getSecretKey());
			postingModel.setId(practiceId);
			if (selectedPaths != null && selectedPaths.size() > 0) {
				// Drops the picker's placeholder entry before copying, so [a, add_pic, b] becomes
				// [a, b]; remove only drops the first occurrence.
				selectedPaths.remove("add_pic");
				String[] strings = new String[selectedPaths.size()];
				for (int i = 0; i < selectedPaths.size(); i++) {
					strings[i] = selectedPaths.get(i);
				}
				postingModel.setImageFile(strings);
			}
		}
	}

	/**
	 * The grid and play icon appear only when there is at least one path; null or empty shows the
	 * add icon instead.
	 */
	private void showPictures(List<String> picPaths) {
		if (picPaths != null && picPaths.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			chooseAdapter = new ListenwriteFragment$LWChooseAdapter(this, getActivity(), picPaths);
			gridView.setAdapter(chooseAdapter);
			addPicIcon.setVisibility(View.GONE);
			playIcon.setVisibility(View.VISIBLE);
		}else{
			addPicIcon.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 异步任务上传练习
	 */
	private void uploadPractice(PractisePostingModel postingModel,
			Intent data) {
		// A new task is created only when AsyncTaskUtils reports the previous one as not running;
		// otherwise this call does nothing.
		if (!AsyncTaskUtils.isTaskRunning(uploadTask)) {
			uploadTask = new ListenwriteFragment$UploadPracticeTask(this, postingModel, data);
			AsyncTaskUtils.executeTask(uploadTask);
		}
	}
	
	/**
	 * Called for each row render. A line that is visible while autoPlay is on gets its animation
	 * started; otherwise the follow_read icon is shown. The listener is rebuilt on every bind, so
	 * it always carries the current position.
	 */
	protected void bindTrackItem(ImageView mPlayTrackBtn, int position, View convertView) {
		mPlayTrackBtn.setImageResource(R.drawable.playing_drawable);
		playingAnimation = (AnimationDrawable) mPlayTrackBtn.getDrawable();
		if(trackItems.get(position).isVisible() && autoPlay){
			mPlayTrackBtn.post(new ListenwriteFragment$BindAnimationRunnable(this));
		}else{
			if(playingAnimation!=null&&playingAnimation.isRunning()){
				playingAnimation.stop();
			}
			mPlayTrackBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.follow_read));
		}
		// Checked after the visible branch, so an active line's highlight icon replaces whatever
		// that branch set.
		if(trackItems.get(position).isActive()){
			if(playingAnimation!=null&&playingAnimation.isRunning()){
				playingAnimation.stop();
			}
			mPlayTrackBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.follow_read_hightlight));
		}
		mPlayTrackBtn.setOnClickListener(new ListenwriteFragment$PlayClickListener(this, position, mPlayTrackBtn));
	}
	
	
	/**
	 * set button to toggle shadow text
	 */
	protected void bindToggleButton(ImageView mShadowToggle,
			TextView mTrackText, int position) {
		mShadowToggle.setOnClickListener(new ListenwriteFragment$ShadowToggleListener(this, position, mTrackText, mShadowToggle));
	}
	
	
	private PlayerCallback trackListener = new ListenwriteFragment$TrackListener(this);
	
	/**
	 * Releases the player, then posts stopRunnable so the row reset runs later on the handler's
	 * queue.
	 */
	public void writeDestroy(){
		mPlayer.releasePlayer();
		handler.post(stopRunnable);
	}
	
	private Runnable stopRunnable = new ListenwriteFragment$StopRunnable(this);
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the upload before the views that its onPostExecute updates go away.
		AsyncTaskUtils.cancelTask(uploadTask);
		mPlayer.releasePlayer();
		if(handler!=null){
			// Drops a stopRunnable posted by writeDestroy that has not run yet.
			handler.removeCallbacks(stopRunnable);
			handler = null;
		}
	}
}
