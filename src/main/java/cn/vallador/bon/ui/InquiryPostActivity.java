/*
 * Screen for writing a reply to an inquiry. It reads the inquiry id and title from the launching
 * intent, puts a shortened title in the toolbar, and attaches back, submit and character-counter
 * listeners. On submit, non-empty text is stored in a static field of InquiryDetailsActivity and
 * wrapped with the inquiry id in a CommentsModel. That model goes to PostService under the
 * "p_comments" action, and the screen then closes.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.CommentsModel;
import cn.vallador.bon.serivce.PostService;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;

/**
 * Summary :回复
 */
public class InquiryPostActivity extends BaseTitleActivity implements
		View.OnClickListener {


	/**************************** view block **********************************/
	@BindId(R.id.inquiry_post_toolbar)
	private Toolbar toolbar;
	@BindId(R.id.inquiry_post_submit_view)
	private TextView submitView;
	@BindId(R.id.inquiry_post_edit_view)
	private EditText inputEdit;
	/**
	 * Package-private so that CounterWatcher can update the counter label directly.
	 */
	@BindId( R.id.inquiry_content_counter)
	TextView counterView;

	/**************************** data block **********************************/
	private String postId = null;
	private String title = null;

	/**************************** global variables block **********************************/
	private CommentsModel comment = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_inquiry_post;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		// The @BindId fields stay null until injection runs, so this call must come before
		// initData touches the toolbar or the input views.
		ViewInject.inject(currentActivity, this);
		initData();
	}

	private void bindListeners() {

		toolbar.setNavigationOnClickListener(new InquiryPostActivity$BackListener(this));
		submitView.setOnClickListener(this);
		inputEdit.addTextChangedListener(textWatcher);

	}

	private void initData() {
		postId = getIntent().getStringExtra(ApiConstants.KEY_INQUIRY_ID);
		title = getIntent().getStringExtra(ApiConstants.KEY_INQUIRY_TITLE);
		toolbar.setNavigationIcon(R.mipmap.back);
		// Example: a 14-character title is cut to its first 10 characters followed by "...". A
		// title of 10 characters or fewer is shown unchanged.
		if (!StringUtils.isEmpty(title) && title.length() > 10) {
			title = title.substring(0, 10) + "...";
		}
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		// Runs last, after the toolbar is installed as the action bar, so the navigation listener
		// is set on the configured toolbar.
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inquiry_post_submit_view:
			if (StringUtils.isEmpty(inputEdit.getText().toString())) {
				tip(getString(R.string.content_can_not_null));
			} else {
				// The same text goes to a static field that InquiryDetailsActivity can read, and
				// also into the model sent to the service.
				InquiryDetailsActivity.COMMENT_CONTENT = inputEdit.getText()
						.toString();
				comment = new CommentsModel();
				comment.setId(postId);
				comment.setContents(inputEdit.getText().toString());
				Intent intent = new Intent(currentActivity,
						PostService.class);
				intent.setAction("p_comments");
				intent.putExtra("comments", comment);
				// PostService does the posting on its own, and the activity finishes right away
				// without waiting for the result.
				startService(intent);
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A field initializer runs when the activity is constructed, so the watcher already exists
	 * when bindListeners attaches it.
	 */
	TextWatcher textWatcher = new InquiryPostActivity$CounterWatcher(this);
	
}
