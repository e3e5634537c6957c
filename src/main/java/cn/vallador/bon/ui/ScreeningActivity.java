/*
 * Lists the topic categories of one part and returns the chosen one to the caller. initViews reads
 * "part", sets up the toolbar and grid clicks, and runs TypeTask when a connection is reported. A
 * successful result is shown through TypeAdapter; otherwise the empty text shows a failure
 * message. Tapping a cell puts its name in the result intent under "type" with RESULT_OK and
 * closes.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.PracticeTypeModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;

import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 话题筛选：列出所给 Part（extra "part"）的话题分类，选中一项以 RESULT_OK 返回，分类名放在 extra "type"
 */
public class ScreeningActivity extends BaseTitleActivity {

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.screening_gridview)
	GridView gridView;
	/**
	 * 加载中或加载失败时显示的文字
	 */
	@BindId(R.id.screening_empty)
	TextView emptyText;

	/**
	 * Null when the extra is missing. It is passed as it stands to queryPracticeType.
	 */
	private String part = null;
	private TypeTask typeTask;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_screening;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		part = getIntent().getStringExtra("part");
		toolbar.setTitle(getString(R.string.screening_title));
		toolbar.setNavigationIcon(R.drawable.ic_lt);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid's adapter is TypeAdapter, so each item is a PracticeTypeModel.
				PracticeTypeModel type = (PracticeTypeModel) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("type", type.getName());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Here -1 means no connection. No request is made, the grid stays empty and the empty text
		// shows the network error.
		if (NetworkState.getConnectedType(currentActivity) != -1) {
			typeTask = new TypeTask();
			AsyncTaskUtils.executeTask(typeTask);
		} else {
			emptyText.setText(R.string.toast_net_error);
		}
	}

	/**
	 * 取该 Part 的分类；flag 0 显示列表，其他结果显示加载失败
	 */
	class TypeTask extends AsyncTask<Void, Void, PracticeTypeModel> {
		@Override
		protected PracticeTypeModel doInBackground(Void... params) {
			return ServerApi.queryPracticeType(part);
		}

		@Override
		protected void onPostExecute(PracticeTypeModel result) {
			super.onPostExecute(result);
			// A missing list is treated like a failed request. An empty list hides the empty text
			// and leaves the grid blank.
			if (result != null && result.getFlag() == 0 && result.getPracticeTypeList() != null) {
				emptyText.setVisibility(View.GONE);
				gridView.setAdapter(new TypeAdapter(currentActivity, result.getPracticeTypeList()));
			} else {
				emptyText.setText(R.string.loading_failed);
			}
		}
	}

	class TypeAdapter extends BaseListAdapter<PracticeTypeModel> {
		TypeAdapter(Context context, List<PracticeTypeModel> items) {
			super(context, items);
		}

		@Override
		public int getItemResource() {
			return R.layout.item_screening_gv;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			TextView nameText = holder.findView(R.id.screening_item_name);
			// Each cell shows only the category name.
			nameText.setText(items.get(position).getName());
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// typeTask is still null if no network was found at start.
		AsyncTaskUtils.cancelTask(typeTask);
	}
}
