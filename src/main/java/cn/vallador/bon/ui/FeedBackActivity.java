/*
 * Shows the feedback conversation as a list and lets the user send new messages. initViews injects
 * the views, loads the default conversation from FeedbackAgent, wires the send button, and makes
 * both pull-to-refresh and load-more re-sync. syncReplies sends pending user replies and fetches
 * developer replies. Each callback appends the new replies to the adapter, creating the adapter on
 * first use, then messages handler5, which redraws the list and scrolls to the last reply.
 * FBAdaper colours developer replies differently from the user's.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.Toolbar;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

public class FeedBackActivity extends BaseTitleActivity implements
		View.OnClickListener {
	@BindId(R.id.fb_toolbar)
	private Toolbar toolbar;
	@BindId(R.id.fb_swipefresh)
	RefreshLayout refreshLayout;
	@BindId(R.id.fb_listview)
	ListView listView;
    @BindId(R.id.input_content)
	private EditText inputEdit;
	@BindId(R.id.but_send_content)
	private TextView sendButton;
	
	private FeedbackAgent feedbackAgent;
	private Conversation conversation;
	FBAdaper adapter;
	private List<Reply> replies = new ArrayList<Reply>();

	@Override
	protected int getLayoutId() {
		return R.layout.feedback_activity;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		initConversation();
		bindListeners();
		initRefresh();
	}

	private void initConversation() {
		toolbar.setNavigationIcon(R.mipmap.ic_menu_back_dark);
		toolbar.setTitle(getString(R.string.suggestion_content));
		setSupportActionBar(toolbar);
		feedbackAgent = new FeedbackAgent(this);
		conversation = feedbackAgent.getDefaultConversation();
		// The adapter and the first sync are set up only when stored replies exist. For an empty
		// conversation, the first sync callback creates the adapter instead. Selecting the last
		// index opens the list at the newest reply.
		if (conversation.getReplyList()!=null&&conversation.getReplyList().size()>0) {
			adapter = new FBAdaper(FeedBackActivity.this, currentActivity,conversation.getReplyList());
			listView.setAdapter(adapter);
			listView.setSelection(adapter.getCount() - 1);
			syncReplies();
		}		
	}

	private void bindListeners() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendButton.setOnClickListener(this);	
		inputEdit.setOnClickListener(this);
	}

	private void initRefresh() {
		refreshLayout.attachFooter(this, listView, R.layout.listview_loading);
		refreshLayout.setColorSchemeResources(R.color.base_color_text_white);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both indicators are hidden at once, not when the sync finishes; both gestures do
				// the same thing here, which is to fetch any new replies.
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				syncReplies();				
			}
		});
		refreshLayout.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				syncReplies();
			}
		});		 
	}
	
	final void syncReplies() {		
		conversation.sync(new SyncListener() {
			
			@Override
			public void onSendUserReply(List<Reply> newReplies) {
				// A null or empty batch returns early, so handler5 gets a message only when rows
				// were added.
				if (newReplies==null||newReplies.size()<1) {
					return;
				}
				// The first non-empty batch builds the adapter, and later batches append to it.
				if (adapter!=null) {
					adapter.append(newReplies);
				}else {
					adapter = new FBAdaper(FeedBackActivity.this,
							currentActivity,newReplies);
					listView.setAdapter(adapter);
				}
				// The redraw goes through handler5, which belongs to the thread that created the
				// activity, so notifyDataSetChanged and setSelection (the last reply) run there.
				handler5.sendMessage(new Message());
			}
			
			@Override
			public void onReceiveDevReply(List<Reply> newReplies) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				// Developer replies get the same append-or-create handling as the user's own
				// replies.
				if (newReplies==null||newReplies.size()<1) {
					return;
				}
				if (adapter!=null) {
					adapter.append(newReplies);
				}else {
					adapter = new FBAdaper(FeedBackActivity.this,
							currentActivity,newReplies);
					listView.setAdapter(adapter);
				}
				handler5.sendMessage(new Message());
			}
		});
	}
	
	Handler handler5 = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Both callbacks set adapter before they send a message, so it is not null here.
			// Moving the selection to the last row brings the newest reply into view.
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() - 1);			
		};
	};	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_send_content:
			SmileUtils.closeSoftKeyboard(currentActivity);
			String content = inputEdit.getText().toString();			
			// The field is cleared even when its text is rejected. Only non-empty text is added to
			// the conversation, and the following sync sends it and fetches any answer.
			inputEdit.getEditableText().clear();
			if (!StringUtils.isEmpty(content)) {
				conversation.addUserReply(content);
				syncReplies();
			}
			break;
		}
	}
	
	class FBAdaper extends BaseListAdapter<Reply>{
		final FeedBackActivity activity;
		public FBAdaper(FeedBackActivity activity,Context context, List list) {
			super(context, list);
			this.activity = activity;
		}

		@Override
		public int getItemResource() {
			return R.layout.fb_list_item;
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewHolder holder) {
			RelativeLayout container = (RelativeLayout)holder.findView(R.id.feedback_container);
			TextView tx = (TextView)holder.findView(R.id.feedback_content);
			TextView time = (TextView)holder.findView(R.id.feedback_tiem);
			String type = items.get(position).type;
			String content = items.get(position).content;
			long qtime = items.get(position).created_at;
			tx.setText(content);
			// created_at is formatted as month/day with 24-hour time, down to seconds.
			time.setText(StringUtils.formatDate(qtime,"MM/dd HH:mm:ss"));
			// Rows of type dev_reply get a white background and every other type gets the photo
			// colour, so the two sides of the conversation are easy to tell apart.
			if (type.equals("dev_reply")) {					
				container.setBackgroundColor(activity.getResources().getColor(
						R.color.base_color_text_white));
			} else {				
				container.setBackgroundColor(activity.getResources().getColor(
						R.color.base_color_photo));
			}			
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		
	}
}
