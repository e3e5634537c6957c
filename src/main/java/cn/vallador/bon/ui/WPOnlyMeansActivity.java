/*
 * Screen that shows one word meaning. It reads the meaning id and the report ids from the
 * launching intent, loads the meaning in the background, then binds its class, synonyms, Chinese
 * and English meaning, example sentences, synonym list and up to six clip buttons. The clip
 * buttons, the player callback and the no-network path change views by setting messageWhat and
 * posting wordRunnable, so those changes run later as handler messages. The toolbar arrow and the
 * back key both finish with a slide-down exit, and the player is released on destroy.
 */
package cn.vallador.bon.ui;

import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosMeanSentenceModel;
import cn.vallador.bon.model.CosMeaningSynonymModel;
import cn.vallador.bon.model.CosWordAttModel;
import cn.vallador.bon.model.CosWordMeaningModel;
import cn.vallador.bon.ui.base.BaseTitleTwoActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.TCUtils;
import cn.vallador.bon.utils.WErrorDialog;
import cn.vallador.bon.videoplayer.ExtPalyView;
import cn.vallador.bon.videoplayer.PlaybackCallback;
import cn.vallador.bon.view.ExPandTextView;
import cn.vallador.bon.view.LinearListView;
import cn.vallador.bon.view.NumBarView;
import cn.vallador.bon.view.OnItemClickListener;
import cn.vallador.bon.view.OverScrollView;
import cn.vallador.bon.view.ProgressWheel;

import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class WPOnlyMeansActivity extends BaseTitleTwoActivity implements View.OnClickListener,
		PlaybackCallback,OnItemClickListener {

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.report_button)
	private TextView reportButton;
	@BindId(R.id.scrollview)
	private OverScrollView scrollView;
	@BindId(R.id.wort_number)
	private TextView paraNumText;
	@BindId(R.id.idm_cease)
	private ImageView attIcon;
	@BindId(R.id.word_cn_tv)
	private TextView wordText;

	@BindId(R.id.meaning_en_text)
	private TextView meaningEnText;

	@BindId(R.id.sentence_en_text)
	private TextView sentenceText;

	@BindId(R.id.example_layout)
	private RelativeLayout exampleLayout;//含有问题、动画播放父布局

	@BindId(R.id.num_bar_container)
	private LinearLayout numBarContainer;//进度条的排成的行

	@BindId(R.id.playing_video)
	private ExtPalyView player;//播放视频
	@BindId(R.id.pb_loading)
	private ProgressWheel progressWheel;//播放等待图标

	@BindId(R.id.playing_layout)
	RelativeLayout playingLayout;//进度条和含有问题父View
	@BindId(R.id.controls_container)
	View controlsView;
	@BindId(R.id.playInfo_icon)
	private ImageView playButton;
	@BindId(R.id.question_text)
	private TextView questionText;//例句或视频播放时，问题文字
	@BindId(R.id.text)
	ExPandTextView expandText;//视频播放时，问题文字下的文字

	@BindId(R.id.example_list)
	private LinearListView exampleList;
	@BindId(R.id.synonyms_label)
	private TextView synonymLabel;
	@BindId(R.id.synonyms_text)
	private TextView synonymsText;

	@BindId(R.id.onlymeans_loading_layout)
	View loadingView;

	/**
	 * Id of the meaning to load; read from the intent and reused by the no-network retry.
	 */
	String meaningId = null;

	private String topicId = null;
	private String subTopicId = null;
	private String topicType = null;

	private String paraNumLabel = null;
	private String wordClass = null;
	private String synonyms = "";

	private String meaningCn = null;

	private String secondaryText = null;
	private String meaningEn = null;
	private String meaningSentence = null;
	private String synonymsDisplay = null;
	private String tertiaryText = null;
	SpannableString spanText = null;
	private int paraNum = 0;

	CosWordMeaningModel wordMeaning;
	private List<CosMeanSentenceModel> meaningSentences;
	private WPOnlyMeansActivity$ExampleAdptaer exampleAdapter;
	private List<CosMeaningSynonymModel> synonymList;
	private WPOnlyMeansActivity$OnlyMeanTask loadTask;

	private List<CosWordAttModel> wordAttList;

	/**
	 * Index of the clip whose question, text and video are loaded; reset to 0 on each bind.
	 */
	private int currentIndex = 0;

	private WPOnlyMeansActivity$wordRunnable wordRunnable = new WPOnlyMeansActivity$wordRunnable(this);

	WPOnlyMeansActivity$wordHandler wordHandler = new WPOnlyMeansActivity$wordHandler(this);
	/**
	 * Code read by wordRunnable when it runs: 1 shows the no-network panel, 4 expands the text
	 * under the question and 5 collapses it. It is set just before each post.
	 */
	int messageWhat = 0; 

	static void startLoadTaskFor(WPOnlyMeansActivity activity, String wordId) {
		activity.startLoadTask(wordId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wforpply_means;
	}

	@Override
	protected void initViews() {
		// Injection must come first, since the toolbar setup and listeners use the bound views.
		ViewInject.inject(currentActivity, this);
		initToolbar();
		
		bindListeners();

		if (null != getIntent()) {
			meaningId = getIntent().getStringExtra("meaningid");
			// A missing paranum falls back to 1.
			paraNum = getIntent().getIntExtra("paranum", 1);
			// The word and its question, which a report of this meaning names.
			topicId = getIntent().getStringExtra("word_activitykey");
			subTopicId = getIntent().getStringExtra("word_wordtopic");
			// With no meaning id nothing is loaded, and the loading view keeps the state the
			// layout gives it.
			if (!StringUtils.isEmpty(meaningId)) {
				loadMeaning();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		scrollView.resetScroll();
	}

	private void loadMeaning() {
		try {
			// Shown before the network check so it covers both the load and the no-network panel;
			// the load task hides it when a reply arrives.
			loadingView.setVisibility(View.VISIBLE);
			
			int netWorkType = NetworkState
					.getConnectedType(currentActivity);
			// A type of -1 takes the no-network branch; any other type starts the load.
			if (netWorkType != -1) {
				startLoadTask(meaningId);
			}else{//无网络
				messageWhat = 1;
				// messageWhat must be set before this post because the runnable reads it when it
				// runs, one second later, when the handler swaps the spinner for the retry panel.
				wordHandler.postDelayed(wordRunnable,1000);
				tip(R.string.noNet);
				ImageView noNet = (ImageView) loadingView.findViewById(R.id.error_image);
				noNet.setBackgroundResource(R.drawable.b_loadingfail);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	private void initToolbar() {
		toolbar.setTitle(getString(R.string.wbp));
		toolbar.setNavigationIcon(R.drawable.ic_nav_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// 0 gives the screen underneath no enter animation while this one slides down.
				overridePendingTransition(0, R.anim.translate_down);
			}
		});
	}

	/**
	 * Called by the load task after it stores wordMeaning; does nothing if that is null.
	 */
	final void bindWordMeaning() {
		if (null != wordMeaning) {
			// Clears the previous sentence list and its row views so a reload does not add rows on
			// top of the old ones.
			if(meaningSentences != null && meaningSentences.size() > 0){
				meaningSentences.clear();
				exampleList.removeAllViews();
			} 
			currentIndex = 0;
			meaningSentences = wordMeaning.getMeaningSentenceList();
			
			synonymList = wordMeaning.getMeaningSynonymList();
			wordAttList = wordMeaning.getWordAttList();
			// The label is filled with paraNum from the intent, not with any field of the loaded
			// meaning.
			paraNumLabel = String.format(
					getString(R.string.title_paraNum), paraNum);
			if (!StringUtils.isEmpty(paraNumLabel)) {
				paraNumText.setText(paraNumLabel);
			}
			// The icon shows only when the meaning has at least one clip.
			if(null != wordAttList && wordAttList.size() > 0){
				attIcon.setVisibility(View.VISIBLE);
			} else {
				attIcon.setVisibility(View.GONE);
			}
			// Each of these three fields is replaced only by a non-empty value, so an empty one
			// keeps the value from an earlier bind: null for wordClass and meaningCn, or the empty
			// string for synonyms, on the first bind.
			if (!StringUtils.isEmpty(wordMeaning.getWordClassNameEn())) {
				wordClass = wordMeaning.getWordClassNameEn();
			}
			if (!StringUtils.isEmpty(wordMeaning.getSynonyms())) {
				synonyms = wordMeaning.getSynonyms();
			}
			if (!StringUtils.isEmpty(wordMeaning.getMeaningCn())) {
				meaningCn = wordMeaning.getMeaningCn();
			}
			
			wordText.setText(TCUtils.getSpanStr(wordClass,synonyms,meaningCn));
			if (!StringUtils.isEmpty(wordMeaning.getMeaningEn())) {
				meaningEn = wordMeaning.getMeaningEn();
				meaningEnText.setText(Html.fromHtml(meaningEn));
			}
			if (!StringUtils.isEmpty(wordMeaning.getMeaningSentence())) {
				meaningSentence = wordMeaning.getMeaningSentence();
				sentenceText.setText(Html.fromHtml(meaningSentence));
			}
			if(null != wordAttList && wordAttList.size() > 0){
				exampleLayout.setVisibility(View.VISIBLE);
				progressWheel.setVisibility(View.GONE);
				questionText.setVisibility(View.VISIBLE);
				// At most six buttons are added, for indexes 0 to 5, even when the list is longer.
				// The buttons must exist before the first clip is played below, since playing
				// index 0 selects the first button.
				for (int i = 0; i < wordAttList.size(); i++) {
					if(i >= 6){
						break;
					}
					NumBarView nbv = new NumBarView(currentActivity);
					nbv.setIndex(i);
					nbv.setOnItemClickListener(this);
					numBarContainer.addView(nbv);
				}
				//第一个语句播放
				palyVideo(currentIndex);
				
			} else {
				exampleLayout.setVisibility(View.GONE);
			}
			 
			// With no sentences no adapter is set, so the list keeps only what is left after the
			// clearing above.
			if (null != meaningSentences && meaningSentences.size() > 0) {
				exampleAdapter = new WPOnlyMeansActivity$ExampleAdptaer(this,
						currentActivity, meaningSentences);
				exampleList.setAdapter(exampleAdapter);
			}
			// Items are joined with a comma and two spaces, so A, B and C give "A,  B,  C"; with
			// none, only the label is hidden.
			if (null != synonymList && synonymList.size() > 0) {
				synonymsDisplay = joinSynonyms(synonymList);
				synonymsText.setText(synonymsDisplay);
			} else {
				synonymLabel.setVisibility(View.GONE);
			}
		}
	}

	private void bindListeners() {
		reportButton.setOnClickListener(this);
		player.setPlaybackCallback(this);
		playButton.setOnClickListener(this);
		player.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_button:
			// The dialog receives the topic and sub-topic ids from the intent with the fixed type
			// CONTENT, and is shown under the tag topicerror.
			topicType = "CONTENT";
			WErrorDialog error = new WErrorDialog();
			error.setmTopicID(this.topicId, this.subTopicId,topicType);
			error.show(currentActivity.getFragmentManager(), "topicerror");
			break;
		case R.id.playing_video:
			// Tapping the video releases the player while saving its position, then shows the
			// playing layout without controls.
			progressWheel.setVisibility(View.GONE);
			playingLayout.setVisibility(View.VISIBLE);
			controlsView.setVisibility(View.GONE);
			player.releasePlayerSavingPosition();
			break;
		case R.id.playInfo_icon:
			// The play icon shows the spinner and hides the layout while the player prepares;
			// playOrStop switches them back later.
			progressWheel.setVisibility(View.VISIBLE);
			playingLayout.setVisibility(View.GONE);
			player.preparePlayer();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called by a clip button with its index: releases the current player, posts code 5 to
	 * collapse the text, then loads the chosen clip.
	 */
	@Override
	public void clickListener(int index) {
		//点击条目时，停止播放
		if(player != null){
			player.releasePlayer();
		}
		
		messageWhat = 5;
		wordHandler.post(wordRunnable);
		palyVideo(index);
	}
	
	/**
	 * Player callback: what 2 while not playing shows the spinner. What 4 shows the layout without
	 * controls when stopped and hides it when playing. What 5, whether playing or not, shows the
	 * layout and posts code 4 to expand the text.
	 */
	@Override 
	public void playOrStop(boolean isPlay, int what) {
		if(!isPlay && what == 2){
			progressWheel.setVisibility(View.VISIBLE);
			playingLayout.setVisibility(View.GONE);
		}
		
		if (!isPlay && what == 4) {
			progressWheel.setVisibility(View.GONE);
			playingLayout.setVisibility(View.VISIBLE);
			controlsView.setVisibility(View.GONE);
		} else if (isPlay && what == 4) {
			progressWheel.setVisibility(View.GONE);
			playingLayout.setVisibility(View.GONE);
		} else if(what == 5){
			progressWheel.setVisibility(View.GONE);
			playingLayout.setVisibility(View.VISIBLE);
			messageWhat = 4;
			wordHandler.post(wordRunnable);
		}
	}

	 /**
	  * Loads the clip at position into the question text, the expandable text and the player;
	  * position must be a valid index into wordAttList. The URI is a fixed host prefix plus the
	  * clip's video path. Button 0 is selected only when position is 0, and every other button is
	  * reset while the chosen one is left alone, so position 2 resets buttons 0, 1, 3, 4 and 5.
	  */
	 public void palyVideo(int position){
		 currentIndex = position;
		 if(wordAttList != null){
			 String question = String.format(getString(R.string.question),wordAttList.get(position).getQuestion());
			 Spanned textEn = Html.fromHtml(wordAttList.get(position).getTextEn());
			 Uri uri = Uri.parse("http://www.server.example" + wordAttList.get(position).getVideoPath());
			 questionText.setText(question);
			 expandText.setContent(textEn);
			 player.setContentUri(uri);
			 if(position == 0){
				 NumBarView first = (NumBarView) numBarContainer.getChildAt(0);
                 first.select();
			 }
			 for (int i = 0; i < numBarContainer.getChildCount(); i++) {
				 if(i != position){
					 NumBarView  nu = (NumBarView) numBarContainer.getChildAt(i);
					 nu.reset();
				 }
			 }
		 }
		 
	 }
	
	

	/**
	 * A new task is created only when the previous one is not running, so repeated retries do not
	 * run loads side by side.
	 */
	private void startLoadTask(String wordId) {
		if (!AsyncTaskUtils.isTaskRunning(loadTask)) {
			loadTask = new WPOnlyMeansActivity$OnlyMeanTask(this,wordId);
			AsyncTaskUtils.executeTask(loadTask);
		}
	}
	
	/**
	 * 以逗号拼接同义词
	 */
	private String joinSynonyms(List<CosMeaningSynonymModel> items) {
		// The separator goes before every item but the first, so one item gives no separator and
		// an empty list gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (i != 0) {
				sb.append(",");
				sb.append("  ");
			}
			sb.append(items.get(i).getSynonyms());
		}
		return sb.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-down exit as the toolbar arrow, then still passes the
		// key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.translate_down);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player, if one is bound, after the superclass teardown.
		if(player != null){
			player.releasePlayer();
		}
	}

	 
}
