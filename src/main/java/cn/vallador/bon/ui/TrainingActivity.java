/*
 * Shows a training home screen with four course sections and keeps three of them in step with the
 * server. On first load the whole home model is restored from the "h_couse" cache, shown at once
 * and then refreshed by TraniningTask, which stores the new result back in the cache. On later
 * resumes only the outline last opened, held in the static currentOutlineId, is fetched again
 * through TraniningBysingle and rebound into its own section. Each outline section switches
 * between background, chapter list and sync-progress views by its doStatus. initViews must inject
 * and find all views before loadData runs, because every load path writes to those layouts.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosBannerListModel;
import cn.vallador.bon.model.TraniningModel;
import cn.vallador.bon.model.TvChapterModel;
import cn.vallador.bon.model.TvPractiseModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

public class TrainingActivity extends BaseTitleActivity implements
		View.OnClickListener {
	/**
	 * Set whenever one of the three outlines is opened from a button, a section background or a
	 * chapter row. It is read by loadData on later resumes and by applyPractise to pick the
	 * section to rebind. Being static, it keeps its value across instances of this activity; the
	 * strike and listen-camp paths leave it unchanged.
	 */
	static String currentOutlineId = null;
	public static final String TAG = TrainingActivity.class.getSimpleName();
	/**
	 * Section codes are sent as the "outlineleves" extra and select the strings and views for each
	 * section; STRIKE is used only by the strike section's click handler.
	 */
	public static final int BASIS = 1;
	public static final int BASISUP = 2;
	public static final int INTENSIFY = 3;
	public static final int STRIKE = 4;
	/**
	 * Outline ids are sent as the "outlineid" extra and compared with currentOutlineId to route a
	 * single-outline refresh.
	 */
	private static final String BASIS_OUTLINE_ID = "8a7cf5244e28f391014e296780f50003";
	private static final String BASISUP_OUTLINE_ID = "8a7cf5244e28f391014e2967a29c0004";
	private static final String INTENSIFY_OUTLINE_ID = "8a7cf5244e28f391014e2967c28c0005";

	@BindId(R.id.tv_title)
	private TextView titleView;
	@BindId(R.id.IMBTN_practiseban)
	private ImageView practiseBanButton;
	@BindId(R.id.BTN_basis)
	private TextView basisButton;
	@BindId(R.id.basic)
	private View basicPanel;
	@BindId(R.id.tvb_basisup)
	private TextView basisUpButton;
	@BindId(R.id.basisup)
	private View basisUpPanel;
	@BindId(R.id.tvb_intensify)
	private TextView intensifyButton;
	@BindId(R.id.intensify)
	private View intensifyPanel;
	@BindId(R.id.BTN_listencamp)
	private TextView listenCampButton;
	@BindId(R.id.strike)
	private View strikePanel;

	@BindId(R.id.loading)
	View loadingView;

	/**
	 * True until the first full load has been scheduled; the logged-out branch of loadData sets it
	 * back to true so the next signed-in load starts from the cache again.
	 */
	private boolean loadPending = true;

	/**
	 * Posts loadRunnable and retryRunnable on the main thread; onDestroy removes both and then
	 * sets this to null.
	 */
	Handler handler20 = new Handler();
	private List<CosBannerListModel> banners;
	private CosBannerListModel listeningBanner;
	private TvPractiseModel basicPractise;
	private TvPractiseModel advancedPractise;
	private TvPractiseModel strengthenPractise;
	private UserInfoModel userInfo;
	/**
	 * Both task fields are kept so isTaskRunning can block duplicate starts and onDestroy can
	 * cancel them.
	 */
	private TraniningTask trainingTask;
	private TraniningBysingle practiseTask;
	private ListView basicChapterList;
	private RelativeLayout basicBgLayout, basicContentLayout, basicLockedLayout,
			basicProgressLayout;
	private TextView basicTitleView, basicSubtitleView, basicCountView,
			basicStatusView, basicHintView, basicChapterCountView;
	private ListView basisUpChapterList;
	private RelativeLayout basisUpBgLayout, basisUpContentLayout,
			basisUpLockedLayout, basisUpProgressLayout;
	private TextView basisUpTitleView, basisUpSubtitleView, basisUpCountView,
			basisUpStatusView, basisUpHintView, basisUpChapterCountView;
	private ListView intensifyChapterList;
	private RelativeLayout intensifyBgLayout, intensifyContentLayout,
			intensifyLockedLayout, intensifyProgressLayout;
	private TextView intensifyTitleView, intensifySubtitleView,
			intensifyCountView, intensifyStatusView, intensifyHintView,
			intensifyChapterCountView;
	private ListView strikeChapterList;
	private RelativeLayout strikeBgLayout, strikeContentLayout,
			strikeLockedLayout, strikeProgressLayout;
	private TextView strikeTitleView;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_training;
	}

	@Override
	protected void initViews() {
		// Injection must come first, because titleView and the panel fields used by findViews are
		// null until it runs.
		ViewInject.inject(currentActivity, this);
		titleView.setText(R.string.nav_btn4);

		findViews();
		setClickListeners();
		loadData();
	}

	/**
	 * 是否执行过加载网络
	 */
	private boolean resumedOnce = false;

	@Override
	public void onResume() {
		super.onResume();
		// The first onResume follows initViews, which has already called loadData, so it only sets
		// the flag; each later resume, such as returning from an outline or a practice, loads
		// again.
		if (resumedOnce) {
			loadData();
		} else {
			resumedOnce = true;
		}
	}

	public void onActivityCreated() {
		loadData();
	}

	/**
	 * Takes one of three paths. With no user, the sections are reset to their plain backgrounds.
	 * With a user and loadPending set, the full model is loaded. With a user after that, only the
	 * outline in currentOutlineId is refreshed.
	 */
	private void loadData() {
		userInfo = ApplicationLoader.getUserInfo();

		if (userInfo != null) {
			if (loadPending) {
				// 首先通过缓存恢复
				TraniningModel model = (TraniningModel) DownloadManager
						.getInstance(currentActivity).getObject("h_couse");
				// A cache hit is shown straight away. When connected, the network refresh follows
				// after 1 s and the loading overlay stays hidden.
				if (model != null) {
					applyTrainingModel(model);
					// 更新数据
					if (NetworkState.getConnectedType(currentActivity) != -1) {
						handler20.postDelayed(loadRunnable, 1000);
					} else {
						// Offline with cached data, the overlay is shown and retryRunnable turns
						// its spinner into a retry button after 5 s. A connected type of -1 is the
						// offline case.
						loadingView.setVisibility(View.VISIBLE);
						handler20.postDelayed(retryRunnable, 5000);
						tip(R.string.bon_err_auth_network);
					}
				} else {
					// With no cache there is nothing to show, so the overlay appears on both
					// branches. On success, TraniningTask's onPostExecute hides it.
					loadingView.setVisibility(View.VISIBLE);
					// 直接取网络数据
					if (NetworkState.getConnectedType(currentActivity) != -1) {
						handler20.postDelayed(loadRunnable, 1000);
					} else {
						handler20.postDelayed(retryRunnable, 5000);
						tip(R.string.bon_err_auth_network);
					}
				}
				// Cleared once the load is scheduled, whatever its outcome, so later resumes take
				// the single-outline branch and a full reload then comes only from the retry
				// button.
				loadPending = false;
			} else {
				// Before any outline has been opened nothing is refreshed here.
				if (!StringUtils.isEmpty(currentOutlineId)) {
					startPractiseTask(currentOutlineId);
				}
			}

		} else {
			// 移除数据
			basicBgLayout.setVisibility(View.VISIBLE);
			// Logged out, each outline section keeps only its background and default title;
			// content and locked layouts are hidden.
			basicContentLayout.setVisibility(View.GONE);
			basicLockedLayout.setVisibility(View.GONE);
			basicBgLayout.setBackgroundResource(R.drawable.section1);
			basicTitleView.setText(getString(R.string.bon_basic));
			basisUpBgLayout.setVisibility(View.VISIBLE);
			basisUpContentLayout.setVisibility(View.GONE);
			basisUpLockedLayout.setVisibility(View.GONE);
			basisUpBgLayout.setBackgroundResource(R.drawable.section2);
			basisUpTitleView.setText(getString(R.string.bon_basicup));
			intensifyBgLayout.setVisibility(View.VISIBLE);
			intensifyContentLayout.setVisibility(View.GONE);
			intensifyLockedLayout.setVisibility(View.GONE);
			intensifyBgLayout.setBackgroundResource(R.drawable.section3);
			intensifyTitleView.setText(getString(R.string.bon_intensify));
			showStrikeSection();
			loadPending = true;
		}
	}

	/**
	 * All five targets share onClick below, which chooses the screen by view id.
	 */
	private void setClickListeners() {
		basisButton.setOnClickListener(this);
		basisUpButton.setOnClickListener(this);
		intensifyButton.setOnClickListener(this);
		listenCampButton.setOnClickListener(this);
		practiseBanButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The three outline buttons also record currentOutlineId, so the next resume refreshes
		// that outline. Unlike bindSectionClick, they send no "outlinetitle" extra.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.IMBTN_practiseban:
			intent = new Intent(currentActivity, PractiseBanActivity.class);
			break;
		case R.id.BTN_basis:
			currentOutlineId = BASIS_OUTLINE_ID;
			intent = new Intent(currentActivity, OutLineActivity.class);
			intent.putExtra("outlineid", BASIS_OUTLINE_ID);
			intent.putExtra("outlineleves", BASIS);
			break;
		case R.id.tvb_basisup:
			currentOutlineId = BASISUP_OUTLINE_ID;
			intent = new Intent(currentActivity, OutLineActivity.class);
			intent.putExtra("outlineid", BASISUP_OUTLINE_ID);
			intent.putExtra("outlineleves", BASISUP);
			break;
		case R.id.tvb_intensify:
			currentOutlineId = INTENSIFY_OUTLINE_ID;
			intent = new Intent(currentActivity, OutLineActivity.class);
			intent.putExtra("outlineid", INTENSIFY_OUTLINE_ID);
			intent.putExtra("outlineleves", INTENSIFY);
			break;
		case R.id.BTN_listencamp:
			intent = new Intent(currentActivity, ListenCampActivity.class);
			break;

		}
		startActivity(intent);
	}

	/**
	 * Replaces every section's data from one home model and rebinds them in order. Each practise
	 * field is assigned before its bind call because the bind methods read the field, so the
	 * model's three practise lists must be non-null.
	 */
	private void applyTrainingModel(TraniningModel model) {
		if (listeningBanner != null && model.getListeningBanner() != null)
			listeningBanner = null;
		if (basicPractise != null && model.getBasicList() != null)
			basicPractise = null;
		if (advancedPractise != null && model.getAdvancedList() != null)
			advancedPractise = null;
		if (strengthenPractise != null && model.getStrengthenList() != null)
			strengthenPractise = null;
		this.banners = model.getBanner();
		this.listeningBanner = model.getListeningBanner();
		this.basicPractise = model.getBasicList();
		bindBasicSection();
		this.advancedPractise = model.getAdvancedList();
		bindBasisUpSection();
		this.strengthenPractise = model.getStrengthenList();
		bindIntensifySection();
		showStrikeSection();
	}

	/**
	 * Each panel holds the same child ids, so every lookup is scoped to its own panel view.
	 * Backgrounds and section click handlers are set here once, before any data arrives.
	 */
	private void findViews() {
		basicChapterList = (ListView) basicPanel.findViewById(R.id.listview);
		basicBgLayout = (RelativeLayout) basicPanel.findViewById(R.id.background);
		basicContentLayout = (RelativeLayout) basicPanel.findViewById(R.id.content);
		basicLockedLayout = (RelativeLayout) basicPanel.findViewById(R.id.locked);
		basicProgressLayout = (RelativeLayout) basicPanel.findViewById(R.id.progress);
		basicTitleView = (TextView) basicPanel.findViewById(R.id.title);
		basicSubtitleView = (TextView) basicPanel.findViewById(R.id.subtitle);
		basicCountView = (TextView) basicPanel.findViewById(R.id.count);
		basicStatusView = (TextView) basicPanel.findViewById(R.id.status);
		basicHintView = (TextView) basicPanel.findViewById(R.id.hint);
		basicChapterCountView = (TextView) basicPanel.findViewById(R.id.chapter_count);

		basicBgLayout.setBackgroundResource(R.drawable.section1);
		bindSectionClick(basicBgLayout, BASIS);

		basisUpChapterList = (ListView) basisUpPanel.findViewById(R.id.listview);
		basisUpBgLayout = (RelativeLayout) basisUpPanel.findViewById(R.id.background);
		basisUpContentLayout = (RelativeLayout) basisUpPanel.findViewById(R.id.content);
		basisUpLockedLayout = (RelativeLayout) basisUpPanel.findViewById(R.id.locked);
		basisUpProgressLayout = (RelativeLayout) basisUpPanel.findViewById(R.id.progress);
		basisUpTitleView = (TextView) basisUpPanel.findViewById(R.id.title);
		basisUpSubtitleView = (TextView) basisUpPanel.findViewById(R.id.subtitle);
		basisUpCountView = (TextView) basisUpPanel.findViewById(R.id.count);
		basisUpStatusView = (TextView) basisUpPanel.findViewById(R.id.status);
		basisUpHintView = (TextView) basisUpPanel.findViewById(R.id.hint);
		basisUpChapterCountView = (TextView) basisUpPanel.findViewById(R.id.chapter_count);

		basisUpBgLayout.setBackgroundResource(R.drawable.section2);
		bindSectionClick(basisUpBgLayout, BASISUP);

		intensifyChapterList = (ListView) intensifyPanel.findViewById(R.id.listview);
		intensifyBgLayout = (RelativeLayout) intensifyPanel.findViewById(R.id.background);
		intensifyContentLayout = (RelativeLayout) intensifyPanel.findViewById(R.id.content);
		intensifyLockedLayout = (RelativeLayout) intensifyPanel.findViewById(R.id.locked);
		intensifyProgressLayout = (RelativeLayout) intensifyPanel.findViewById(R.id.progress);
		intensifyTitleView = (TextView) intensifyPanel.findViewById(R.id.title);
		intensifySubtitleView = (TextView) intensifyPanel.findViewById(R.id.subtitle);
		intensifyCountView = (TextView) intensifyPanel.findViewById(R.id.count);
		intensifyStatusView = (TextView) intensifyPanel.findViewById(R.id.status);
		intensifyHintView = (TextView) intensifyPanel.findViewById(R.id.hint);
		intensifyChapterCountView = (TextView) intensifyPanel.findViewById(R.id.chapter_count);

		intensifyBgLayout.setBackgroundResource(R.drawable.section3);
		bindSectionClick(intensifyBgLayout, INTENSIFY);

		strikeChapterList = (ListView) strikePanel.findViewById(R.id.listview);
		strikeBgLayout = (RelativeLayout) strikePanel.findViewById(R.id.background);
		strikeContentLayout = (RelativeLayout) strikePanel.findViewById(R.id.content);
		strikeLockedLayout = (RelativeLayout) strikePanel.findViewById(R.id.locked);
		strikeProgressLayout = (RelativeLayout) strikePanel.findViewById(R.id.progress);
		strikeTitleView = (TextView) strikePanel.findViewById(R.id.title);

		strikeBgLayout.setBackgroundResource(R.drawable.section4);
		bindSectionClick(strikeBgLayout, STRIKE);
	}

	/**
	 * Unpacks status, chapter count and chapter list from basicPractise, which must be non-null.
	 */
	private void bindBasicSection() {
		int doStatus = basicPractise.getDoStatus();
		int chapters = basicPractise.getChapters();
		List<TvChapterModel> chapterList = basicPractise.getChapterList();
		// Visibility is set before the text because bindSectionText reads the locked layout's
		// visibility, which showSectionState decides.
		showSectionState(basicContentLayout, basicBgLayout, basicProgressLayout,
				basicChapterList, basicLockedLayout, chapterList, doStatus,
				BASIS);
		bindSectionText(basicTitleView, basicSubtitleView, basicCountView,
				basicStatusView, basicHintView, basicChapterCountView,
				basicLockedLayout, getString(R.string.bon_basicup_title1),
				chapters, doStatus, BASIS);
	}
	/**
	 * Same steps as bindBasicSection, using advancedPractise and the basis-up views.
	 */
	private void bindBasisUpSection() {
		int doStatus = advancedPractise.getDoStatus();
		int chapters = advancedPractise.getChapters();
		List<TvChapterModel> chapterList = advancedPractise.getChapterList();
		showSectionState(basisUpContentLayout, basisUpBgLayout,
				basisUpProgressLayout, basisUpChapterList, basisUpLockedLayout,
				chapterList, doStatus, BASISUP);
		bindSectionText(basisUpTitleView, basisUpSubtitleView, basisUpCountView,
				basisUpStatusView, basisUpHintView, basisUpChapterCountView,
				basisUpLockedLayout, getString(R.string.bon_basicup_title2),
				chapters, doStatus, BASISUP);
	}

	/**
	 * Same steps as bindBasicSection, using strengthenPractise and the intensify views.
	 */
	private void bindIntensifySection() {
		int doStatus = strengthenPractise.getDoStatus();
		int chapters = strengthenPractise.getChapters();
		List<TvChapterModel> chapterList = strengthenPractise.getChapterList();
		showSectionState(intensifyContentLayout, intensifyBgLayout,
				intensifyProgressLayout, intensifyChapterList,
				intensifyLockedLayout, chapterList, doStatus, INTENSIFY);
		bindSectionText(intensifyTitleView, intensifySubtitleView,
				intensifyCountView, intensifyStatusView, intensifyHintView,
				intensifyChapterCountView, intensifyLockedLayout,
				getString(R.string.bon_intensify_title),
				chapters, doStatus, INTENSIFY);
	}

	/**
	 * The strike section takes no model data: it always shows only its background and fixed title,
	 * with content, locked and progress views hidden.
	 */
	private void showStrikeSection() {
		strikeBgLayout.setVisibility(View.VISIBLE);
		strikeBgLayout.setBackgroundResource(R.drawable.section4);
		strikeContentLayout.setVisibility(View.GONE);
		strikeLockedLayout.setVisibility(View.GONE);
		strikeProgressLayout.setVisibility(View.GONE);
		String text = getString(R.string.bon_strike);
		strikeTitleView.setText(text);
	}

	/**
	 * Routes a refreshed single outline to the section matching currentOutlineId. Any id other
	 * than the basis and basis-up ids falls into the intensify branch.
	 */
	protected void applyPractise(TvPractiseModel practise) {

		if (!StringUtils.isEmpty(BASIS_OUTLINE_ID) && !StringUtils.isEmpty(currentOutlineId)
				&& BASIS_OUTLINE_ID.equals(currentOutlineId)) {
			// 基础班
			if (basicPractise != null)
				basicPractise = null;
			basicPractise = practise;
			bindBasicSection();
		} else if (!StringUtils.isEmpty(BASISUP_OUTLINE_ID)
				&& !StringUtils.isEmpty(currentOutlineId)
				&& BASISUP_OUTLINE_ID.equals(currentOutlineId)) {
			// 基础强化班
			if (advancedPractise != null)
				advancedPractise = null;
			advancedPractise = practise;
			bindBasisUpSection();
		} else {
			// 强化班
			if (strengthenPractise != null)
				strengthenPractise = null;
			strengthenPractise = practise;
			bindIntensifySection();
		}
	}

	/**
	 * doStatus 0 and 1 show the background, 2 shows the chapter content and 3 shows the sync
	 * progress; any other value leaves visibility unchanged.
	 */
	private void showSectionState(RelativeLayout contentLayout,
			RelativeLayout bgLayout, RelativeLayout progressLayout,
			ListView chapterList, RelativeLayout lockedLayout,
			List<TvChapterModel> chapters, final int doStatus, final int section) {
		switch (doStatus) {
		case 0:// 尚未解锁
			contentLayout.setVisibility(View.GONE);
			bgLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			break;
		case 1:// 未开始学习
			contentLayout.setVisibility(View.GONE);
			bgLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			break;
		case 2:// 正在学习
			contentLayout.setVisibility(View.VISIBLE);
			bgLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			// The locked layout appears only when exactly one chapter is present. For example,
			// three chapters hide it and fill a three-row list.
			if (chapters != null && chapters.size() == 1) {
				lockedLayout.setVisibility(View.VISIBLE);
			} else {
				lockedLayout.setVisibility(View.GONE);
			}
			if(chapters!=null&&chapters.size()>0){
				// A new adapter is set on each bind, and the click listener captures the same
				// list, so a row position indexes straight into it.
				chapterList.setAdapter(new pulicAdapter(currentActivity, chapters));
				bindChapterClick(chapterList, chapters, section);
			}
			
			break;
		case 3:// 正在同步
			contentLayout.setVisibility(View.GONE);
			bgLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void bindSectionText(TextView titleView, TextView subtitleView,
			TextView countView, TextView statusView, TextView hintView,
			TextView chapterCountView, RelativeLayout lockedLayout,
			String sectionTitle, int chapters, final int doStatus, int section) {
		// Statuses 0 and 1 both set only the section's default title. Status 2 fills the subtitle
		// and locked hint, and status 3 fills the sync texts.
		switch (doStatus) {
		case 0:// 尚未解锁
		{
			String text = null;
			switch (section) {
			case BASIS:
				text = getString(R.string.bon_basic);
				break;
			case BASISUP:
				text = getString(R.string.bon_basicup);
				break;
			case INTENSIFY:
				text = getString(R.string.bon_intensify);
				break;
			}
			titleView.setText(text);
		}
			break;
		case 1:// 未开始学习
		{
			String text = null;
			switch (section) {
			case BASIS:
				text = getString(R.string.bon_basic);
				break;
			case BASISUP:
				text = getString(R.string.bon_basicup);
				break;
			case INTENSIFY:
				text = getString(R.string.bon_intensify);
				break;
			}
			titleView.setText(text);
		}
			break;
		case 2:// 正在学习
			{
				// A count of zero or less uses the section's own subtitle. Otherwise the count is
				// formatted into a shared subtitle and highlighted from index 7 at 14 dp.
				if (chapters <= 0) {
					String text = null;
					switch (section) {
					case BASIS:
						text = getString(R.string.bon_basic_subtitle1);
						break;
					case BASISUP:
						text = getString(R.string.bon_basicup_subtitle);
						break;
					case INTENSIFY:
						text = getString(R.string.bon_intensify_subtitle);
						break;
					}
					subtitleView.setText(text);
				} else {
	
					String text = String.format(
	
							getString(R.string.bon_basic_subtitle2), chapters);
	
					subtitleView.setText(buildCountText(text, 14, 7, chapters));
				}

				// This works only because showSectionState has already set the locked layout's
				// visibility for this same status.
				if (lockedLayout.getVisibility() == View.VISIBLE) {
					chapterCountView.setText(String.format(
							getString(R.string.bon_basic_locked_hint), sectionTitle));
				}
			}
			break;
		case 3:// 正在同步
		{
			// The sync title takes the section title, and the status line takes the chapter count,
			// highlighted from index 4 at 16 dp.
			String text1 = String.format(getString(R.string.bon_sync_title),
					sectionTitle);
			String text2 = String.format(getString(R.string.bon_sync_status),
					chapters);
			String text3 = null;
			switch (section) {
			case BASIS:
				text3 = getString(R.string.bon_basic_sync_hint);
				break;
			case BASISUP:
				text3 = getString(R.string.bon_basicup_sync_hint);
				break;
			case INTENSIFY:
				text3 = getString(R.string.bon_intensify_sync_hint);
				break;
			}
			countView.setText(text1);
			statusView.setText(buildCountText(text2, 16, 4, chapters));
			hintView.setText(text3);
		}
			break;
		}
	}
 
	/**
	 * Colours and resizes the characters from start up to end, the size given in dp. end is start
	 * + 2 for counts 1 to 9 and start + 3 for every other count, including 0 and values over 99.
	 * For example, start 7 with count 5 spans 7 to 9, and with count 12 spans 7 to 10. The string
	 * must be at least end characters long, or setSpan throws.
	 */
	private SpannableStringBuilder buildCountText(String string, int textSize,
			int start, int count) {
		int end;
		if (count > 0 && count <= 9) {
			end = start + 2;
		} else if (count >= 10 && count <= 99) {
			end = start + 3;
		} else {
			end = start + 3;
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder(string);
		spannable
				.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.bon_blue2)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(textSize, true), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannable;
	}
	/**
	 * A row click records the section's outline as current, so the next resume refreshes it. It
	 * then opens the practice start screen with the chapter's id as "h_practiceid".
	 */
	private void bindChapterClick(ListView listView,
			final List<TvChapterModel> chapters, final int section) {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (section) {
				case BASIS:
					currentOutlineId = BASIS_OUTLINE_ID;
					break;
				case BASISUP:
					currentOutlineId = BASISUP_OUTLINE_ID;
					break;
				case INTENSIFY:
					currentOutlineId = INTENSIFY_OUTLINE_ID;
					break;
				}
				Intent intent = new Intent(currentActivity,
						PractiseBeginActivity.class);
				intent.putExtra("h_practiceid", chapters.get(position).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Section clicks send the outline title, id and "outlineleves", as the buttons in onClick do.
	 * STRIKE leaves currentOutlineId unchanged, so the last outline is still refreshed on return.
	 */
	private void bindSectionClick(RelativeLayout layout, final int section) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				switch (section) {
				case BASIS:
					currentOutlineId = BASIS_OUTLINE_ID;
					intent = new Intent(currentActivity, OutLineActivity.class);
					intent.putExtra("outlinetitle",
							getString(R.string.bon_basicup_title1));
					intent.putExtra("outlineid", BASIS_OUTLINE_ID);
					intent.putExtra("outlineleves", BASIS);
					break;
				case BASISUP:
					currentOutlineId = BASISUP_OUTLINE_ID;
					intent = new Intent(currentActivity, OutLineActivity.class);
					intent.putExtra("outlinetitle",
							getString(R.string.bon_basicup_title2));
					intent.putExtra("outlineid", BASISUP_OUTLINE_ID);
					intent.putExtra("outlineleves", BASISUP);
					break;
				case INTENSIFY:
					currentOutlineId = INTENSIFY_OUTLINE_ID;
					intent = new Intent(currentActivity, OutLineActivity.class);
					intent.putExtra("outlinetitle",
							getString(R.string.bon_intensify_title));
					intent.putExtra("outlineid", INTENSIFY_OUTLINE_ID);
					intent.putExtra("outlineleves", INTENSIFY);
					break;
				case STRIKE:
					intent = new Intent(currentActivity,
							ListenCampActivity.class);
					break;

				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Posted 1 s after loadData; it runs on the main thread and only starts the full fetch.
	 */
	private Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
			startTrainingTask();
		}
	};
	/**
	 * Swaps the overlay's spinner for its retry view and makes a tap restart the full fetch. The
	 * spinner is not made visible again here. It is posted from loadData when offline and from
	 * TraniningTask when the overlay is still showing.
	 */
	Runnable retryRunnable = new Runnable() {

		@Override
		public void run() {
			RelativeLayout retry = (RelativeLayout) loadingView
					.findViewById(R.id.retry);
			ProgressWheel loadingPg = (ProgressWheel) loadingView
					.findViewById(R.id.spinner);
			loadingPg.setVisibility(View.GONE);
			retry.setVisibility(View.VISIBLE);

			retry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startTrainingTask();
				}
			});
		}
	};

	/**
	 * 加载课程首页数据
	 */
	final void startTrainingTask() {
		// The running check lets repeated retry taps and overlapping delayed posts start at most
		// one fetch at a time.
		if (!AsyncTaskUtils.isTaskRunning(trainingTask)) {
			trainingTask = new TraniningTask();
			AsyncTaskUtils.executeTask(trainingTask);
		}
	}

	/**
	 * 从初始页面数据中找到某项指定的目录
	 * 
	 * @param ouitlineId
	 */
	private void startPractiseTask(String ouitlineId) {
		// While a refresh is running, a new request is dropped, even one for a different outline.
		if (!AsyncTaskUtils.isTaskRunning(practiseTask)) {
			practiseTask = new TraniningBysingle(ouitlineId);
			AsyncTaskUtils.executeTask(practiseTask);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the tasks and removing pending runnables keeps delayed work from touching
		// views after the activity is destroyed.
		AsyncTaskUtils.cancelTask(trainingTask);
		AsyncTaskUtils.cancelTask(practiseTask);
		if (null != handler20) {
			handler20.removeCallbacks(loadRunnable);
			handler20.removeCallbacks(retryRunnable);
			handler20 = null;
		}

	}

	/**
	 * Fetches the full home model off the main thread. Any exception is printed and turned into a
	 * null result, which shows no tip and leaves the overlay as it was.
	 */
	class TraniningTask extends AsyncTask<Void, Void, TraniningModel> {

		public TraniningTask() {
		}

		@Override
		protected TraniningModel doInBackground(Void... params) {
			TraniningModel model = null;
			try {
				model = ServerApi.queryHomePage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
		}

		@Override
		protected void onPostExecute(TraniningModel result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					// Flag -2 shows a server error and -1 a data error. Only 0 hides the overlay,
					// caches the result under "h_couse" for the next cold start and applies it;
					// other flags are ignored.
					switch (result.getFlag()) {
					case -2:
						tip(getString(R.string.bon_err_server));
						break;
					case -1:
						tip(getString(R.string.bon_err_data));
						break;
					case 0:
						// 应用获取到的数据
						loadingView.setVisibility(View.GONE);
						DownloadManager.getInstance(currentActivity).putObject(
								"h_couse", result);
						applyTrainingModel(result);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Any outcome that leaves the overlay visible, including null, error flags or an
				// exception before it was hidden, brings up the retry button after 3 s.
				if (loadingView.getVisibility() == View.VISIBLE)
					handler20.postDelayed(retryRunnable, 3000);
			}
		}
	}

	/**
	 * Fetches one outline by id and, on flag 0, hands its practice list to applyPractise. Unlike
	 * the full load, it neither touches the overlay nor schedules a retry.
	 */
	class TraniningBysingle extends AsyncTask<Void, Void, TvPractiseModel> {
		String practiseId = null;

		public TraniningBysingle(String practiseId) {
			this.practiseId = practiseId;
		}

		@Override
		protected TvPractiseModel doInBackground(Void... params) {
			TvPractiseModel model = null;
			try {
				model = ServerApi.queryPracticeSerial(this.practiseId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
		}

		@Override
		protected void onPostExecute(TvPractiseModel result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					switch (result.getFlag()) {
					case -2:
						tip(getString(R.string.bon_err_server));
						break;
					case -1:
						tip(getString(R.string.bon_err_data));
						break;
					case 0:
						// 应用获取到的数据
						applyPractise(result.getPracticeList());
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds each chapter row: its image is loaded by Picasso from a fixed base address plus the
	 * chapter's file path, with a placeholder while loading, and its title is set. A status of
	 * DOING gets a blue "Doing" label, DONE a yellow "Done" label and any other value a yellow "To
	 * do" label.
	 */
	class pulicAdapter extends BaseListAdapter<TvChapterModel> {

		public pulicAdapter(Context context, List<TvChapterModel> items) {
			super(context, items);
		}

		@Override
		public int getItemResource() {
			return R.layout.item_practise_section_child;
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewHolder holder) {
			ImageView coupon = (ImageView) holder.findView(R.id.iv_clazz_couponiil);
			TextView couponTile = (TextView) holder.findView(R.id.tv_couponTitle);
			TextView couponName = (TextView) holder.findView(R.id.tv_couponName);
			String url = "http://www.lessons.example"
					+ items.get(position).getFilePath();
			String name = items.get(position).getTitle();
			String status = items.get(position).getDoStatus();
			Picasso.with(currentActivity).load(url)
					.placeholder(R.drawable.img_bg_border).into(coupon);
			couponTile.setText(name);
			if (status.equals("DOING")) {
				couponName.setTextColor(getResources().getColor(
						R.color.bon_blue2));
				couponName.setText("Doing");
			} else if (status.equals("DONE")) {
				couponName.setTextColor(getResources().getColor(
						R.color.bon_yellow));
				couponName.setText("Done");
			} else {
				couponName.setTextColor(getResources().getColor(
						R.color.bon_yellow));
				couponName.setText("To do");
			}

			return convertView;
		}

	}

}
