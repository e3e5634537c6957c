/*
 * Feedback list screen: pages of articles come from ArticleApi twenty at a time. A pull-down
 * reloads page one and replaces the adapter, and pull-up loads append later pages until totalPages
 * is reached. The screen is registered with EventBus for its lifetime. An ArticleEvent inserts its
 * article just after the pinned ones, and a DownloadStateEvent tagged "f_post" clears the
 * remembered article. The toolbar menu opens AskPostActivity with that same tag, and tapping a row
 * opens AskContextActicity with the article id, or with a full ArticleInfoModel for an article
 * that has no id.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.config.TabSelection;
import cn.vallador.bon.helper.ActivityHelper;
import cn.vallador.bon.event.ArticleEvent;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.model.ArticleInfoModel;
import cn.vallador.bon.model.ArticleListModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.NetworkState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;

public class SuggestionActivity extends BaseTitleActivity {
    @ViewInject(id = R.id.inc_sug_toolbar)
    private Toolbar toolbar;
    @ViewInject(id = R.id.sug_listview)
    PullToRefreshListView pullListView;
    ListView listView;
    SuggestionActivity.AskMAdaper adapter;
    List<ArticleListModel> articles = new ArrayList<>();
    /**
     * Tells the next load task whether to replace the list or append to it. Each task copies it
     * when constructed, so it must be set before loadPage is called.
     */
    boolean refreshing = true;
    /**
     * The page most recently requested, starting at one; pull-up increments it and pull-down
     * resets it.
     */
    int page = 1;
    /**
     * Stays zero until the first refreshing load returns, and only refreshing loads update it.
     */
    int totalPages = 0;
    private SuggestionActivity.MyTaskArticleList loadTask;
    private boolean postedFlag = false;
    /**
     * The last article inserted from an ArticleEvent. A refresh puts it back into the reloaded
     * list until a DownloadStateEvent tagged "f_post" clears it.
     */
    ArticleListModel currentArticle;
    private Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(context, AskPostActivity.class);
            // The "f_post" extra matches the tag that onEventMainThread(DownloadStateEvent)
            // listens for.
            intent.putExtra("suggtionId", "f_post");
            startActivity(intent);
            return true;
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent forArticleIntent = new Intent(context, AskContextActicity.class);
            // The position indexes articles directly, so articles must stay in the same order as
            // the adapter rows.
            ArticleListModel forArticleClick = articles.get(position);
            // An article with no id, such as one added from an ArticleEvent, is passed whole with
            // t_flag true. Otherwise only the id is passed, with t_flag false, and the opening is
            // reported to ActivityHelper.
            if(articles.get(position).getId() == null) {
                ArticleInfoModel intents = convertToArticleInfo(forArticleClick);
                forArticleIntent.putExtra("forArticleId", intents);
                forArticleIntent.putExtra("t_flag", true);
            } else {
                forArticleIntent.putExtra("forArticleId", forArticleClick.getId());
                forArticleIntent.putExtra("t_flag", false);
                ActivityHelper.getInstance(context).onArticleOpened(articles.get(position).getId().toString());
            }

            startActivity(forArticleIntent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so that events stop reaching a destroyed screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Copies only what the detail screen gets for an article with no id: the list model's context
     * and replyTime become the info model's content and creation date.
     */
    private ArticleInfoModel convertToArticleInfo(ArticleListModel listModel) {
        ArticleInfoModel articleInfoModel = new ArticleInfoModel();
        articleInfoModel.setTitle(listModel.getTitle());
        articleInfoModel.setContent(listModel.getContext());
        articleInfoModel.setCreDate(listModel.getReplyTime());
        articleInfoModel.setMemberNickName(listModel.getMemberNickName());
        articleInfoModel.setPictures(listModel.getPictures());
        return articleInfoModel;
    }

    /**
     * Ignores the request while a load is running. A pull-down cancels a running page load
     * first, and the list starts no pull-up while a pull-down is running.
     */
    final void loadPage(int page) {
        // A fresh task is created per load because an AsyncTask runs only once. The task's
        // refreshing snapshot decides whether its result replaces or extends the list.
        if(!AsyncTaskUtils.isRunning(this.loadTask)) {
            this.loadTask = new SuggestionActivity.MyTaskArticleList(page);
            AsyncTaskUtils.execute(this.loadTask);
        }

    }

    final void updateRefreshTime() {
        // Date only, with no time of day, so several refreshes on the same day show the same
        // label.
        String label = StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        this.pullListView.setLastUpdatedLabel(label);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_suggition_main;
    }

    @Override
    protected void initViews() {
        NetworkState.NetState netState = NetworkState.isConnected(this.context);
        // With no connection the screen only shows a tip: views are not injected and no listener
        // or first load is set up.
        if(netState == NetworkState.NetState.NET_NO) {
            this.tip(this.getString(R.string.no_network));
        } else {
            ViewInjector.inject(this.context, this);
            this.toolbar.setNavigationIcon(R.mipmap.ys_shipin_back);
            this.toolbar.setTitle(R.string.ac_myinfo_feedback);
            this.setSupportActionBar(this.toolbar);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            this.toolbar.setOnMenuItemClickListener(this.menuListener);
            this.pullListView.setPullLoadEnabled(false);
            this.pullListView.setScrollLoadEnabled(true);
            this.listView = this.pullListView.getRefreshableView();
            this.listView.setOnItemClickListener(this.itemClickListener);
            this.pullListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The running task is cancelled and cleared first. loadPage ignores calls
                    // while a task is running, so the page-one request would otherwise be dropped.
                    AsyncTaskUtils.cancel(loadTask);
                    loadTask = null;
                    refreshing = true;
                    page = 1;
                    pullListView.setHasMoreData(true);
                    loadPage(page);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshing = false;
                    // Increments before checking. Example: with totalPages 3 and page 3, a pull-up
                    // makes page 4, which exceeds 3, so no request is made and no-more-data is
                    // flagged. Page stays at 4 until the next pull-down resets it. Before the
                    // first refresh returns, totalPages is 0, so any pull-up stops here.
                    ++page;
                    if(page > totalPages) {
                        pullListView.setHasMoreData(false);
                        pullListView.onPullUpRefreshComplete();
                    } else {
                        loadPage(page);
                    }

                }
            });
            this.updateRefreshTime();
            // No loadPage call is made directly in initViews; the first page depends on this
            // pull-down request reaching the refresh listener above.
            this.pullListView.doPullRefreshing(true, 500L);
        }
    }

    // Inserts the new article right after the pinned ones
    private void addArticle(ArticleEvent articleEvent) {
        // A null or empty list ignores the event, so nothing is inserted before the first page has
        // loaded.
        if(this.articles != null && this.articles.size() > 0) {
            int i = 0;

            // Counts every pinned row, wherever it sits, and uses the count as the insert index.
            // Example: flags Y, Y, N, N give index 2, so the new article becomes the third row.
            for(int j = 0; j < this.articles.size(); ++j) {
                if(this.articles.get(j).getIsTop().equals("Y")) {
                    ++i;
                }
            }

            this.currentArticle = articleEvent.getArticle();
            // Both lists are updated because the adapter is built on the fetched page's own list,
            // not on articles.
            this.articles.add(i, articleEvent.getArticle());
            this.adapter.append(i, articleEvent.getArticle());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_ask_post, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(AsyncTaskUtils.isRunning(this.loadTask)) {
            AsyncTaskUtils.cancel(this.loadTask);
        }

        // Clears the shared flag in TabSelection when this screen goes away.
        TabSelection.suggestionActive = false;
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so the list and adapter can
     * be changed here directly.
     */
    public void onEventMainThread(ArticleEvent articleEvent) {
        this.addArticle(articleEvent);
    }

    public void onEventMainThread(DownloadStateEvent downloadStateEvent) {
        if(downloadStateEvent.getTag().equals("f_post")) {
            // Clearing currentArticle stops the next refresh from inserting the posted article
            // again.
            this.postedFlag = downloadStateEvent.getValue();
            this.currentArticle = null;
        }

    }

    private void loadRoleIcon(ImageView imageView, String roleIcon) {
        Bitmap roleIconBitmap = null;
        // The role text selects a bundled badge. GENERAL and any unknown role set a null bitmap,
        // which clears the image.
        switch(roleIcon) {
            case "MANAGER":
                roleIconBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ac_user_vip);
                break;
            case "TEACHER":
                roleIconBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ac_user_tea);
                break;
            case "GENERAL":
                roleIconBitmap = null;
                break;
            case "MODERATOR":
                roleIconBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ask_user_inco);
                break;
            default:
                roleIconBitmap = null;
        }

        imageView.setImageBitmap(roleIconBitmap);
    }

    private class AskMAdaper extends BaseListAdapter<ArticleListModel> {
        final SuggestionActivity activity;

        public AskMAdaper(Context context, List<ArticleListModel> list) {
            super(context, list);
            this.activity = SuggestionActivity.this;
        }

        @Override
        public int getItemResource() {
            return R.layout.item_ask_itemlist;
        }

        @Override
        public View getItemView(int position, View view, ViewHolder holder) {
            try {
                ImageView imgTop = (ImageView)holder.getView(R.id.fm_ask_rightlayout_imgtop);
                ((FrameLayout)holder.getView(R.id.loading_frame)).setVisibility(View.GONE);
                // The flags are compared with "Y", so any other value, including "y", counts as
                // no.
                if(this.data.get(position).getIsTop().equals("Y")) {
                    imgTop.setVisibility(View.VISIBLE);
                    Bitmap topBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ask_context_zd);
                    imgTop.setImageBitmap(topBitmap);
                } else {
                    imgTop.setVisibility(View.GONE);
                }

                ImageView imgEssence = (ImageView)holder.getView(R.id.fm_ask_rightlayout_imgessence);
                if(this.data.get(position).getIsGood().equals("Y")) {
                    imgEssence.setVisibility(View.VISIBLE);
                    Bitmap goodBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ask_context_jh);
                    imgEssence.setImageBitmap(goodBitmap);
                } else {
                    imgEssence.setVisibility(View.GONE);
                }

                // Uses the same image view as the essence badge: when both flags are Y, the
                // activity badge replaces the good badge.
                if(this.data.get(position).getIsActivity().equals("Y")) {
                    imgEssence.setVisibility(View.VISIBLE);
                    Bitmap activityBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ask_context_hd);
                    imgEssence.setImageBitmap(activityBitmap);
                }

                TextView titleView = (TextView)holder.getView(R.id.fm_ask_rightlayout_texttitle);
                titleView.setText(this.data.get(position).getTitle());
                ImageView userIconView = (ImageView)holder.getView(R.id.fm_ask_rightlayout_imgidentity);
                String userIcon = this.data.get(position).getMemberRole();
                if(!StringUtils.isEmpty(userIcon)) {
                    userIconView.setVisibility(View.VISIBLE);
                    this.activity.loadRoleIcon(userIconView, userIcon);
                } else {
                    userIconView.setVisibility(View.GONE);
                }

                TextView usernameView = (TextView)holder.getView(R.id.fm_ask_rightlayout_textusename);
                usernameView.setText(this.data.get(position).getMemberNickName());
                int comment = this.data.get(position).getReplyNumber();
                TextView levelView = (TextView)holder.getView(R.id.fm_ask_rightlayout_textlevel);
                // Example: 3 replies give "3", two spaces, then the ask_return text.
                levelView.setText(comment + "  " + this.activity.getString(R.string.ask_return));
                TextView timeView = (TextView)holder.getView(R.id.fm_ask_rightlayout_texttime);
                String time = this.data.get(position).getReplyTime();
                // The prefix depends on the reply count: ask_reply when there is any reply,
                // ask_publish when there is none. Both are followed by the formatted reply time.
                if(comment > 0) {
                    timeView.setText(this.activity.getString(R.string.ask_reply) + " " + StringUtils.formatTime(time));
                } else {
                    timeView.setText(this.activity.getString(R.string.ask_publish) + " " + StringUtils.formatTime(time));
                }
            } catch (Exception e) {
                // An exception in one row is printed, and the row is returned filled only as far
                // as it got.
                e.printStackTrace();
            }

            // The passed-in view is returned; the holder's views were filled in place.
            return view;
        }

        /**
         * Appends to the adapter's own list only; the caller must notify the adapter afterwards,
         * as onPostExecute does.
         */
        public void addItem(List<ArticleListModel> articleList) {
            for(int i = 0; i < articleList.size(); ++i) {
                this.data.add(articleList.get(i));
            }

        }
    }

    private class MyTaskArticleList extends AsyncTask<Void, Void, ArticleListModel> {
        final SuggestionActivity activity;
        int page = 0;
        /**
         * Copied at construction so that a later change to the activity's flag, for example by a
         * pull-up, does not change how this result is applied.
         */
        final boolean refreshing;

        MyTaskArticleList(int page) {
            this.activity = SuggestionActivity.this;
            this.page = page;
            this.refreshing = SuggestionActivity.this.refreshing;
        }

        @Override
        protected ArticleListModel doInBackground(Void... params) {
            // Requests this task's page with a page size of 20.
            return ArticleApi.getArticleList("402881864c179fda014c17a06acd0003", this.page, 20);
        }

        @Override
        protected void onPostExecute(ArticleListModel articleListModel) {
            super.onPostExecute(articleListModel);
            if(articleListModel != null) {
                List<ArticleListModel> articleList = articleListModel.getArticleList();
                if(this.refreshing) {
                    // totalPages is taken only from refreshing loads, so it reflects the count at
                    // the last pull-down.
                    this.activity.totalPages = articleListModel.getPage().getTotalPage();
                    if(this.activity.articles != null) {
                        this.activity.articles.clear();
                    }

                    this.activity.articles.addAll(articleList);
                    // A new adapter over the fetched list replaces the old one, and currentArticle
                    // is then put back after the pinned rows.
                    this.activity.adapter = this.activity.new AskMAdaper(this.activity.context, articleList);
                    this.activity.listView.setAdapter(this.activity.adapter);
                    if(this.activity.currentArticle != null) {
                        ArticleEvent oldPage = new ArticleEvent();
                        oldPage.setArticle(this.activity.currentArticle);
                        this.activity.addArticle(oldPage);
                    }
                } else {
                    // Appends to both lists, then notifies the adapter so the new rows show.
                    this.activity.articles.addAll(articleList);
                    this.activity.adapter.addItem(articleList);
                    this.activity.adapter.notifyDataSetChanged();
                }

                this.activity.updateRefreshTime();
            } else if(!this.refreshing) {
                // The failed page is asked for again by the next pull-up.
                --this.activity.page;
            }

            // Both pulls are completed whatever the direction, even with a null result.
            this.activity.pullListView.onPullDownRefreshComplete();
            this.activity.pullListView.onPullUpRefreshComplete();
        }
    }
}
