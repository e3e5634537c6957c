/*
 * Shows one word's study statistics: a header with spelling, stage, arrow progress and a
 * correct-over-total count, above a paged list of the topics answered for that word, each drawn as
 * a choice or fill-in question with the user's answers marked. The word key from the launching
 * intent keys both the DownloadManager cache and the server request. A cached CosWordModel is
 * drawn at once and refetched one second later through wordRunnable and wordHandler. WordGroupTask
 * caches each good page and either rebuilds the list on refresh or appends on load more;
 * WordFoucsTask marks the word as focused.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosAnswerModel;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.model.CosWordTopicResultModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.CommonUtil;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.ArrowProgress;
import cn.vallador.bon.view.ProgressWheel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;

public class WordStatisticalActivity extends BaseTitleActivity implements View.OnClickListener {
	@BindId(R.id.toolbar) private Toolbar toolbar;
	@BindId(R.id.refresh_layout) RefreshLayout refreshLayout;
	@BindId(R.id.list) ListView listView;
	@BindId(R.id.empty_container) View emptyView;
	@BindId(R.id.foucs_button) TextView focusButton;
	
	private ArrowProgress arrowProgress;
	private TextView headerLabel;
	private TextView eSpellText;
	private TextView meansButton;
	private TextView sentenceLabel;
	private TextView stageText;
	private TextView stageHintText;
	private TextView progressText;
	private View headerView;
	
	private WordGroupTask groupTask;
	private WordFoucsTask focusTask;
	WordAnswanAdapter answerAdapter;
	
	/**
	 * Last page requested, starting at 1; pull-to-refresh resets it to 1 and load more raises it
	 * by one before comparing with totalPages.
	 */
	int pageNum=1;
	/**
	 * Page count from the last successful server response; stays 0 until one arrives.
	 */
	int totalPages=0;
	
	/**
	 * True makes the next group result rebind the header and replace the list; false makes it
	 * append to the current adapter. Starts true so the first fetch draws everything.
	 */
	boolean isRefresh=true;
	/**
	 * Latest word data, taken from the cache in loadWord and replaced by each successful fetch.
	 */
	CosWordModel wordModel=null;
	/**
	 * All topics shown so far across pages; cleared on refresh and extended after every successful
	 * page.
	 */
	List<CosWordTopicResultModel> topicResults=new ArrayList<CosWordTopicResultModel>();
	private List<CosAnswerModel> answerList=new ArrayList<CosAnswerModel>();
	
	String wordKey=null;
	String wordTopic=null;
	private String eSpell=null;
	private String ePhonetic=null;
	private String aPhonetic=null;
	private int percent=0;
	private String stage=null;
	private int correctNum=0;
	private int total=0;
	/**
	 * Focus state of the word; FOCUS disables the focus button, any other value, null or empty
	 * enables it.
	 */
	String status=null;
	private String lastStatus=null;
	/**
	 * Cached display language; "EN" picks the English template of each topic, any other value the
	 * Chinese one.
	 */
	String showLanguage=null;
	
	private List<CosAnswerModel> answerModels=new ArrayList<CosAnswerModel>();
	private List<Map<String, String>> statisticsList=new ArrayList<Map<String,String>>();
	private List<Integer> indexList=new ArrayList<Integer>();
	
	public static final String FOCUS="FOCUS";
	public static final String DELETE="DELETE";
	
	private wordRunnable delayedRunnable=new wordRunnable();
	wordHandler messageHandler=new wordHandler();
	/**
	 * Message code that delayedRunnable sends when it fires: 0 refetches the current page, 1 shows
	 * the tap-to-retry view.
	 */
	int pendingWhat=0;
	
	@Override
	protected int getLayoutId() {

		return R.layout.activity_word_statistics;
	}

	@Override
	protected void initViews() {
		// Views must be injected before the other steps touch them, and initToolbar must run
		// before loadWord because it is where wordKey is read from the intent.
		ViewInject.inject(currentActivity,this);
		initToolbar();
		initHeaderView();
		loadWord();
		bindListeners();
		initRefresh();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		updateFocusButton();
	}
	
	private void initRefresh() {
		// Attaches the load-more footer to the list; the header view is already added by
		// initHeaderView at this point.
		refreshLayout.attachFooter(currentActivity, listView, R.layout.layout_refresh_footer);
		refreshLayout.setColorSchemeResources(R.color.main_blue);
		refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Cancelling and clearing the running task lets startGroupTask start a fresh
				// page-1 request instead of dropping it.
				AsyncTaskUtils.cancelTask(groupTask);
				groupTask=null;
				isRefresh=true;
				pageNum=1;
				startGroupTask(wordKey,pageNum);
			}
		});
		refreshLayout.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// While a request is in flight the footer spinner is stopped and the page is not
				// advanced, so no page is skipped.
				if(AsyncTaskUtils.isTaskRunning(groupTask)){
					refreshLayout.setLoading(false);
					return;
				}
				isRefresh=false;
				pageNum=pageNum+1;
				
				// Example: with totalPages 3 and pageNum 3, the increment gives 4, which is past
				// the last page, so only the footer is hidden and nothing is requested.
				if(pageNum>totalPages){
					refreshLayout.setLoading(false);
				}else{
					startGroupTask(wordKey,pageNum);
				}
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void initToolbar() {
		toolbar.setTitle(getString(R.string.word_statistics));
		toolbar.setNavigationIcon(R.drawable.back_selector);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.slide_out_bottom);
			}
		});
		if (getIntent() != null) {
			// This key is used as the cache key and as the request key for the group task.
			wordKey=getIntent().getStringExtra("word_meanskey");
		}
	}
	
	private void initHeaderView() {
		headerView = View.inflate(currentActivity, R.layout.include_word_header_item, null);
		meansButton=(TextView) headerView.findViewById(R.id.word_meansbutton);
		arrowProgress=(ArrowProgress) headerView.findViewById(R.id.arrow_progress);
		eSpellText=(TextView) headerView.findViewById(R.id.word_espell);
		sentenceLabel=(TextView) headerView.findViewById(R.id.header_sentence);
		stageText=(TextView) headerView.findViewById(R.id.word_stage);
		stageHintText=(TextView) headerView.findViewById(R.id.word_stagehint);
		progressText=(TextView) headerView.findViewById(R.id.progress_text);
		listView.addHeaderView(headerView);
		// Read once here, so the language shown stays as it was when the screen opened.
		loadShowLanguage();
	}
	
	/**加载词汇及答案信息*/
	private void loadWord(){
		try {
			// A cached model for this key is drawn right away; the one-second delayed message 0
			// then fetches fresh data for page 1.
			wordModel=(CosWordModel) DownloadManager.get(currentActivity).getAsObject(wordKey);
			if(wordModel!=null){
				bindWordInfo();
				pendingWhat=0;
				messageHandler.postDelayed(delayedRunnable, 1000);
			}else{
				emptyView.setVisibility(View.VISIBLE);
				// The code treats a connected type of -1 as offline; then message 1 is posted
				// after a second to show the retry container over the empty view.
				if(NetworkState.getConnectedType(currentActivity)!=-1){
					startGroupTask(wordKey,pageNum);
				}else{
					pendingWhat=1;
					messageHandler.postDelayed(delayedRunnable, 1000);
					tip(R.string.network_error);
					ImageView netErrorImageView=(ImageView) emptyView.findViewById(R.id.empty_image);
					netErrorImageView.setBackgroundResource(R.drawable.net_errpr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**賦值主Header*/
	@SuppressWarnings("deprecation")
	final void bindWordInfo(){
		// Called again on every refresh, so all header fields are read anew from wordModel each
		// time.
		if(indexList!=null&&indexList.size()>0){
			indexList.clear();
		}
		correctNum=wordModel.getCorrectNum();
		total=wordModel.getTotal();
		eSpell=wordModel.getWordVo().geteSpell();
		ePhonetic=wordModel.getWordVo().getePhonetic();
		aPhonetic=wordModel.getWordVo().getaPhonetic();
		percent=wordModel.getWordVo().getPersent();
		stage=wordModel.getWordVo().getStage();
		status=wordModel.getWordVo().getStatus();

		meansButton.setText(getString(R.string.word_encovery));
		arrowProgress.reset();
		// Progress is set before the check, so a value of 100 or more is drawn and then completed;
		// percent is reset to 0 only after it has been applied.
		arrowProgress.setProgress(percent);
		if(percent>=100){
			percent=0;
			arrowProgress.complete();
		}
		eSpellText.setText(eSpell);
		stageText.setText(stage);
		// Example: 7 correct answers out of 10 shows "7 / 10".
		progressText.setText(correctNum+" / "+total);
		
		// Only the three stage strings below change the hint; any other stage leaves the hint text
		// as it was.
		if(stage.equals("RECOGNIZE")){
			stageHintText.setText(getString(R.string.word_recognize));
		}else if(stage.equals("UNDERSTAND")){
			stageHintText.setText(getString(R.string.word_understand));
		}else if(stage.equals("USE")){
			stageHintText.setText(getString(R.string.word_use));
		}
		// Keeps the focus button in step with the status just read from the model.
		updateFocusButton();
		
	}
	
	
	private void bindListeners(){
		focusButton.setOnClickListener(this);
		meansButton.setOnClickListener(meansClickListener);
	}
	
	/**
	 * Opens the meanings screen with the word vo, key, topic and status; it reads wordModel, so it
	 * expects word data to have been loaded.
	 */
	View.OnClickListener meansClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			Intent intent;
			intent=new Intent(currentActivity,WPMeansActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("word_activityvo", wordModel.getWordVo());
			bundle.putString("word_activitykey", wordKey);
			bundle.putString("word_wordtopic", wordTopic);
			bundle.putString("word_wordstatus", status);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slid_to_right, 0);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.foucs_button:
				// The button is switched to the focused look and disabled before the request;
				// WordFoucsTask re-enables it on flags -1 and 5.
				focusButton.setText(getString(R.string.word_foucsed));
				focusButton.setEnabled(false);
				startFocusTask(wordKey);
				break;
			default:break;
		}
		
	}
	
	private void updateFocusButton(){
		if(!StringUtils.isEmpty(status)&&status.equals(FOCUS)){
			focusButton.setText(getString(R.string.word_foucsed));
			focusButton.setEnabled(false);
		}else{
			focusButton.setText(getString(R.string.word_foucs));
			focusButton.setEnabled(true);
		}
	}
	
	private void loadShowLanguage() {
		showLanguage=DownloadManager.get(currentActivity).getAsString("word_show");
	}
	
	/**
	 * 封装选词填空内容展示
	 */
	private String maskWord(String isfill,String template,String fillWords,int index){
		// Only "Y" masks; for any other value the template is returned unchanged.
		if(isfill!=null&&isfill.equals("Y")){
			String templateLower=fillWords.toLowerCase();
			String templateUpper=template.toLowerCase();
			int offset=0;
			StringBuilder builder = new StringBuilder();
			List<Integer> positions=new ArrayList<Integer>();
			// Finds each case-insensitive match of fillWords and records its start in the original
			// template's positions, using offset to undo the cut-off prefix. Example: template "Go
			// to go", fillWords "go" gives positions [0, 6].
			while(templateUpper.contains(templateLower)){
				int indexOf=templateUpper.indexOf(templateLower);
				int cache=offset+indexOf;
				positions.add(cache);
				offset=cache+fillWords.length();
				templateUpper=templateUpper.substring(indexOf+fillWords.length());
			}
			
			if(positions!=null&&positions.size()>0){
				// Replaces just the index-th match with six underscores. Continuing the example,
				// index 1 yields "Go to ______"; an index at or past the match count leaves the
				// template as it was.
				if(index<positions.size()){
					template=builder.append(template.substring(0, positions.get(index))).append("______").append(template.substring(positions.get(index)+fillWords.length())).toString(); 
				}
			}
		}
		return template;
	}
	
	/**
	 * 加粗显示模板中的填空词
	 */
	final SpannableString highlightWord(String isfill,String template,String fillWords){
		SpannableString msp=new SpannableString(template);
		if(!StringUtils.isEmpty(isfill)&&isfill.equals("B")){
			if(template.contains(fillWords)){
				int start=template.indexOf(fillWords);
				int end=start+fillWords.length();
				msp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return msp;
	}

	private void bindFillAnswer(final List<CosAnswerModel> answerList,final EditText fillAnswerText,final ImageView anwerStatusImage,final String correctWords){
		// Only the first answer entry is read; an empty or null list leaves the text field and
		// icon as they were.
		if(answerList!=null&&answerList.size()>0){
			if(!StringUtils.isEmpty(answerList.get(0).getUserAnswer())){
				fillAnswerText.setText(answerList.get(0).getUserAnswer());
			}
			if(!StringUtils.isEmpty(answerList.get(0).getIsRight())){
				String isRight=answerList.get(0).getIsRight();
				// "Y" keeps the user's answer in blue with the right icon; "B" replaces it with
				// the correct words in red; any other non-empty value keeps the user's text in red
				// with the wrong icon.
				if(isRight.equals("Y")){
					fillAnswerText.setTextColor(getResources().getColor(R.color.main_blue));
					anwerStatusImage.setBackgroundResource(R.drawable.right);
				}else if(isRight.equals("B")){
					fillAnswerText.setText(correctWords);
					fillAnswerText.setTextColor(getResources().getColor(R.color.app_red));
					anwerStatusImage.setBackgroundResource(R.drawable.wrong);
				}else{
					fillAnswerText.setTextColor(getResources().getColor(R.color.app_red));
					anwerStatusImage.setBackgroundResource(R.drawable.wrong);
				}
			}
		}
	}
	
	final void bindChoices(final CosWordTopicResultModel wordTopicResult,
			final ImageView answerOptionA,final TextView answerItemA,
			final ImageView answerOptionB,final TextView answerItemB,
			final ImageView answerOptionC,final TextView answerItemC,
			final ImageView answerOptionD,final TextView answerItemD){
		// The four options are bound one by one against the same answer list, so each option is
		// marked on its own.
		String answerA=wordTopicResult.getWordTopicVo().getAnswerA();
		bindChoice(wordTopicResult.getAnswerList(), answerA, answerOptionA, answerItemA);
		
		String answerB=wordTopicResult.getWordTopicVo().getAnswerB();
		bindChoice(wordTopicResult.getAnswerList(), answerB, answerOptionB, answerItemB);
		
		String answerC=wordTopicResult.getWordTopicVo().getAnswerC();
		bindChoice(wordTopicResult.getAnswerList(), answerC, answerOptionC, answerItemC);
		
		String answerD=wordTopicResult.getWordTopicVo().getAnswerD();
		bindChoice(wordTopicResult.getAnswerList(), answerD, answerOptionD, answerItemD);
	}
	
	private void bindChoice(List<CosAnswerModel> topicResultList,String answer,final ImageView answerOptionImage,final TextView answerItemText){
		// Each option is first reset to the neutral look so that state from an earlier binding of
		// the same views does not carry over; Html.fromHtml turns the option's markup into plain
		// text.
		answerItemText.setText(Html.fromHtml(answer).toString());
		answerItemText.setTextColor(getResources().getColor(R.color.text_main));
		answerOptionImage.setBackgroundResource(R.drawable.wrong_gray);
		for(int i=0;i<topicResultList.size();i++){
			String userAnswer=topicResultList.get(i).getUserAnswer();
			String isRight=topicResultList.get(i).getIsRight();
			// An option is marked when an answer entry's text equals the option text exactly; "Y"
			// marks it right and "N" wrong, and other values leave it neutral. If several entries
			// match, the last one decides.
			if(!StringUtils.isEmpty(userAnswer)&&userAnswer.equals(answer)){
				if(!StringUtils.isEmpty(isRight)&&isRight.equals("Y")){
					answerItemText.setTextColor(getResources().getColor(R.color.main_blue));
					answerOptionImage.setBackgroundResource(R.drawable.right);
				}else if(!StringUtils.isEmpty(isRight)&&isRight.equals("N")){
					answerItemText.setTextColor(getResources().getColor(R.color.app_red));
					answerOptionImage.setBackgroundResource(R.drawable.wrong);
				}
			}
		}
	}
	
	final void startGroupTask(String topicKey,int pageNum){
		// Only one group request runs at a time. A request made while one is running is dropped; a
		// load-more waits for it and a pull-to-refresh cancels it first.
		if(!AsyncTaskUtils.isTaskRunning(groupTask)){
			groupTask=new WordGroupTask(topicKey, pageNum);
			AsyncTaskUtils.executeTask(groupTask);
		}
	}
	
	private void startFocusTask(String topicKey){
		// Same single-run guard as the group task: a tap while a focus request is running starts
		// nothing new.
		if(!AsyncTaskUtils.isTaskRunning(focusTask)){
			focusTask=new WordFoucsTask(topicKey);
			AsyncTaskUtils.executeTask(focusTask);
		}
	}
	
	class WordGroupTask extends AsyncTask<Void, Void, CosWordModel>{

		String wordKey=null;
		int page;
		public WordGroupTask(String wordKey,int page) {
			this.wordKey=wordKey;
			this.page=page;
		}
		
		@Override
		protected CosWordModel doInBackground(Void... params) {
			// Requests the given page with a page size of 20.
			return ServerApi.viewWordTopicDetail(wordKey, page, 20);
		}
		
		@Override
		protected void onPostExecute(CosWordModel groupModel) {
			// A null result throws inside the try; the catch then posts message 1, which shows
			// the tap-to-retry container.
			super.onPostExecute(groupModel);
			try {
				// Flag -1 shows a data error, 5 opens the login screen, 0 draws the data; any
				// other flag changes nothing but the spinner and empty view reset in finally.
				switch (groupModel.getFlag()) {
					case -1:
						tip(getString(R.string.data_error));
						break;
					case 5:
						Intent intent=new Intent(currentActivity,LoginActivity.class);
						startActivity(intent);
						break;
					case 0:
						// Stored under the activity's key so loadWord can draw this data straight
						// away next time the screen opens.
						DownloadManager.get(currentActivity).put(WordStatisticalActivity.this.wordKey, groupModel);
						
						if(wordModel!=null){
							wordModel=null;
						}
						wordModel=groupModel;
						// Page count is updated on every successful page, so load more uses the
						// latest total.
						totalPages=wordModel.getPage().getTotalPage();
						
						List<CosWordTopicResultModel> topicResults=new ArrayList<CosWordTopicResultModel>();
						topicResults=wordModel.getWordTopicList();
						// A refresh rebinds the header and builds a new adapter over just this
						// page; load more appends the page to the existing adapter, which
						// therefore must already exist.
						if(isRefresh){
							bindWordInfo();
							if(WordStatisticalActivity.this.topicResults!=null){
								WordStatisticalActivity.this.topicResults.clear();
							}
							
							answerAdapter=new WordAnswanAdapter(currentActivity, topicResults);
							listView.setAdapter(answerAdapter);
						}else{
							answerAdapter.append(topicResults);
						}
						// The accumulated list grows by this page in both branches; on refresh it
						// was cleared first, so it then holds page 1 alone.
						WordStatisticalActivity.this.topicResults.addAll(topicResults);

						break;
					default:break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message message=messageHandler.obtainMessage();
				message.what=1;
				messageHandler.sendMessage(message);
			} finally{
				// Runs on every outcome; the message sent from the catch is handled only after
				// this block, so the empty view hidden here is shown again for the retry.
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				if(emptyView!=null&&emptyView.getVisibility()==View.VISIBLE){
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	class WordFoucsTask extends AsyncTask<Void, Void, Integer>{
		String wordKey=null;
		public WordFoucsTask(String wordKey) {
			this.wordKey=wordKey;
		}
		
		@Override
		protected Integer doInBackground(Void... arg0) {
			// Starts at -1, so a failed request is reported like a server error and the button is
			// re-enabled.
			int flag = -1;
			try {
				flag=ServerApi.saveWordStudyFocus(wordKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}
		
		@Override
		protected void onPostExecute(Integer flag) {
			super.onPostExecute(flag);
			try {
				switch (flag) {
					case -1:
						focusButton.setEnabled(true);
						break;
					case 0:
						// Setting the status keeps the button disabled when onResume calls
						// updateFocusButton again.
						status=FOCUS;
						tip(getString(R.string.word_focus));
						break;
					case 5:
						Intent intent=new Intent(currentActivity,LoginActivity.class);
						startActivity(intent);
						// Re-enabled so the user can try again after logging in; other flags leave
						// the button disabled.
						focusButton.setEnabled(true);
						break;
					default:break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 答案列表
	 */
	class WordAnswanAdapter extends BaseListAdapter<CosWordTopicResultModel>{

		public WordAnswanAdapter(Context context, List<CosWordTopicResultModel> list) {
			super(context, list);
		}

		@Override
		public int getItemResource() {

			return R.layout.item_word_answer;
		}

		@Override
		public View getItemView(final int position, View convertView,ViewHolder holder) {

			TextView topicText=(TextView) holder.findView(R.id.word_topic);
			TextView englishTemplateText=(TextView) holder.findView(R.id.english_text);
			ImageView answerStatus=(ImageView) holder.findView(R.id.answer_status);
			TextView answerTime=(TextView) holder.findView(R.id.answer_time);
			LinearLayout choicesLayout=(LinearLayout) holder.findView(R.id.choices_layout);
			RelativeLayout fillAnswerContainer=(RelativeLayout) holder.findView(R.id.fill_answer_ontainer);
			EditText fillAnswerText=(EditText) holder.findView(R.id.fill_answer);
			ImageView fillStatusImage=(ImageView) holder.findView(R.id.fill_status_image);
			ImageView answerOptionA=(ImageView) holder.findView(R.id.choices_answer_a);
			TextView answerItemA=(TextView) holder.findView(R.id.choices_item_a);
			ImageView answerOptionB=(ImageView) holder.findView(R.id.choices_answer_b);
			TextView answerItemB=(TextView) holder.findView(R.id.choices_item_b);
			ImageView answerOptionC=(ImageView) holder.findView(R.id.choices_answer_c);
			TextView answerItemC=(TextView) holder.findView(R.id.choices_item_c);
			ImageView answerOptionD=(ImageView) holder.findView(R.id.choices_answer_d);
			TextView answerItemD=(TextView) holder.findView(R.id.choices_item_d);
			
			String type=null;
			long timeStamp=0l;
			String topic=null;
			String isFill=null;
			String fillWords=null;
			String correctWords=null;
			int fillNum=0;
			String template=null;
			String formatTime=null;
			
			// Each empty field stays null, or 0 for numbers, so the checks below take their hidden
			// or default branch.
			if(!StringUtils.isEmpty(items.get(position).getWordTopicVo().getType())){
				type=items.get(position).getWordTopicVo().getType();
			}
			timeStamp=items.get(position).getWordTopicVo().getTimeStamp();
			if(!StringUtils.isEmpty(items.get(position).getWordTopicVo().getTopic())){
				topic=items.get(position).getWordTopicVo().getTopic();
			}
			if(!StringUtils.isEmpty(items.get(position).getWordTopicVo().getIsFill())){
				isFill=items.get(position).getWordTopicVo().getIsFill();
			}
			
			if(!StringUtils.isEmpty(items.get(position).getWordTopicVo().getFillWord())){
				fillWords=items.get(position).getWordTopicVo().getFillWord();
			}
			
			if(!StringUtils.isEmpty(items.get(position).getWordTopicVo().getCorrectAnswer())){
				correctWords=items.get(position).getWordTopicVo().getCorrectAnswer();
			}
			fillNum=items.get(position).getWordTopicVo().getFillNum();
			
			// Picks which template language is shown under the topic, following the cached
			// showLanguage value.
			if(!StringUtils.isEmpty(showLanguage)&&showLanguage.equals("EN")){
				template=items.get(position).getWordTopicVo().getTemplateEn();
			}else{
				template=items.get(position).getWordTopicVo().getTemplateCn();
			}
			
			// A topic with exactly one answer entry is marked right with a blue time; any other
			// count, such as 2 entries, is marked wrong in red.
			if(items.get(position).getAnswerList().size()==1){
				answerStatus.setBackgroundResource(R.drawable.right);
				answerTime.setTextColor(getResources().getColor(R.color.main_blue));
			}else{
				answerStatus.setBackgroundResource(R.drawable.wrong);
				answerTime.setTextColor(getResources().getColor(R.color.app_red));
			}
			
			formatTime=CommonUtil.getFormatTime(timeStamp, "yyyy-MM-dd HH:mm:ss");
			if(StringUtils.isEmpty(topic)){
				topicText.setVisibility(View.GONE);
			}else{
				// fillNum counts matches from 1, so fillNum 2 masks the second match of the
				// correct words; the result is then stripped of markup for display.
				topic=maskWord(isFill,topic, correctWords, fillNum-1);
				topicText.setVisibility(View.VISIBLE);
				if(!StringUtils.isEmpty(topic)){
					topicText.setText(Html.fromHtml(topic).toString());
				}
			}
			
			if(StringUtils.isEmpty(template)){
				englishTemplateText.setVisibility(View.GONE);
			}else{
				// The template bolds fillWords while the topic masks correctWords, so the two
				// lines can mark different words.
				SpannableString span=highlightWord(isFill,template,fillWords);
				englishTemplateText.setVisibility(View.VISIBLE);
				englishTemplateText.setText(span);
			}
			
			answerTime.setText(formatTime);
			// "BLANK" topics show the typed answer; every other type, or a missing one, shows the
			// four-choice layout.
			if(!StringUtils.isEmpty(type)&&type.equals("BLANK")){
				choicesLayout.setVisibility(View.GONE);
				fillAnswerContainer.setVisibility(View.VISIBLE);
				bindFillAnswer(items.get(position).getAnswerList(),fillAnswerText,fillStatusImage,correctWords);
			}else{
				fillAnswerContainer.setVisibility(View.GONE);
				choicesLayout.setVisibility(View.VISIBLE);
				bindChoices(items.get(position),
						answerOptionA,answerItemA,
						answerOptionB,answerItemB,
						answerOptionC,answerItemC,
						answerOptionD,answerItemD);
			}
			return convertView;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same slide-down animation as the toolbar arrow,
		// then still passes the event on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			finish();
			overridePendingTransition(0, R.anim.slide_out_bottom);
		}     
		return super.onKeyDown(keyCode, event);
	 }
	
	private class wordRunnable implements Runnable {
		
		/**
		 * pendingWhat is read when the runnable fires, not when it is posted, so its value at that
		 * moment decides the action.
		 */
		public void run() {
			Message message=messageHandler.obtainMessage();
			message.what=pendingWhat;
			messageHandler.sendMessage(message);
		}
	}
	
	@SuppressWarnings("deprecation")
	private class wordHandler extends Handler {
		
		/** 0：重新加载数据；1：显示网络错误并允许点击重试 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					startGroupTask(wordKey,pageNum);
					break;
				case 1:
					// Hides the loading wheel and shows the network container; tapping it retries
					// the current page through the usual single-run guard.
					RelativeLayout relativeLayout=(RelativeLayout) emptyView.findViewById(R.id.network_container);
					ProgressWheel progress=(ProgressWheel) emptyView.findViewById(R.id.empty_progress);
					progress.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					relativeLayout.setVisibility(View.VISIBLE);
					relativeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startGroupTask(wordKey,pageNum);
						}
					});
					break;
			default:break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageHandler != null) {
			// Removing the delayed runnable stops a pending refetch or retry message from reaching
			// the screen after it is gone.
			messageHandler.removeCallbacks(delayedRunnable);
			messageHandler=null;
		}
		
		// Running requests are cancelled so neither task goes on toward its result once the screen
		// is destroyed.
		if (AsyncTaskUtils.isTaskRunning(focusTask)) {
			AsyncTaskUtils.cancelTask(focusTask);
		}
		
		if (AsyncTaskUtils.isTaskRunning(groupTask)) {
			AsyncTaskUtils.cancelTask(groupTask);
		}
	}
}
