/*
 * Builds the IELTS home screen: a banner slider, a course list and a practice list, all from one
 * FoundModel. onActivityCreated calls loadFound. If a cached "h_found" object exists, it is shown
 * at once and a refresh is posted two seconds later when a network is present; with no cache, the
 * fetch starts immediately. MyTask fetches in the background and, on data, replaces the cache,
 * clears the old slider and rows, and rebuilds both adapters through showFound. onDestroyView
 * removes any pending reload and cancels a running fetch.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.CosBannerListModel;
import cn.vallador.bon.model.CosCourseListModel;
import cn.vallador.bon.model.CosPracticeListModel;
import cn.vallador.bon.model.FoundModel;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.LinearLayoutForListView;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.BannerSlider;

import cn.vallador.bon.imageslider.SliderLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

public class IeltsInfoFragment extends BaseTitleFragment {

	@ViewInject(R.id.toolbar_itlesinfo_text)
	private TextView titleText;
	// 课程列表
	@ViewInject(R.id.ielts_btm_course_lv)
	LinearLayoutForListView courseListView;
	// 练习列表
	@ViewInject(R.id.ielts_btm_exercises_lv)
	LinearLayoutForListView practiceListView;
	@ViewInject(R.id.toolbar_itlesinfo)
	private Toolbar toolbar;
	// 轮播
	@ViewInject(R.id.slider)
	SliderLayout slider;

	/**
	 * Only one fetch runs at a time; fetchFound checks this field before starting another.
	 */
	private MyTask foundTask;
	private ListViewCourseAdapter courseAdapter;
	private List<CosCourseListModel> courses = null;
	private ListViewPracticeAdapter practiceAdapter;
	private List<CosPracticeListModel> practices = null;
	private FoundModel foundModel;

	/**
	 * Bound to the looper of the thread that constructs the fragment; used only to delay the
	 * reload.
	 */
	private Handler handler = new Handler();
	private Runnable reloadRunnable = new Runnable() {

		@Override
		public void run() {
			// The cache and the lists on screen are replaced only once the fetch below returns data.
			fetchFound();
		}
	};

	/**
	 * The slider is built only when the banner list is non-null, using a 4000 value. Both adapters
	 * are always rebuilt, and clearing the previous content is left to the caller: MyTask clears
	 * it first, and the first display from cache happens on empty views.
	 */
	private void showFound(FoundModel f) {
		List<CosBannerListModel> banner = f.getBanner();
		if (banner != null) {
			new BannerSlider(getActivity(), slider, 4000, banner, true);
		}
		courses = f.getCourse();
		courseAdapter = new ListViewCourseAdapter(this, getActivity(), courses);
		practices = f.getPractice();
		practiceAdapter = new ListViewPracticeAdapter(this, getActivity(), practices);
		courseListView.setAdapter(courseAdapter);
		practiceListView.setAdapter(practiceAdapter);
	}

	private Bitmap loadBitmap(String url) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;

		InputStream is = null;
		try {
			imgUrl = new URL(url);
			conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	private void loadFound() {
		foundModel = (FoundModel) DownloadManager.getInstance(getActivity()).getObject("h_found");
		if (foundModel != null) {
			showFound(foundModel);
			// A connected type of -1 means no network; the cached content then stays on screen and
			// a tip is shown instead of a reload.
			if (NetworkState.getConnectedType(getActivity()) != -1) {
				// The cached screen shows first, and the refresh is posted to run 2000 ms later.
				handler.postDelayed(reloadRunnable, 2000);
			} else {
				tip(R.string.ac_itles_remark);
			}
		} else {
			// Without a cache, nothing is shown until the fetch returns; if it returns null, only
			// the tip appears.
			fetchFound();
		}
	}

	/**
	 * Package-private so reloadRunnable can call it; calls made while a fetch is running are
	 * ignored.
	 */
	final void fetchFound() {
		if (!AsyncTaskUtils.isRunning(foundTask)) {
			foundTask = new MyTask(this);
			AsyncTaskUtils.execute(foundTask);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fm_ielts_interface;
	}

	@Override
	protected void initViews() {
		// Fields are injected from the fragment's root view, so the title is set only after
		// injection.
		ViewInjector.injectView(getView(), this);
		titleText.setText(getString(R.string.ielts));
	}

	static class ListViewCourseAdapter extends BaseListAdapter<CosCourseListModel> {

		final IeltsInfoFragment fragment;

		ListViewCourseAdapter(IeltsInfoFragment fragment, Context context, List list) {
			super(context, list);
			this.fragment = fragment;
		}

		@Override
		public int getItemResource() {

			return R.layout.item_ielts_btm_course;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			ImageView crsImg = (ImageView) holder.getView(R.id.course_img);
			// An empty icon path skips image loading; otherwise the path is appended to a fixed
			// host prefix.
			String crsImgText = data.get(position).getIcon().toString();
			String crsTitleText = data.get(position).getTitle();
			String crsTeachernameText = data.get(position).getTeacherName();
			double crsStateText = data.get(position).getPrice();
			if (!StringUtils.isEmpty(crsImgText)) {
				Picasso.with(fragment.getActivity()).load("http://www.ielts-app.example" + crsImgText).into(crsImg);
			}
			TextView crsTitle = (TextView) holder.getView(R.id.course_rrelat_titiletext);
			crsTitle.setText(crsTitleText);
			TextView crsTeacherName = (TextView) holder.getView(R.id.course_rrelat_teachernametext);
			if (!StringUtils.isEmpty(crsTeachernameText)) {
				crsTeacherName.setText(crsTeachernameText);
			}
			TextView crsSate = (TextView) holder.getView(R.id.course_rrelat_statetext);
			// A price of zero or less shows the ielts_courses_state string; any other price is
			// shown as a double, so 99 appears as "99.0".
			if (crsStateText <= 0) {
				crsSate.setText(fragment.getString(R.string.ielts_courses_state));
			} else {
				crsSate.setText(String.valueOf(crsStateText));
			}

			// A new listener is set on every bind, replacing the one a reused row view held. It
			// captures this row's position and opens the intro screen with "couseid" and
			// "titlename".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fragment.getActivity(), IeltsInfoIntroRebuildActivity.class);
					intent.putExtra("couseid", data.get(position).getId());
					intent.putExtra("titlename", data.get(position).getTitle());
					fragment.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	static class ListViewPracticeAdapter extends BaseListAdapter<CosPracticeListModel> {

		final IeltsInfoFragment fragment;

		ListViewPracticeAdapter(IeltsInfoFragment fragment, Context context, List list) {
			super(context, list);
			this.fragment = fragment;
		}

		@Override
		public int getItemResource() {
			return R.layout.item_ielts_btm_practice;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			ImageView practiceImg = (ImageView) holder.getView(R.id.practice_img);
			// Uses the same empty-path check and host prefix as the course rows.
			String practiceImgText = data.get(position).getIcon().toString();
			String practiceText = data.get(position).getName();
			if (!StringUtils.isEmpty(practiceImgText)) {
				Picasso.with(fragment.getActivity()).load("http://www.ielts-app.example" + practiceImgText).into(practiceImg);
			}
			TextView practiceText1 = (TextView) holder.getView(R.id.practice_relat_text);
			practiceText1.setText(practiceText);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the practice screen with the row's id and name, bound through the
					// position captured at bind time.
					Intent intent = new Intent(fragment.getActivity(), IeltsInfoListenActivity.class);
					intent.putExtra("practiceId", data.get(position).getId());
					intent.putExtra("practicename", data.get(position).getName());
					fragment.startActivity(intent);
				}

			});
			return convertView;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadFound();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the pending reload and cancelling the fetch stops either from touching the
		// slider or lists after the view is gone.
		handler.removeCallbacks(reloadRunnable);
		if (AsyncTaskUtils.isRunning(foundTask)) {
			AsyncTaskUtils.cancel(foundTask);
		}
	}

	static class MyTask extends AsyncTask<Void, Void, FoundModel> {

		/**
		 * Static, so the task keeps only this explicit reference to the fragment rather than a
		 * hidden outer one.
		 */
		final IeltsInfoFragment fragment;

		MyTask(IeltsInfoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected FoundModel doInBackground(Void... voids) {
			return ArticleApi.getFound();
		}

		@Override
		protected void onPostExecute(FoundModel f) {
			super.onPostExecute(f);
			// Any exception thrown while writing the cache or rebuilding the views is printed here
			// and not rethrown.
			try {
				if (f != null) {
					// The cache is dropped first so fresh data is stored; the slider and lists are
					// emptied so the rebuilt adapters do not add rows after the old ones.
					DownloadManager.getInstance(fragment.getActivity()).remove("h_found");
					fragment.slider.clearSliders();
					fragment.courseListView.removeAllViews();
					fragment.practiceListView.removeAllViews();
					DownloadManager.getInstance(fragment.getActivity()).putObject("h_found", f);
					fragment.showFound(f);
				} else {
					fragment.tip(R.string.ac_itles_remark);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void clearList(List<CosCourseListModel> courses) {
		if (courses.size() > 0) {
			courses.removeAll(courses);
			courseAdapter.notifyDataSetChanged();
		}
	}
}
