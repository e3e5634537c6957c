/*
 * Shows a paged article list with pull-to-refresh and load-more. The last server result cached
 * under "i_inquiry" is shown first while a fresh load runs. InquiryMoreTask fetches 20 articles
 * per page. It caches each result and sets totalPages, then either replaces the adapter on a
 * refresh or appends to it on a load-more. The fields page, totalPages, isRefresh and loadTask are
 * shared by the refresh, load-more and retry paths, and page only advances after a load succeeds.
 * A retry panel appears after a delay while the loading view is still showing.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ConstantList;
import cn.vallador.bon.model.PubArticleModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.ProgressWheel;

import java.util.List;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

/**
 * 文章列表
 */
public class InquiryMoreActivity extends BaseTitleActivity {
    List<PubArticleModel> articles;

    @BindId(R.id.list_toolbar)
    private Toolbar toolbar;

    @BindId(R.id.loading_layout)
    View loadingView;


    @BindId(R.id.list_view)
    private ListView listView;
    @BindId(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    /**
     * The last page loaded successfully. It starts at 1 and is updated only in onPostExecute.
     */
    int page = 1;

    /**
     * Zero until a response carries page info, so until then any load-more only stops the footer
     * spinner.
     */
    int totalPages = 0;
    InquiryAdapter adapter;



    /**
     * Decides whether a result replaces the list (true) or is appended to it (false).
     */
    boolean isRefresh = true;

    Handler handler6 = new Handler();
    private InquiryMoreTask loadTask;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_main;
    }

    @Override
    protected void initViews() {


        ViewInject.inject(currentActivity,this);

        //	设置toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitle(getString(R.string.more_end_inquiry));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        initRefresh();

    }


    private void initData(){

        // The cached object is the whole last response, so its article list is the page that was
        // stored most recently.
        PubArticleModel cachedArticles = (PubArticleModel)DownloadManager.getInstance(currentActivity).getObject("i_inquiry");
        if(cachedArticles!=null){
            showArticles(cachedArticles.getPubArticleList());
            // The loading view stays visible over the cached list until a fresh load succeeds and
            // hides it.
            loadingView.setVisibility(View.VISIBLE);
            int connectIonType = NetworkState.getConnectedType(currentActivity);
            // -1 表示没有网络连接
            if(connectIonType != -1){
                loadPage(page);
            }else{
                // With no connection, no request is made. The retry panel is shown after 3 seconds
                // and the warning icon is set at once.
                handler6.postDelayed(retryRunnable, 3000);
                ((ImageView) loadingView.findViewById(R.id.img_inquiry_content_emptyview)).setBackgroundResource(R.drawable.ic_warn);
            }
        }else{
            loadingView.setVisibility(View.VISIBLE);
            // No cache, so the first page is requested straight away behind the loading view.
            loadPage(1);
        }

    }

    private void initRefresh(){
        refreshLayout.attachFooter(this, listView,
                R.layout.pull_footer);
        refreshLayout.setColorSchemeResources(R.color.bg_blue_darkdeep);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling the running task and clearing the field lets loadPage start a new
                // page-1 load, instead of being blocked by a load-more in progress.
                TaskUtils.cancel(loadTask);
                loadTask = null;
                isRefresh = true;
                page = 1;
                loadPage(page);
            }
        });

        refreshLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                if(TaskUtils.isRunning(loadTask)){
                    // A load-more while any load is running is dropped, and only the footer
                    // spinner is stopped.
                    refreshLayout.setLoading(false);
                    return;
                }
                isRefresh = false;
                // The next page is checked against the bound. With totalPages 3 and page 3, the
                // next pull only stops the footer spinner; page moves on once a load succeeds.
                if(page + 1 > totalPages){
                    refreshLayout.setLoading(false);
                }else{
                    loadPage(page + 1);
                }
            }
        });
    }


    private void showArticles(List<PubArticleModel> cachedArticles){

        // A new adapter is built for every replace, which drops whatever rows the old one held.
        adapter = new InquiryAdapter(currentActivity,cachedArticles);
        listView.setAdapter(adapter);
    }

    public class InquiryAdapter extends BaseListAdapter<PubArticleModel> {

        public InquiryAdapter(Context context, List<PubArticleModel> items) {
            super(context, items);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_article;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {

			/*findView*/
            TextView titleView = (TextView) holder.findView(R.id.txt_article_title);
            TextView dateView  = (TextView) holder.findView(R.id.txt_article_date);

			/*getValues*/
            String id = items.get(position).getId();
            String title = items.get(position).getTitle();
            // The creation date is shown as month and day only.
            String ctime = StringUtils.formatDate(items.get(position).getCreDate(), "MM-dd", true);

			/*setValues*/
            titleView.setText(title);
            dateView.setText(ctime);

			/*itemClick*/
            bindItemClick(convertView,id,title);


            return convertView;
        }

    }

    final void bindItemClick(final View convertView,final String id,final String title){
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The detail screen gets the article id and title as extras under the ConstantList
                // keys.
                Intent intent = new Intent(currentActivity,InquiryDetailsActivity.class);
                intent.putExtra(ConstantList.KEY_INQUIRY_ID,id);
                intent.putExtra(ConstantList.KEY_INQUIRY_TITLE,title);
                startActivity(intent);
            }
        });


    }


    private void loadPage(int page){
        // Only one load runs at a time. A load-more while one is in flight is dropped; a refresh
        // cancels it first.
        if(!TaskUtils.isRunning(loadTask)){
            loadTask = new InquiryMoreTask(page);
            TaskUtils.execute(loadTask);
        }
    }

    class InquiryMoreTask extends AsyncTask<Void,Void,PubArticleModel>{

        /**
         * The page this task requested. It is copied into the activity's page only when the result
         * arrives.
         */
        int page = 0;
        public InquiryMoreTask(int page){
            super();
            this.page = page;
        }

        @Override
        protected PubArticleModel doInBackground(Void... params) {
            PubArticleModel result = null;
            try{
                // Any exception from the request becomes a null result, which onPostExecute treats
                // as a failed load.
                result = ServerApi.queryInquiryMore(page,20);
            }catch(Exception e){
                // 请求失败时返回null
            }
            return result;
        }

        @Override
        protected void onPostExecute(PubArticleModel result) {
            super.onPostExecute(result);
            try{
                if(result!=null){
                    loadingView.setVisibility(View.GONE);
                    // Every successful page is cached under the key initData reads, including
                    // load-more pages.
                    DownloadManager.getInstance(currentActivity).put("i_inquiry", result);
                    if(result.getPage()!=null){
                        // totalPages changes only when the response includes page info, and
                        // otherwise keeps its earlier value.
                        totalPages = result.getPage().getTotalPage();
                    }
                    List<PubArticleModel> articleList = result.getPubArticleList();
                    if(isRefresh){
                        if(articles!=null && articles.size() >0){
                            articles.clear();
                        }
                        showArticles(articleList);
                    }else{
                        // A load-more appends to the existing adapter rather than rebuilding it.
                        adapter.append(articleList);
                    }
                    // The shared page advances only here, after the rows are shown, so a failed
                    // load-more retries the same next page.
                    InquiryMoreActivity.this.page = page;

                    articles.addAll(articleList);
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                // The loading view is still visible only if the result was null or handling failed
                // before it was hidden. The retry panel then appears 5 seconds later.
                if(loadingView.getVisibility()==View.VISIBLE){
                    handler6.postDelayed(retryRunnable, 5000);
                }
                // Both spinners are stopped in every case, because one handler ends refresh and
                // load-more alike.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }


        }
    }

    private Runnable loadPageRunnable = new Runnable(){
        @Override
        public void run() {
            loadPage(page);
        }

    };

    Runnable retryRunnable = new Runnable(){
        @Override
        public void run() {
            // Swaps the spinner for the retry panel. A tap on the panel restarts from page 1 as a
            // refresh.
            RelativeLayout retryLayout = (RelativeLayout) loadingView.findViewById(R.id.retry_layout);
            ((ProgressWheel) loadingView.findViewById(R.id.progress_wheel)).setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            retryLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isRefresh = true;
                    page = 1;
                    loadPage(page);
                }
            });
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callbacks stops the retry panel being shown on this screen's views
        // after it has been destroyed.
        TaskUtils.cancel(loadTask);
        if(handler6!=null){
            handler6.removeCallbacks(loadPageRunnable);
            handler6.removeCallbacks(retryRunnable);
        }
    }

}
