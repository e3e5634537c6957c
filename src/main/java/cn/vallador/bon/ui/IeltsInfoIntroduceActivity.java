/*
 * Shows one course's introduction: a header with the course's image, title, click count, teacher,
 * time and summary, above a pull-to-refresh list of comments. initViews reads the course id, wires
 * the toolbar and the two image buttons, and starts a pull-down that runs MyTask. MyTask fills the
 * header and builds the adapter from the first page of comments. Later pages come from
 * MyTaskComment and are appended to that adapter, with page and totalPages shared between the
 * refresh listener and the tasks. Each load helper starts a new task only when no task of that
 * kind is already running.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.config.Constants;
import cn.vallador.bon.model.CollectionModel;
import cn.vallador.bon.model.CourseCommentModel;
import cn.vallador.bon.model.CourseDetailModel;
import cn.vallador.bon.model.MyCourseChapterModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.view.CircularImage;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

/**
 * 雅思课程介绍
 */
public class IeltsInfoIntroduceActivity extends BaseTitleActivity {
	/**
	 * Static, so the value outlives this screen. It is set from each detail response and set to
	 * "Y" after a successful collection.
	 */
	public static String isCollection=null;

	@ViewInject(R.id.inc_courseintroduce_tbar)
	private Toolbar toolbar;
	
	@ViewInject(R.id.ieltd_courseintroduce_beginimg)
	private ImageView beginImage;
	
	@ViewInject(R.id.ieltd_courseintroduce_collectionimg)
	ImageView collectionImage;
	
	MsgListViewAdapter adapter;
	String courseId,chapterId;
	List<CourseCommentModel> comments=new ArrayList<CourseCommentModel>();
	String token=null;

	@ViewInject(R.id.courseintroduce_ptr_listview)
	PullToRefreshListView pullListView;

	private View footerView = null;
	ListView listView;

	/**
	 * page is the 1-based comment page last requested, and totalPages is the count reported by the
	 * server. While totalPages is 0, no pull-up ever loads.
	 */
	int page = 1;
	int totalPages = 0;
	boolean refreshing = true; 
	
	private MyTask detailTask;
	private MyTaskComment commentTask;
	private MyTaskcollection collectionTask;
	private MyTaskCourseByCouseid courseByIdTask;


	/**
	 * Opens the curriculum screen for the same course and finishes this one, so Back from there
	 * does not return here.
	 */
	private Toolbar.OnMenuItemClickListener menuItemListener=new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Intent intent = new Intent(context, IeltsInfoCurriculumActivity.class);
			intent.putExtra("couseid", courseId);
			startActivity(intent);
			finish();
			return true;
		}
	};

	/**
	 * Both image buttons share this listener and are told apart by view id.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final UserInfoModel userInfoModel;
			switch (v.getId()) {
			case R.id.ieltd_courseintroduce_beginimg:
				ActivityHelper.getInstance(context).recordBeginClick();
				loadChapterByCourseId( courseId );
				break;
			case R.id.ieltd_courseintroduce_collectionimg:
				ActivityHelper.getInstance(context).recordCollectionClick();
				userInfoModel = ApplicationLoader.getUserInfo();
				
				// A guest only gets a tip and the login screen. No collection is sent, so the user
				// has to tap again after logging in.
				if (userInfoModel == null) {
					tip(getString(R.string.myinfo_courser_subject));
					Intent intent = new Intent(context, MyinfoLoginActivity.class);
					startActivity(intent);
				}else{
					CollectionModel model = new CollectionModel();
					model.setId( courseId );
					model.setToken( userInfoModel.getToken() );
					model.setSecretKey( userInfoModel.getSecretKey() );
					model.setType("2");
					collect(model);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.ac_ielts_courseintroduce;
	}

	@Override
	protected void initViews() {
		ViewInjector.inject(context, this);
		// Without a network only a tip is shown. No listeners, header or loading are set up, and
		// courseId stays null.
		if (NetworkState.isConnected(context) == NetState.NET_NO) {
			tip( getString(R.string.no_network) );
		}else{
			// The extra key "couseid" must match the key the caller used. The same spelling is
			// used when opening the curriculum screen.
			courseId = getIntent().getStringExtra("couseid");
			
			toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();		
				}
			});
			toolbar.setOnMenuItemClickListener(menuItemListener);

			beginImage.setOnClickListener(clickListener);
			collectionImage.setOnClickListener(clickListener);
			
			// The token is read only once here and reused by every pull-down detail request. A
			// login made later is not picked up by this screen.
			UserInfoModel userInfoModel = ApplicationLoader.getUserInfo();
			if (userInfoModel != null) {
				token = userInfoModel.getToken();
			}

			// This must run before the header is added, because setupPullRefresh is what assigns
			// listView.
			setupPullRefresh(Constants.introduceRefreshFlag);

			// The inflated layout holds every view that fillCourseDetail fills. It is added as a
			// list header before MyTask later calls setAdapter, which older ListView versions
			// require.
			footerView = View.inflate(context, R.layout.ac_introduce_footer, null);
			listView.addHeaderView(footerView);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ielts_curriculum, menu);
		return true;
	}

	private void collect(CollectionModel model) {
		// A tap while a collection request is still running is dropped, not queued.
		if(!AsyncTaskUtils.isRunning(collectionTask)) {
			collectionTask = new MyTaskcollection(model);
			AsyncTaskUtils.execute(collectionTask);
		}
	}
	
	private void fillCourseDetail(CourseDetailModel detailModel) {
		ImageView frameImage;
		TextView frameText,courseintroduce_midrelat_one_teacherName,courseintroduce_midrelat_two_time,
				 courseintroduce_midrelat_three_summary;
		String frameTitle,ietls_frame_titletext,courseintroduce_teacherName,clickText,
		       courseintroduce_time,courseintroduce_summary;
		
		// Views are looked up inside the header, so this needs the header inflated in initViews.
		// That always holds, because MyTask is only started by the pull-down set up in that same
		// branch.
		frameImage = (ImageView) footerView.findViewById(R.id.ielts_courseintroduce_frame_img);
		frameText = (TextView) footerView.findViewById(R.id.ielts_courseintroduce_frame_text);;
		courseintroduce_midrelat_one_teacherName = (TextView) footerView.findViewById(R.id.courseintroduce_midrelat_one_teacherName);
		courseintroduce_midrelat_two_time = (TextView) footerView.findViewById(R.id.courseintroduce_midrelat_two_time);
		courseintroduce_midrelat_three_summary = (TextView) footerView.findViewById(R.id.courseintroduce_midrelat_three_summary);
		
		// A field missing from the response is null and its view is left as it is.
		frameTitle = detailModel.getIcon();
		ietls_frame_titletext = detailModel.getTitle();
		courseintroduce_teacherName = detailModel.getTeacherName();
		
		clickText = getString(R.string.ietls_introduce_clickl) +
				                detailModel.getClicks()+
				                getString(R.string.ietls_introduce_clickr);
		
		courseintroduce_time = detailModel.getTime();
		courseintroduce_summary = detailModel.getSummary();
		// The static flag is overwritten with the raw response value, which can be null.
		isCollection = detailModel.getIsCollection();
		if( !StringUtils.isEmpty(frameTitle) ){
			     // The icon is treated as a path and appended to the fixed server base.
			     Picasso.with(context).load( "http://www.server.example" + frameTitle ).into( frameImage );
		}
		if( !StringUtils.isEmpty( ietls_frame_titletext) ){
			         toolbar.setTitle( ietls_frame_titletext );
		}
		if( !StringUtils.isEmpty( clickText) ){
			         frameText.setText( clickText );
		}
		if( !StringUtils.isEmpty( courseintroduce_teacherName) ){
			         courseintroduce_midrelat_one_teacherName.setText( courseintroduce_teacherName );
		}
		if( !StringUtils.isEmpty( courseintroduce_time) ){
			         courseintroduce_midrelat_two_time.setText( courseintroduce_time );
		}
		if( !StringUtils.isEmpty( courseintroduce_summary) ){
			         // The summary arrives as HTML markup and is rendered as styled text.
			         courseintroduce_midrelat_three_summary.setText( Html.fromHtml( courseintroduce_summary ) );
		}
		// isCollection comes straight from the response and may be missing. The icon is only
		// switched on "Y" and never switched back.
		if( "Y".equals(isCollection)){
					Picasso.with(context).load(R.mipmap.collection_ighted).into(collectionImage);
		}
		
	}

	private void loadComments(String cid, int page) {
		if(!AsyncTaskUtils.isRunning(commentTask)) {
			commentTask = new MyTaskComment(cid, page);
			AsyncTaskUtils.execute(commentTask);
		}
	}

	private void loadCourseDetail(String aid, String token) {
		if(!AsyncTaskUtils.isRunning(detailTask)) {
			detailTask = new MyTask(aid, token);
			AsyncTaskUtils.execute(detailTask);
		}
	}

	private void loadChapterByCourseId(String courseId) {
		if(!AsyncTaskUtils.isRunning(courseByIdTask)) {
			courseByIdTask = new MyTaskCourseByCouseid(courseId);
			AsyncTaskUtils.execute(courseByIdTask);
		}
	}
	/**
	 * Pull-up gesture loading is turned off and scroll loading turned on. The listener below
	 * handles both directions.
	 */
	private void setupPullRefresh(boolean showProgress) {		
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);

		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down starts over at page 1 and allows more data again. The detail
				// response carries the first comment page and the page count.
				refreshing = true;
				page = 1;
				pullListView.setHasMoreData(true);
				loadCourseDetail(courseId, token);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshing = false;
				// page is increased before the check. With totalPages = 3, a pull-up at page 3
				// makes it 4, which is greater than 3, so "no more data" is shown and page stays
				// 4. Only a pull-down resets it.
				page++;
				if(page > totalPages) {
					pullListView.setHasMoreData(false);
					pullListView.onPullUpRefreshComplete();
				}else {
					loadComments(courseId, page);
				}
			}
		});
		updateRefreshTime();
		// Starts a pull-down after 500 ms. Through the listener above, that makes the first detail
		// load.
		pullListView.doPullRefreshing(true, 500);
	}

	// reset the last update time
	final void updateRefreshTime() {
		// The label shows only the date of the last refresh, not the time.
		String date = StringUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
		pullListView.setLastUpdatedLabel(date);
	}

	// data adapter
	class MsgListViewAdapter extends BaseListAdapter<CourseCommentModel> {

		MsgListViewAdapter(Context context, List<CourseCommentModel> datas) {
			super(context, datas);
		}

		/**
		 * Appends to the adapter's own list in order. The caller must call notifyDataSetChanged
		 * afterwards.
		 */
		public void addItem(List<CourseCommentModel> models) {
			for(int i=0;i<models.size();i++){
				datas.add(models.get(i));
			}
		}


		@Override
		public int getItemResource() {
			return R.layout.item_ielts_messageboard_test;
		}


		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			String itemUserimg,itemUsername,itemTextdate,itemTexttime,itemTextcontent;

			View relat_View = holder.getView(R.id.item_message_relat_view);
			// Set both ways because row views can be reused. Only row 0 hides
			// item_message_relat_view.
			if(position == 0){
				relat_View.setVisibility(View.GONE);
			}else{
				relat_View.setVisibility(View.VISIBLE);
			}
			
			itemUserimg = datas.get(position).getIcon();
			itemUsername = datas.get(position).getMemberNickName();
			itemTextdate = datas.get(position).getCreDate();
			itemTextdate = StringUtils.formatDate( itemTextdate, "MM-dd", true);
			itemTexttime = datas.get(position).getCreTime();
			itemTexttime = StringUtils.formatDate( itemTexttime, "HH:mm", false);

			// Every comment must carry content, because toString is called on it directly.
			itemTextcontent = datas.get(position).getContent().toString();

			CircularImage itemUserimgImg = (CircularImage) holder.getView(R.id.item_message_userimg);
			
			// An empty icon path falls back to the bundled default user image.
			if( StringUtils.isEmpty( itemUserimg ) ) {
				Picasso.with( IeltsInfoIntroduceActivity.this.context ).load(R.mipmap.user_icon).into(itemUserimgImg);
			}else {
				Picasso.with(IeltsInfoIntroduceActivity.this.context).load( "http://www.server.example" + itemUserimg).into(itemUserimgImg);
			}
			
			((TextView) holder.getView(R.id.item_message_username)).setText( itemUsername );
			((TextView) holder.getView(R.id.item_message_textdate)).setText( itemTextdate );
			((TextView) holder.getView(R.id.item_message_texttime)).setText( itemTexttime );
			((TextView) holder.getView(R.id.item_message_textcontent)).setText( itemTextcontent );
			return convertView;
		}

	}

	class MyTask extends AsyncTask<Void, Void, CourseDetailModel> {
		String courseId = null, token = null;

		MyTask(String aid, String token) {
			this.courseId = aid;
			this.token = token;
		}

		@Override
		protected CourseDetailModel doInBackground(Void... params) {
			// The returned model carries the detail fields and also the first page of comments
			// with its total page count.
			return ArticleApi.getCourseDetail(courseId, "Y", token);
		}

		@Override
		protected void onPostExecute(CourseDetailModel detailModel) {
			super.onPostExecute(detailModel);

			// A null result only ends the pull-down; the screen keeps what it showed.
			if(detailModel != null) {
				fillCourseDetail(detailModel);

				// If a response has no comment list, the old adapter and totalPages are kept.
				if(detailModel.getComment() != null) {
					comments = detailModel.getComment();
					totalPages = detailModel.getTotalPage();

					// A fresh adapter on each pull-down drops any pages that were appended by
					// scrolling.
					adapter = new MsgListViewAdapter(context, comments);
					listView.setAdapter(adapter);
				}

				pullListView.onPullDownRefreshComplete();
				updateRefreshTime();
			} else {
				pullListView.onPullDownRefreshComplete();
			}
		}
	}
	
	class MyTaskComment extends AsyncTask<Void, Void, CourseCommentModel> {
		String courseId = null;
		int page = 0;

		MyTaskComment(String cid, int page) {
			this.courseId = cid;
			this.page = page;
		}

		@Override
		protected CourseCommentModel doInBackground(Void... params) {

			// Pages hold 20 comments each.
			return ArticleApi.getCourseComments(courseId, page, 20);
		}

		@Override
		protected void onPostExecute(CourseCommentModel msgBoardModel) {
			super.onPostExecute(msgBoardModel);

			if(msgBoardModel != null) {
				// The page count is refreshed from every page response, so it follows changes on
				// the server.
				totalPages = msgBoardModel.getPage().getTotalPage();

				comments = msgBoardModel.getComment();
				// adapter is never null here. totalPages only becomes nonzero in the same branch
				// of MyTask that creates the adapter, and a page is only requested while page ≤
				// totalPages.
				adapter.addItem(comments);

				
				adapter.notifyDataSetChanged();
				pullListView.onPullUpRefreshComplete();
				updateRefreshTime();
			} else {
				// This is the activity's page, not the task's shadowing field. Stepping it back
				// makes the next pull-up request the same failed page again.
				IeltsInfoIntroduceActivity.this.page--;
				pullListView.onPullUpRefreshComplete();
			}
		}
	}
	
	class MyTaskcollection extends AsyncTask<Void, Void, Integer> {
		private CollectionModel model;
		MyTaskcollection(CollectionModel model) {
			this.model = model;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			return ArticleApi.addCollection(model.getId(), model.getToken(), model.getSecretKey(), model.getType());
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Logger.d("integer", "" + result);
			// 0 shows the success tip and lights the icon, 1 shows the failure tip, and 18 shows
			// the already-collected tip. Any other code shows nothing.
			switch (result) {
			case 0:
				tip(getString(R.string.ietls_collectionsuccessful));
				isCollection = "Y";
				Picasso.with(context).load(R.mipmap.collection_ighted).into(collectionImage);
				//修改收藏数
				int num = StringUtils.toInt( DownloadManager.get(context).getString("l_fav_class") );
				num = num + 1;
				DownloadManager.get(context).put( "l_fav_class", String.valueOf( num ) );
				break;
			case 1:
				tip(getString(R.string.ietls_collectionfailure));
				break;
			case 18:
				tip(getString(R.string.ietls_collectionexist));
				break;
			default:
				break;
			}
			
		}
		
	}
	class MyTaskCourseByCouseid extends AsyncTask<Void, Void, MyCourseChapterModel> {
		String courseId = null;
		MyTaskCourseByCouseid( String cid) {
			this.courseId = cid;
			
		}

		@Override
		protected MyCourseChapterModel doInBackground(Void... params) {
			MyCourseChapterModel model = new MyCourseChapterModel();
			model = ArticleApi.getCourseChapters(courseId);
			return model;
		}

		@Override
		protected void onPostExecute(MyCourseChapterModel model) {
			super.onPostExecute(model);

			if(model != null) {
				try {
					// Only the first chapter is opened. A null or empty chapter list throws here,
					// the catch swallows it, and nothing opens.
					chapterId = model.getChapters().get(0).getId();
					// An empty chapter id also stops before navigation.
					if( StringUtils.isEmpty( chapterId ) ) {
						return;
					}
					Intent intent = new Intent(context, IeltsInfoVideoActivity.class);
					intent.putExtra("chapterId", chapterId);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		// Back finishes the screen. Returning true for every key code marks each key event as
		// handled, so none goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Running detail, collection and comment tasks are cancelled, so their results do not
		// reach this destroyed screen.
		if(AsyncTaskUtils.isRunning(detailTask))
		AsyncTaskUtils.cancel(detailTask);
		if(AsyncTaskUtils.isRunning(collectionTask))
		AsyncTaskUtils.cancel(collectionTask);
		if(AsyncTaskUtils.isRunning(commentTask))
		AsyncTaskUtils.cancel(commentTask);

		// The shared flag is cleared, so later instances pass false to setupPullRefresh until
		// something sets it again.
		Constants.introduceRefreshFlag = false;
	}


}
