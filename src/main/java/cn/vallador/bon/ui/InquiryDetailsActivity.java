/*
 * Shows one news article with its comments below it in a pull-to-refresh list. Loading goes
 * through loadPage, which starts an InquiryTask only if none is running. On refresh the result
 * sets the article header and replaces the comments; on load-more it appends them. currentPage,
 * totalPages and isRefresh carry the paging state between callbacks. A comment written elsewhere
 * comes back through COMMENT_CONTENT and is shown on resume, and the matching p_comments event
 * reloads the first page.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.model.PubArticleModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.ShareInformationDialog;
import cn.vallador.bon.view.CircularImage;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;

/**
 * 资讯详情：正文和评论（queryIqure 分页），分享，写评论（InquiryPostActivity，经 PostService "p_comments" 发出）
 */
public class InquiryDetailsActivity extends BaseTitleActivity {

    /**
     * 刚写好、还在发送的评论，由 InquiryPostActivity 留下；回到本页时先显示在评论末尾
     */
    public static String COMMENT_CONTENT = null;

    @BindId(R.id.inquiry_details_toolbar)
    private Toolbar toolbar;
    @BindId(R.id.inquiry_details_share)
    private View shareView;
    @BindId(R.id.inquiry_details_listview)
    private PullToRefreshListView refreshListView;
    @BindId(R.id.inquiry_details_comment)
    private TextView commentView;

    private ListView listView;
    private View headerView;
    private CommentAdapter adapter;

    private String inquiryId;
    private String inquiryTitle;
    /**
     * Set only by a successful refresh; until then the share button does nothing.
     */
    private PubArticleModel article;

    /**
     * Pages are 1-based. totalPages stays 0 until a result carries paging info, so before that
     * load-more stops at once.
     */
    int currentPage = 1;
    int totalPages = 0;
    boolean isRefresh = true;
    private InquiryTask loadTask;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_inquiry_details;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(currentActivity, this);
        // Registered here and unregistered in onDestroy, so p_comments results reach this screen
        // for its whole lifetime.
        EventBus.getDefault().register(this);
        inquiryId = getIntent().getStringExtra(ApiConstants.KEY_INQUIRY_ID);
        inquiryTitle = getIntent().getStringExtra(ApiConstants.KEY_INQUIRY_TITLE);

        toolbar.setTitle(StringUtils.isEmpty(inquiryTitle) ? "" : inquiryTitle);
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正文加载后才能分享
                if (article != null) {
                    new ShareInformationDialog.Builder(currentActivity, article, currentActivity).create().show();
                }
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user, the login screen opens instead of the comment editor.
                UserInfoModel user = ApplicationLoader.getUserInfo();
                if (user == null) {
                    tip(R.string.tip_need_login);
                    startActivity(new Intent(currentActivity, MyinfoLoginActivity.class));
                    return;
                }
                Intent intent = new Intent(currentActivity, InquiryPostActivity.class);
                intent.putExtra(ApiConstants.KEY_INQUIRY_ID, inquiryId);
                intent.putExtra(ApiConstants.KEY_INQUIRY_TITLE, inquiryTitle);
                startActivity(intent);
            }
        });

        headerView = View.inflate(currentActivity, R.layout.inquiry_details_headview, null);
        listView = refreshListView.getRefreshableView();
        listView.addHeaderView(headerView);
        adapter = new CommentAdapter(currentActivity, new ArrayList<PubArticleModel>());
        listView.setAdapter(adapter);

        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cancelling and clearing loadTask first lets loadPage start the page-1 task even
                // while a load-more is still running.
                TaskUtils.cancel(loadTask);
                loadTask = null;
                isRefresh = true;
                currentPage = 1;
                // Turns the scroll-load footer back on after an earlier end of list turned it off.
                refreshListView.setHasMoreData(true);
                loadPage(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is checked before advancing. With currentPage 2 and totalPages 2,
                // 3 > 2 ends paging without a request, and currentPage stays 2.
                if (currentPage + 1 > totalPages) {
                    refreshListView.setHasMoreData(false);
                    refreshListView.onPullUpRefreshComplete();
                    return;
                }
                isRefresh = false;
                currentPage++;
                loadPage(currentPage);
            }
        });
        // initViews starts no task directly; the first page is loaded through the pull-down
        // refresh requested here.
        refreshListView.doPullRefreshing(true, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The comment is appended locally without an id, so the adapter labels it as sending. The
        // field is then cleared so a second resume does not add it again.
        if (!StringUtils.isEmpty(COMMENT_CONTENT)) {
            PubArticleModel sending = new PubArticleModel();
            sending.setRemark(COMMENT_CONTENT);
            UserInfoModel user = ApplicationLoader.getUserInfo();
            if (user != null) {
                sending.setNickName(user.getNickName());
            }
            adapter.append(sending);
            COMMENT_CONTENT = null;
        }
    }

    private void loadPage(int page) {
        // A running task turns this call into a no-op, so any caller that needs a new page must
        // cancel and clear loadTask first.
        if (!TaskUtils.isRunning(loadTask)) {
            loadTask = new InquiryTask(page);
            TaskUtils.execute(loadTask);
        }
    }

    class InquiryTask extends AsyncTask<Void, Void, PubArticleModel> {
        int page;

        InquiryTask(int page) {
            this.page = page;
        }

        @Override
        protected PubArticleModel doInBackground(Void... params) {
            // Requests the given page of 20 comments together with the article fields.
            return ServerApi.queryIqure(inquiryId, page, 20);
        }

        @Override
        protected void onPostExecute(PubArticleModel result) {
            // Both pull indicators are closed whatever the outcome, before any early return.
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            // Flag 6 with no title ends the screen with a no-article tip. This check comes before
            // the general failure test, which would otherwise catch the case too.
            if (result != null && result.getFlag() == 6 && StringUtils.isEmpty(result.getTitle())) {
                tip(R.string.inquiry_no_article);
                finish();
                return;
            }
            // 请求失败时 queryIqure 返回空的对象
            if (result == null || StringUtils.isEmpty(result.getTitle())) {
                tip(R.string.tip_network_error);
                // Only load-more advanced currentPage, so only it is rolled back; the comments
                // already shown stay in place.
                if (!isRefresh) {
                    currentPage--;
                }
                return;
            }
            if (result.getPage() != null) {
                totalPages = result.getPage().getTotalPage();
            }
            List<PubArticleModel> comments = result.getPubArticleList();
            // A missing comment list is treated as empty, so a refresh still clears the old
            // comments.
            if (comments == null) {
                comments = new ArrayList<>();
            }
            if (isRefresh) {
                // Keeping the model here enables sharing. adapter.refresh then replaces any
                // locally appended sending comment with the server's list.
                article = result;
                showArticle(result);
                adapter.refresh(comments);
            } else {
                adapter.append(comments);
            }
            refreshListView.setLastUpdatedLabel(StringUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
    }

    private void showArticle(PubArticleModel model) {
        // The title from the intent takes precedence; the server title fills the toolbar only when
        // none was passed.
        if (StringUtils.isEmpty(inquiryTitle)) {
            inquiryTitle = model.getTitle();
            toolbar.setTitle(inquiryTitle);
        }
        ((TextView) headerView.findViewById(R.id.inquiry_details_title)).setText(model.getTitle());
        String date = StringUtils.formatDate(model.getCreDate(), "yyyy-MM-dd");
        // A null author or null content becomes an empty string before formatting, and the content
        // is rendered as HTML.
        String author = model.getNickName() == null ? "" : model.getNickName();
        ((TextView) headerView.findViewById(R.id.inquiry_details_info)).setText(
                getString(R.string.inquiry_info, date, author, model.getClicks()));
        String content = model.getContent() == null ? "" : model.getContent();
        ((TextView) headerView.findViewById(R.id.inquiry_details_content)).setText(Html.fromHtml(content));
        ((TextView) headerView.findViewById(R.id.inquiry_details_comment_count)).setText(
                getString(R.string.all_comment_txt, String.valueOf(model.getComments())));
    }

    /**
     * 评论发出后重新加载第一页，本地那条“发送中”的评论随之换成服务器上的
     */
    public void onEventMainThread(DownloadStateEvent event) {
        // Runs on both success and failure. The pending text is dropped, a tip reports the
        // outcome, and page 1 is reloaded the same way a pull-down refresh does it.
        if ("p_comments".equals(event.getType())) {
            COMMENT_CONTENT = null;
            tip(event.isSuccess() ? R.string.ask_post_successful : R.string.post_error);
            TaskUtils.cancel(loadTask);
            loadTask = null;
            isRefresh = true;
            currentPage = 1;
            refreshListView.setHasMoreData(true);
            loadPage(currentPage);
        }
    }

    @Override
    protected void onDestroy() {
        // The bus registration made in initViews is undone here, along with the load task.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TaskUtils.cancel(loadTask);
    }

    /**
     * Renders one comment row with avatar, nickname, a date or the sending label, and the comment
     * text.
     */
    class CommentAdapter extends BaseListAdapter<PubArticleModel> {

        CommentAdapter(Context context, List<PubArticleModel> items) {
            super(context, items);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_inquiry_lv;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            PubArticleModel comment = items.get(position);
            // Without an icon path the default user icon is loaded; otherwise that icon serves as
            // the placeholder while the remote image loads.
            CircularImage iconView = (CircularImage) holder.getView(R.id.item_inquiry_icon);
            if (StringUtils.isEmpty(comment.getIcon())) {
                Picasso.with(currentActivity).load(R.mipmap.user_icon).into(iconView);
            } else {
                Picasso.with(currentActivity).load("http://www.image-host.example" + comment.getIcon())
                        .placeholder(R.mipmap.user_icon).into(iconView);
            }
            ((TextView) holder.getView(R.id.item_inquiry_name)).setText(comment.getNickName());
            TextView dateView = (TextView) holder.getView(R.id.item_inquiry_date);
            // 没有 id 的是本地刚写的评论
            if (comment.getId() == null) {
                dateView.setText(R.string.inquiry_comment_sending);
            } else {
                dateView.setText(StringUtils.formatDisplayTime(comment.getCreDate()));
            }
            ((TextView) holder.getView(R.id.item_inquiry_content)).setText(comment.getRemark());
            return convertView;
        }
    }
}
