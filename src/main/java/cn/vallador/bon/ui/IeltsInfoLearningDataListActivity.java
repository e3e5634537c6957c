/*
 * Shows a two-level expandable list of corpus levels and their corpora for the type id passed in
 * the launching intent. initViews reads the type id and name and starts MyTaskCorpusLevels, which
 * fetches the levels through ArticleApi off the UI thread. On the UI thread it wraps the returned
 * list in an ExpandableAdapter. Tapping a group header expands that group and collapses the one
 * tapped before it, which is tracked in lastExpandedGroup. Tapping a child opens
 * IeltsInfoViewCorporaActivity with the child's id and name plus this screen's type id and name.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.CorpusLevelsModel;
import cn.vallador.bon.model.CorpusSecondListModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;

public class IeltsInfoLearningDataListActivity extends BaseTitleActivity {

	/**
	 * -1 means no group header has been tapped yet. Otherwise it holds the position of the last
	 * tapped group, which the header click handler collapses when a different group is tapped.
	 */
	int lastExpandedGroup = -1;
	boolean firstLoad = true;
	String typeId;
	String typeName;
	/**
	 * Replaced by the task's result list on a successful load; the adapter is given that same
	 * list.
	 */
	List<CorpusLevelsModel> corpusLevels;

	@ViewInject(id = R.id.toolbar_actionbar_studytoolbar)
	private Toolbar toolbar;
	@ViewInject(id = R.id.study_slideexpandable)
	ExpandableListView expandableListView;
	private MyTaskCorpusLevels corpusTask;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_ielts_learningdate;
	}

	@Override
	protected void initViews() {
		// Must run before toolbar and expandableListView are used below, since both are filled
		// from their @ViewInject ids.
		ViewInjector.inject(context, this);
		// 获取上一级页面传过来的参数
		typeId = getIntent().getStringExtra("typeID");
		typeName = getIntent().getStringExtra("typename");
		corpusLevels = new ArrayList<CorpusLevelsModel>();
		// The result is applied in onPostExecute on the UI thread, so it lands only after
		// initViews has returned and the toolbar is set up.
		loadCorpusLevels(typeId);

		toolbar.setTitle(typeName);
		toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Null removes the default arrow; getGroupView draws its own up or down icon instead.
		expandableListView.setGroupIndicator(null);
	}

	/**
	 * 异步加载语料分级列表
	 * 
	 * @param typeId
	 */
	private void loadCorpusLevels(String typeId) {
		// A call made while a load is still running is dropped rather than queued.
		if (AsyncTaskUtils.isRunning(corpusTask)) {
			return;
		}
		this.corpusTask = new MyTaskCorpusLevels(this, typeId);
		AsyncTaskUtils.execute(this.corpusTask);
	}

	/***
	 * 思路：Task中有两个方法 onPostExecute是在UI线程中执行的，doInBackground是在非UI线程中执行的
	 * 在doInBackground 方法中调用queryCorpusLevels方法写数据返回封装的信息，在onPostExecute
	 * 方法中调用的是onLevelsLoaded取得queryCorpusLevels的返回值进行渲染
	 * 
	 * */
	class MyTaskCorpusLevels extends AsyncTask<Void, Void, CorpusLevelsModel> {

		final IeltsInfoLearningDataListActivity activity;
		String typeId = null;

		MyTaskCorpusLevels(IeltsInfoLearningDataListActivity activity,
				String typeId) {
			this.activity = activity;
			this.typeId = typeId;
		}

		protected CorpusLevelsModel queryCorpusLevels(Void... params) {
			CorpusLevelsModel itemlist = new CorpusLevelsModel();
			// The empty model made above is discarded; the API result, which may be null, is what
			// gets returned.
			itemlist = ArticleApi.getCorpusLevels(this.typeId);
			return itemlist;
		}

		protected void onLevelsLoaded(CorpusLevelsModel list) {
			super.onPostExecute(list);
			// On a null result no adapter is set, so the list stays empty.
			if (list != null) {
				corpusLevels = list.getLearningMaterialsInfo();
				// adapter
				ExpandableAdapter expandableAdapter = new ExpandableAdapter(
						activity, activity.context, corpusLevels);
				expandableListView.setAdapter(expandableAdapter);
			}
		}

		@Override
		protected CorpusLevelsModel doInBackground(Void... params) {
			return queryCorpusLevels(params);
		}

		@Override
		protected void onPostExecute(CorpusLevelsModel result) {
			onLevelsLoaded(result);
		}
	}

	// adapter
	class ExpandableAdapter extends BaseExpandableListAdapter {

		final IeltsInfoLearningDataListActivity activity;
		List<CorpusLevelsModel> data;
		private Context context;

		public ExpandableAdapter(IeltsInfoLearningDataListActivity activity,
				Context activity2, List<CorpusLevelsModel> corpusLevels) {
			this.activity = activity;
			this.data = corpusLevels;
			context = activity2;
		}

		@Override
		public Object getChild(int arg0, int arg1) {
			// Indices stay in range because the list view bounds them by getGroupCount and
			// getChildrenCount, which read these same lists.
			return data.get(arg0).getList().get(arg1);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is not reused.
			View view = View.inflate(activity.context,
					R.layout.item_ielts_learningdata_adapter, null);
			// Declared final so the click listener below can capture the name and id.
			final String Cpsname = data.get(groupPosition).getList()
					.get(childPosition).getNAME();
			final String corporaId = data.get(groupPosition).getList()
					.get(childPosition).getID();
			TextView sonTextView = (TextView) view
					.findViewById(R.id.learningdata_adapter_text);
			// An empty name leaves the layout's default text in place.
			if (!StringUtils.isEmpty(Cpsname)) {
				sonTextView.setText(Cpsname);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity.context,
							IeltsInfoViewCorporaActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("corposId", corporaId);
					bundle.putString("corposname", Cpsname);
					// typeId and typeName are the outer activity's fields, so the opened screen
					// receives the same type as this one.
					bundle.putString("typeID", typeId);
					bundle.putString("typename", typeName);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return data.get(groupPosition).getList().size();
		}

		@Override
		public Object getGroup(int arg0) {
			return data.get(arg0);
		}

		@Override
		public int getGroupCount() {
			return data.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = View.inflate(activity.context, R.layout.item_ielts_learningdata, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.learningdata_img);
			String url = data.get(groupPosition).getIcon();
			ImageView imagebutton = (ImageView) view
					.findViewById(R.id.learningdata_button);
			String name = data.get(groupPosition).getName();
			if (!StringUtils.isEmpty(url)) {
				// The icon value is a relative path appended to a fixed host.
				Picasso.with(activity.context).load("http://www.learning-portal.example" + url)
						.into(image);
			}
			TextView text = (TextView) view.findViewById(R.id.text);
			if (!StringUtils.isEmpty(name)) {
				text.setText(name);
			}
			// isExpanded comes from the list view, so the arrow shows the group's real state.
			if (isExpanded == true) {
				Picasso.with(activity.context).load(R.mipmap.data_up).into(imagebutton);
			} else {
				Picasso.with(activity.context).load(R.mipmap.data_down).into(imagebutton);
			}
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Trace: the first tap on group 2 (last -1) expands 2, and last becomes 2. A
					// tap on group 0 collapses 2, expands 0, and last becomes 0. A second tap on
					// group 0 collapses it, and a third expands it again.
					if (lastExpandedGroup == -1) {
						expandableListView.expandGroup(groupPosition);
					}
					if (lastExpandedGroup != -1
							&& lastExpandedGroup != groupPosition) {
						expandableListView.collapseGroup(lastExpandedGroup);
						expandableListView.expandGroup(groupPosition);
					} else if (lastExpandedGroup == groupPosition) {
						if (expandableListView.isGroupExpanded(groupPosition)) {
							expandableListView.collapseGroup(groupPosition);
						} else if (!expandableListView
								.isGroupExpanded(groupPosition)) {
							expandableListView.expandGroup(groupPosition);
						}
					}
					// Updated after every branch, so the next tap compares against this group.
					lastExpandedGroup = groupPosition;
				}
			});

			return view;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, so they do not stay stable when data changes.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child taps are handled by the click listener each row sets in getChildView, not
			// through the list's child selection.
			return false;
		}

	}
}
