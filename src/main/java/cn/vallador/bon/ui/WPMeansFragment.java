/*
 * Shows one practice word: its spelling, decoded phonetics, the first meaning with its attached
 * video clips, and the remaining meanings in a list, plus audio playback and a collect action.
 * newInstance, or a handler message with what 1, calls showWord, which fills the header and calls
 * showMeanings; that builds up to seven number bars and loads clip 0 through palyVideo. Control
 * visibility is changed both directly, in playOrStop and onClick, and through updates deferred via
 * the handler. Audio files are reused once saved and otherwise downloaded, then played when the
 * EventBus subscription sees the download complete.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.model.CosMeanSentenceModel;
import cn.vallador.bon.model.CosWordAttModel;
import cn.vallador.bon.model.CosWordMeaningModel;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.model.WordStartModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineAlt;
import cn.vallador.bon.ui.base.BaseTitleTwoFragment;
import cn.vallador.bon.utils.Base64Decoder;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.TCUtils;
import cn.vallador.bon.videoplayer.ExtPalyView;
import cn.vallador.bon.videoplayer.PlaybackCallback;
import cn.vallador.bon.view.ExPandTextView;
import cn.vallador.bon.view.LinearListView;
import cn.vallador.bon.view.NumBarView;
import cn.vallador.bon.view.OnItemClickListener;
import cn.vallador.bon.view.OverScrollView;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.okhttp.Callback;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

public class WPMeansFragment  extends BaseTitleTwoFragment implements View.OnClickListener,PlaybackCallback,OnItemClickListener
{
	@BindId(R.id.wordpractice_means_scrollview)
	private OverScrollView overScrollView;
	
	@BindId(R.id.wordpractice_means_listview)
	private LinearListView meansListView;
	
	private WPMeansFragment$MeansAdptaer meansAdapter;
	
	private WordStartModel  wordStartModel;
	private CosWordModel cosWordModel;
	private List<CosWordMeaningModel> wordMeaningList;
	private List<CosWordAttModel> wordAttList;
	private List<CosMeanSentenceModel> meanSentenceList;

	@BindId(R.id.wordpractice_spell_textview)
	private TextView spellView;
	@BindId(R.id.wordpractice_header_textview)
	private TextView headerView;
	
	@BindId(R.id.wordpractice_status_icon)
	ImageView statusIcon;
	@BindId(R.id.wordpractice_collect_layout)
	RelativeLayout collectLayout;
	
	@BindId(R.id.wordpractice_en_button)
	private View enAudioButton;
	@BindId(R.id.wordpractice_us_button)
	private View usAudioButton;
	
	@BindId(R.id.wordpractice_ephonetic_textview)
	private TextView ePhoneticView;
	@BindId(R.id.wordpractice_aphonetic_textview)
	private TextView aPhoneticView;
	
	@BindId(R.id.wordpractice_meaning_layout)
	private RelativeLayout meaningLayout;
	
	@BindId(R.id.wordpractice_means_layout)
	private RelativeLayout moreMeaningsLayout;

	@BindId(R.id.wordpractice_meaning_index_textview)
	private TextView meaningIndexView;
	
	@BindId(R.id.wordpractice_att_imageview)
	private ImageView attIcon;

	public PlayerEngineAlt mPlayer;

	@BindId(R.id.wordpractice_classinfo_textview)
	private TextView classInfoView;
	
	@BindId(R.id.wordpractice_chinesemeaning_textview)
	private TextView meaningEnView;
	
	@BindId(R.id.wordpractice_chinesesentence_textview)
	private TextView sentenceView;
	
	@BindId(R.id.wordpractice_att_layout)
	private RelativeLayout attLayout; 
	
	@BindId(R.id.wordpractice_info_container)
	private LinearLayout numBarContainer;
	
	@BindId(R.id.wordpractice_videoview)
	private ExtPalyView videoView;
	
	@BindId(R.id.wordpractice_progress_wheel)
	private ProgressWheel loadingWheel;

    @BindId(R.id.wordpractice_control_layout)
    RelativeLayout playControlLayout;
    @BindId(R.id.wordpractice_buttom_content)
    View controlBar;
    
	@BindId(R.id.wordpractice_allow_imageview)
    private ImageView playButton;
    
	@BindId(R.id.wordpractice_question_textview)
	private  TextView questionView;

	@BindId(R.id.wordpractice_textEn_view)
	ExPandTextView textEnView;
	
	private String spell = null;
	private String ePhonetic = null;
	private String aPhonetic = null;
	
	private String eAudioPath = null;
	private String aAudioPath = null;
	
	private String audioFilePath = null;
	String audioName = null;
	
	private String meaningId = null;
	String cosWordId = null;
	String forWordTopicId = null;
	private String forWordTopicGroupId = null;
	private String status = null;

    private int currentIndex = 0;

	/**
	 * These three work as one unit: set messageWhat, then post refreshRunnable, and the handler
	 * applies the matching view change on a later turn of its Looper.
	 */
	private WPMeansFragment$wordRunnable refreshRunnable = new WPMeansFragment$wordRunnable(this);
	WPMeansFragment$wordHandler handler =  new WPMeansFragment$wordHandler(this);
	int messageWhat = 0;
	
	SpannableString spannableTitle = null;
	private WPMeansFragment$IgnORattTask ignoreAttTask;
	
	/**
	 * Loads a new word into views that already exist, so it must run after initViews. It resets
	 * the scroll, releases the video, shows the play controls and redraws everything through
	 * showWord. A null model only resets the scroll and leaves the previous word on screen.
	 */
	public void newInstance(WordStartModel wordStartModel) 
	{
		overScrollView.reset();

	    if (wordStartModel != null)
		{
			if (this.wordStartModel != null) 
			{
				this.wordStartModel = null;
			}

			this.wordStartModel = wordStartModel;
			if (videoView != null) 
			{
				videoView.releasePlayer();
			}

			if (playControlLayout != null) 
			{
				playControlLayout.setVisibility(View.VISIBLE);
			}

			status = wordStartModel.getWordTopicVo().getStatus();
			showWord();
					
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_wordpractice_means;
	};

	@Override
	protected void initViews()
	{ 
		// This registration pairs with the unregister in onDestroyView; between the two,
		// onEventMainThread receives download progress events.
		EventBus.getDefault().register(this);
		// Views must be injected before bindListeners below, because it sets listeners on them.
		ViewInject.inject(getView(), this);

		// The player has to exist before bindListeners hands it playerListener. That field is
		// already set, because field initializers run during construction.
		mPlayer = new PlayerEngineAlt();
		bindListeners();
	}
	 
	/**
	 * Sets the collect icon from status: DELETE shows the collect-yes icon and any other non-null
	 * status shows the collect-no icon. A null status leaves the icon unchanged.
	 */
	private void getRootWindowToken()
	{
		if (status != null)
		{
			if (status.equals("DELETE"))
			{
				statusIcon.setBackgroundResource(R.drawable.collect_yes_icon);
			}
			else 
			{
				statusIcon.setBackgroundResource(R.drawable.collect_no_icon);
			}
		}
	}

	private void bindListeners()
	{
		enAudioButton.setOnClickListener(this);
		usAudioButton.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		mPlayer.setCallback(playerListener);
		moreMeaningsLayout.setOnClickListener(this);
		videoView.setOnClickListener(this);
		videoView.setPlaybackCallback(this);
		playButton.setOnClickListener(this);
	} 

	/**
	 * Copies the word, its meanings and its topic ids from wordStartModel into fields, fills the
	 * spelling and phonetic views, then builds the meanings and the collect icon. It does nothing
	 * when no model is set.
	 */
	final void showWord()
	{ 
		if (wordStartModel != null)
		{
			// Clears a previous word's list and rows so the new meanings don't stack on the old
			// ones.
			if (meansAdapter != null || (wordMeaningList != null && wordMeaningList.size() >0))
			{
				wordMeaningList = null;
				meansListView.removeAllViews();
			}
			// Re-enabled for each word because a successful collect request disables it.
			collectLayout.setEnabled(true);
		Typeface	tf = Typeface.createFromAsset(this.getActivity().getAssets(), "segoeui.ttf");
	
			currentIndex = 0;
		
			cosWordModel = wordStartModel.getWordVo();
			wordMeaningList = wordStartModel.getWordMeaningList();
	
			spell = cosWordModel.geteSpell();
			ePhonetic = cosWordModel.getePhonetic();
			aPhonetic = cosWordModel.getaPhonetic();
	
			eAudioPath = cosWordModel.geteAudioPath();
			aAudioPath = cosWordModel.getaAudioPath();
	
			cosWordId = wordStartModel.getWordTopicVo().getCosWordId();
			forWordTopicId =wordStartModel.getWordTopicVo().getForWordTopicId();
			forWordTopicGroupId = wordStartModel.getWordTopicVo().getForWordTopicGroupId();
			status = wordStartModel.getWordTopicVo().getStatus();
	
			// An empty spelling or phonetic leaves that view's previous text in place.
			if (!StringUtils.isEmpty(spell))
			{
				spellView.setText(spell);
			}
			if (!StringUtils.isEmpty(ePhonetic))
			{
				ePhoneticView.setTypeface(tf);
				// The phonetics arrive Base64-encoded and are decoded before display in the asset
				// typeface.
				String decodePho = Base64Decoder.decode(ePhonetic);
				ePhoneticView.setText(decodePho);
			}
	
			if (!StringUtils.isEmpty(aPhonetic))
			{
				aPhoneticView.setTypeface(tf);
				String decodePho1 = Base64Decoder.decode(aPhonetic);
				aPhoneticView.setText(decodePho1);
			}
	
			showMeanings();
			getRootWindowToken();
		}
	}

	/**
	 * Puts the first meaning in the header. When that meaning has attachments, it also adds up to
	 * seven number bars and loads the first clip. Any further meanings go to a new MeansAdptaer.
	 */
	private void showMeanings()
	{
		if (wordMeaningList != null)
		{
			meaningId = wordMeaningList.get(0).getCosWordMeaningId();
			String wordClassEn = wordMeaningList.get(0).getWordClassNameEn();
			String meaningEn = wordMeaningList.get(0).getMeaningEn();
			String meaningCn = wordMeaningList.get(0).getMeaningCn();
			String meaningSentence = wordMeaningList.get(0).getMeaningSentence();
			String synonyms = wordMeaningList.get(0).getSynonyms(); //近义词

			meaningIndexView.setText(String.format(this.getString(R.string.meaning_content_text), 1));
			classInfoView.setText(TCUtils.getSpanStr(wordClassEn, synonyms, meaningCn));
			meaningEnView.setText(Html.fromHtml(meaningEn));
			sentenceView.setText(Html.fromHtml(meaningSentence));
			
			// Attachments are read only from the first meaning; for the listed meanings, the rows
			// just show an icon when they have some.
			wordAttList = wordMeaningList.get(0).getWordAttList();
	
			if (wordAttList != null && wordAttList.size() > 0)
			{
				numBarContainer.removeAllViews(); 
				
				attIcon.setVisibility(View.VISIBLE);
				loadingWheel.setVisibility(View.GONE);
				attLayout.setVisibility(View.VISIBLE);
				controlBar.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				
				// Posting with 5 makes the handler show the controls and collapse the English text
				// after this method returns.
				messageWhat = 5;
				handler.post(refreshRunnable);
				for (int i = 0; i < wordAttList.size(); i++)
				{
					// Caps the bars at seven: with ten attachments, only bars 0 to 6 are added, so
					// clips 7 to 9 get no bar.
					if (i > 6)
					{
						break;
					}
					NumBarView numView = new NumBarView(this.getActivity());
					numView.setNumber(i);
					numView.setOnItemClickListener(this);
					numBarContainer.addView(numView);
				}
				
				palyVideo(currentIndex);
			}
			else
			{  
				attIcon.setVisibility(View.GONE);
				attLayout.setVisibility(View.GONE);
			}
			
			// The first meaning is removed here so the adapter starts at the second one, after
			// meaningId was already read from it. With a single meaning, no adapter is set.
			if (wordMeaningList != null && wordMeaningList.size() > 1) 
			{
				wordMeaningList.remove(0);
				meansAdapter = new WPMeansFragment$MeansAdptaer(this, this.getActivity(), wordMeaningList);
				meansListView.setAdapter(meansAdapter);
			}
		}
	}
	
	/**
	 * Shows the question, the English text and the video source for attachment index, then updates
	 * the number bars. The video URI joins the fixed media host prefix and the attachment's video
	 * path.
	 */
	public void palyVideo(int index)
	{
	  currentIndex = index;
	 
	  if (wordAttList != null)
		{
		  
			String unpackQinfo = wordAttList.get(index).getQuestion();
			String infoEn = wordAttList.get(index).getTextEn();
			String path = wordAttList.get(index).getVideoPath();
		
			String question = String.format(this.getString(R.string.word_practice_question_text),unpackQinfo);
			Spanned enTextSpan = Html.fromHtml(infoEn);
			String url = "http://www.wordmedia.example" + path;
			Uri uri = Uri.parse(url);
			
			questionView.setText(question);
			textEnView.setContent(enTextSpan);
		
			videoView.setContentUri(uri);

			// Only index 0 is selected here; for any other index, this method just unselects the
			// remaining bars.
			if (index == 0)
			{
				((NumBarView)numBarContainer.getChildAt(0)).select();
			}
			
			// Unselects every bar except index: with index 2, bars 0, 1 and 3 onward are cleared.
			for (int i = 0; i < numBarContainer.getChildCount(); i++)
			{
				if (i != index)
				{
					((NumBarView)numBarContainer.getChildAt(i)).unselect();
				}
			} 
		}
		
	  }
	

	/**
	 * Runs when a number bar is tapped. It releases the current clip, queues the handler's what-5
	 * view update and loads the tapped clip.
	 */
	@Override
	public void clickListener(int position)
	{
		if (videoView != null)
		{
			videoView.releasePlayer();
		}
 
		messageWhat = 5;
		handler.post(refreshRunnable);
		palyVideo(position);
	}

	/**
	 * Maps the video view's play flag and stop code to the wheel and controls. Code 2 while
	 * stopped shows the wheel. Code 4 shows the controls without the bar when stopped, and hides
	 * them when playing. Code 5 shows the controls and posts what 4, so the handler also shows the
	 * bar and expands the English text.
	 */
	@Override
	public void playOrStop(boolean isPlay, int stopCode) 
	{
		if (isPlay == false && stopCode == 2)
		{
			loadingWheel.setVisibility(View.VISIBLE);
			playControlLayout.setVisibility(View.GONE);
		}

		if (isPlay == false && stopCode == 4)
		{
			loadingWheel.setVisibility(View.GONE);
			playControlLayout.setVisibility(View.VISIBLE);
			controlBar.setVisibility(View.GONE);
		}
		else if (isPlay == true && stopCode == 4) 
		{
			loadingWheel.setVisibility(View.GONE);
			playControlLayout.setVisibility(View.GONE);
		}
		else if (stopCode == 5)
		{
			loadingWheel.setVisibility(View.GONE);
			playControlLayout.setVisibility(View.VISIBLE);

			messageWhat = 4;
			handler.post(refreshRunnable);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.wordpractice_en_button:
		 
			// The name ties a download to its file and to its completion event. For cosWordId 42,
			// this button gives audioName 42en and the file savePath plus 42en.mp3, which is the
			// name DownloadCallback saves under.
			audioName = cosWordId + "en";

			String savePath1 = FileUtils.getSavePath(20);
			audioFilePath = savePath1 + audioName + ".mp3";
			playAudio(eAudioPath);
			
			break;
			
		case R.id.wordpractice_us_button:
 
			audioName = cosWordId + "us";
			String savePath = FileUtils.getSavePath(20);
			audioFilePath = savePath + audioName + ".mp3";
			playAudio(aAudioPath);

			break;
			
		case R.id.wordpractice_collect_layout:
			
			// DELETE only shows a message and VALID starts the request; any other status, or null,
			// does nothing.
			if ("DELETE".equalsIgnoreCase(status)) 
			{
				tip(getString(R.string.word_already_collect));
			} 
			else if ("VALID".equalsIgnoreCase(status)) 
			{
				 collectWord(cosWordId);
			} 
			break;
			
		case R.id.wordpractice_means_layout:
			// 跳转至释义笔记详情展示

			Intent intent = new Intent(getActivity(), WPOnlyMeansActivity.class);
			intent.putExtra("meaningid", meaningId);
			intent.putExtra("paranum", 1);
			intent.putExtra("word_activitykey", cosWordId);
			intent.putExtra("word_wordtopic", forWordTopicId);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.detail_in, 0);
			
			break;
			
		case R.id.wordpractice_videoview:
			loadingWheel.setVisibility(View.GONE);
			playControlLayout.setVisibility(View.VISIBLE);
			controlBar.setVisibility(View.GONE);
			// A tap on the video releases it through releasePlayerSavingPosition and shows the
			// play controls without the bar.
			videoView.releasePlayerSavingPosition();
			break;
			
		case R.id.wordpractice_allow_imageview:
			loadingWheel.setVisibility(View.VISIBLE);
			playControlLayout.setVisibility(View.GONE);
			videoView.preparePlayer();
			break;
			
		default:
			break;
		}
	 
	}
	
	/**
	 * Like every field initializer, this runs during construction, before initViews or any click
	 * can use it.
	 */
	private Callback downloadCallback = new WPMeansFragment$DownloadCallback(this);
	
	/**
	 * Called by MeansAdptaer for each row. It shows the row's attachment icon only when that
	 * meaning has attachments, and sets a new click listener carrying the meaning id and the
	 * adapter position.
	 */
	final void bindMeaningItem(View convertView, ImageView attIcon,CosWordMeaningModel meanings, int position,String meaningId)
	{
		List<CosWordAttModel> attList = meanings.getWordAttList();
		if (attList != null && attList.size() > 0)
		{
			attIcon.setVisibility(View.VISIBLE);
		} 
		else
		{
			attIcon.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new WPMeansFragment$MeaningClickListener(this, meaningId, position));
		
	}

	/**
	 * Plays the file at audioFilePath, which onClick sets just before this call. If the file is
	 * missing and a network is connected, it is downloaded first, and onEventMainThread plays it
	 * once the download reports completion.
	 */
	private void playAudio(String audioPath)
	{
		try 
		{  
			if (!StringUtils.isEmpty(audioPath))
			{
				boolean isexist = FileUtils.existFile(audioFilePath);
	
				if (isexist == false)
				{
					// A connected type of -1 only shows the network error tip.
					if (NetworkState.getConnectedType(getActivity()) != -1) 
					{
						String url = "http://www.wordmedia.example" + audioPath; 
						OkHttpUtil.downloadFile(url, downloadCallback);
					}
					else 
					{
						tip(R.string.network_error);
					}
				} 
				else
				{
					mPlayer.play(audioFilePath); 
				}
			} 
			else
			{
				tip(R.string.word_no_audio);
			}

		} catch (Exception e) 
		{
			e.printStackTrace();
			tip(getString(R.string.word_load_failed));
		}

	}

 	//处理下载完成 后 播放音频
	public void onEventMainThread(Event.EventFileTask event) 
	{
		// Events for any other name are ignored, for example a download started before the other
		// accent button was tapped.
		String name = event.getUnid();

		if (name.equals(audioName)) 
		{
			// The cast makes the multiplication long: 30,000,000 times 100 would exceed the int
			// limit of 2,147,483,647. Playback starts once the current size reaches the total, for
			// example 500 of 500 gives 100.
			if ((long) event.getCurrentSize() * 100 / event.getTotalSize() >= 100) 
			{
				mPlayer.play(audioFilePath);
			} 

		} 

	}

	private PlayerCallback playerListener = new WPMeansFragment$PlayerListener(this);

	/**
	 * Starts a request only when the previous task isn't running, so repeated taps during a
	 * request don't send it twice.
	 */
	private void collectWord(String cosWordId) 
	{
		if (!AsyncTaskUtils.isRunning(ignoreAttTask)) 
		{
			ignoreAttTask = new WPMeansFragment$IgnORattTask(this, cosWordId);
			AsyncTaskUtils.execute(ignoreAttTask);
		}
	}

	@Override
	public void onPause()
	{ 
		super.onPause();
		if (videoView != null)
		{
			videoView.releasePlayer();
		}
	}
	
	@Override
	public void onDestroyView() 
	{ 
		super.onDestroyView();
		// Unregistering here stops download events from reaching a fragment whose views are gone.
		EventBus.getDefault().unregister(this);
		if (videoView != null)
		{
			videoView.releasePlayer();
		} 
	}
}
