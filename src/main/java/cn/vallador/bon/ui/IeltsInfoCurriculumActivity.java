/*
 * Shows one course's chapter list and lets the user open a chapter's video, start from the first
 * chapter, or add the course to their collection. initViews reads the "couseid" extra and starts a
 * background chapter fetch, and MyTaskCourseChapter then builds the list adapter from the result.
 * While drawing rows, the adapter writes firstChapterId and currentChapterId back into the
 * activity, and the begin button reads firstChapterId. The collection task calls the API and, on
 * success, sets the shared IeltsInfoIntroduceActivity.isCollection flag and bumps a counter in the
 * DownloadManager store. onDestroy cancels both tasks.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.CollectionModel;
import cn.vallador.bon.model.MyCourseChapterModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

public class IeltsInfoCurriculumActivity extends BaseTitleActivity {

	@ViewInject(R.id.inc_curriculum_tbar)
	private Toolbar toolbar;

	@ViewInject(R.id.curriculum_scrollview)
	ListView chapterListView;

	@ViewInject(R.id.ieltd_curriculum_beginimg)
	private ImageView beginImage;

	@ViewInject(R.id.ieltd_curriculum_collectionimg)
	ImageView collectionImage;
	/**
	 * At most one task of each kind runs at a time; collect and loadChapters check these fields
	 * before creating a new task.
	 */
	private MyTaskCourseChapter chapterTask;
	private MyTaskcollection collectionTask;

	IeltsInfoCurriculumAdpater chapterAdapter;

	/**
	 * Null until the chapter task returns a model; the list has no rows before then, so the item
	 * listener only indexes it once it is filled.
	 */
	List<MyCourseChapterModel> chapters;
	protected String courseId;

	String currentChapterId;
	/**
	 * Filled by the adapter as rows are drawn, so it stays null until at least one row has been
	 * bound; the begin button passes it on as it is.
	 */
	String firstChapterId;
	String loginFlag;

	/**
	 * A tap while a collection request is still running is dropped, not queued.
	 */
	private void collect(CollectionModel model) {
		if (!AsyncTaskUtils.isRunning(collectionTask)) {
			collectionTask = new MyTaskcollection(this, model);
			AsyncTaskUtils.execute(collectionTask);
		}
	}

	/**
	 * Repeated calls while a fetch is running are ignored in the same way.
	 */
	private void loadChapters(String cId) {
		if (!AsyncTaskUtils.isRunning(chapterTask)) {
			chapterTask = new MyTaskCourseChapter(this, cId);
			AsyncTaskUtils.execute(chapterTask);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_ielts_coursearrange;
	}

	@Override
	protected void initViews() {
		ViewInjector.inject(this.context, this);
		// When offline, everything below is skipped: no fetch, no toolbar title or navigation, and
		// no click listeners.
		if (NetworkState.isConnected(this.context) == NetState.NET_NO) {
			tip(getString(R.string.no_network));
			return;
		}
		// The extra key is spelled "couseid"; the menu listener sends the course back to the
		// introduce screen under the same key.
		courseId = getIntent().getStringExtra("couseid");
		loadChapters(courseId);
		toolbar.setTitle(getString(R.string.ietls_curriculum));
		toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		toolbar.setOnMenuItemClickListener(menuItemListener);
		collectionImage.setOnClickListener(clickListener);
		beginImage.setOnClickListener(clickListener);
		// The highlighted icon depends on a static flag shared with the introduce screen, which
		// the collection task sets to "Y" on success.
		if ("Y".equals(IeltsInfoIntroduceActivity.isCollection)) {
			Picasso.with(context).load(R.mipmap.collection_ighted)
			.into(collectionImage);
		}
		chapterListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ielts_introduce, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AsyncTaskUtils.cancel(chapterTask);
		AsyncTaskUtils.cancel(collectionTask);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A flag of "Y" marks a chapter that needs login: logged-out users are sent to the
			// login screen, and everyone else goes to the video screen with the chapter id.
			loginFlag = chapters.get(position).getLoginFlag();
			Intent intent;
			if (loginFlag.equals("Y")) {
				if (ApplicationLoader.getUserInfo() == null) {
					tip(getString(R.string.myinfo_courser_subject));
					intent = new Intent(context, MyinfoLoginActivity.class);
				} else {
					intent = new Intent(context, IeltsInfoVideoActivity.class);
					intent.putExtra("chapterId", chapters.get(position).getId());
				}
			} else {
				intent = new Intent(context, IeltsInfoVideoActivity.class);
				intent.putExtra("chapterId", chapters.get(position).getId());
			}
			startActivity(intent);
		}

	};
	
	
	private Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Opens the introduce screen for the same course and finishes this one, so Back does
			// not return here.
			Intent intent = new Intent(context, IeltsInfoIntroduceActivity.class);
			intent.putExtra("couseid", courseId);
			startActivity(intent);
			finish();
			return true;
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.ieltd_curriculum_collectionimg:
				UserInfoModel userInfoModel = ApplicationLoader.getUserInfo();
				// Recorded on every tap, before the login check.
				ActivityHelper.getInstance(context).record();
				if (userInfoModel != null) {
					// The request carries the logged-in user's token and secret key; the type "2"
					// is passed to addCollection as it is.
					CollectionModel model = new CollectionModel();
					model.setId(courseId);
					model.setToken(userInfoModel.getToken());
					model.setSecretKey(userInfoModel.getSecretKey());
					model.setType("2");
					collect(model);
				} else {
					tip(getString(R.string.myinfo_courser_subject));
					intent = new Intent(context, MyinfoLoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ieltd_curriculum_beginimg:
				intent = new Intent(context, IeltsInfoVideoActivity.class);
				intent.putExtra("chapterId", firstChapterId);
				startActivity(intent);
				break;
			}
		}
	};

	class IeltsInfoCurriculumAdpater extends BaseListAdapter<MyCourseChapterModel> {
		final IeltsInfoCurriculumActivity activity;

		IeltsInfoCurriculumAdpater(IeltsInfoCurriculumActivity activity, Context context, List list) {
			super(context, list);
			this.activity = activity;
		}

		@Override
		public int getItemResource() {

			return R.layout.item_ielts_curriculum_test;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			TextView rText = (TextView) holder.getView(R.id.item_curriculum_ltext);
			// Zero-padding depends on the list size, not the position. With 5 chapters, position 0
			// shows "01" and position 4 shows "05". With 12 chapters, position 0 shows "1".
			if (data.size() < 10) {
				rText.setText("0" + (position + 1) + "");
			} else {
				rText.setText(position + 1 + "");
			}

			TextView midText = (TextView) holder.getView(R.id.item_curriculum_midtext);
			midText.setText(data.get(position).getTitle());

			TextView rightText = (TextView) holder.getView(R.id.item_curriculum_rtext);
			rightText.setText(data.get(position).getTime());
			
			// Every row bind overwrites both fields: firstChapterId always becomes the id of item
			// 0, and currentChapterId becomes the id of whichever row was bound last, not a user
			// selection.
			activity.firstChapterId = data.get(0).getId();
			activity.currentChapterId = data.get(position).getId();

			return convertView;
		}
	}

	class MyTaskCourseChapter extends AsyncTask<Void, Void, MyCourseChapterModel> {
		final IeltsInfoCurriculumActivity activity;
		String chapterId = null;

		/**
		 * The value stored as chapterId is the course id passed in by loadChapters.
		 */
		MyTaskCourseChapter(IeltsInfoCurriculumActivity activity, String chapterId) {
			this.activity = activity;
			this.chapterId = chapterId;
		}

		@Override
		protected MyCourseChapterModel doInBackground(Void... voids) {
			return ArticleApi.getCourseChapters(this.chapterId);
		}

		@Override
		protected void onPostExecute(MyCourseChapterModel model) {
			super.onPostExecute(model);
			// A null result leaves the list unchanged and shows no message.
			if (model != null) {
				activity.chapters = model.getChapters();
				// Each result gets a new adapter instead of refreshing the old one.
				activity.chapterAdapter = new IeltsInfoCurriculumAdpater(activity, context, activity.chapters);
				activity.chapterListView.setAdapter(activity.chapterAdapter);
			}
		}
	}

	class MyTaskcollection extends AsyncTask<Void, Void, Integer> {
		final IeltsInfoCurriculumActivity activity;
		private CollectionModel collectionModel;

		MyTaskcollection(IeltsInfoCurriculumActivity activity, CollectionModel model) {
			this.activity = activity;
			collectionModel = model;
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			return ArticleApi
					.addCollection(collectionModel.getId(), collectionModel.getToken(), collectionModel.getSecretKey(),
							collectionModel.getType());
		}

		@Override
		protected void onPostExecute(Integer flag) {
			super.onPostExecute(flag);
			// Result codes: 0 means added, 1 means failed, and 18 means already collected. Any
			// other code shows nothing.
			switch (flag) {
			case 0:
				activity.tip(getString(R.string.ietls_collectionsuccessful));
				IeltsInfoIntroduceActivity.isCollection = "Y";
				Picasso.with(context).load(R.mipmap.collection_ighted)
				.into(collectionImage);
				// The "l_fav_class" value is stored as a string, so it is parsed, incremented and
				// written back; for example, "3" becomes "4".
				int num = StringUtils.toInt((Object) DownloadManager.getInstance(context).getValue("l_fav_class"));
				num++;
				DownloadManager.getInstance(context).putValue("l_fav_class", String.valueOf(num));
				break;
			case 1:
				// 收藏失败
				activity.tip(getString(R.string.ietls_collectionfailure));
				break;
			case 18:
				// 已经收藏
				activity.tip(getString(R.string.ietls_collectionexist));
				break;
			}

		}
	}

}
