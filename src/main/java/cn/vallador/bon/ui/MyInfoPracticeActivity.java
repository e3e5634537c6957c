/*
 * Shows the signed-in user's practice list as a paged, pull-to-refresh list and opens
 * IeltsInfoListeningActivity for a tapped item. When connected, initViews injects views, sets up
 * the toolbar and calls initListView, which starts the first refresh. The refresh and load-more
 * callbacks call loadPractice, which runs at most one GetCourseTask at a time. The task's result
 * either replaces the adapter (refresh) or is appended to it (load more), based on the shared
 * page, totalPages and isRefresh fields.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.CosPracticeListVo2;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.state.TabSelection;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;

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

public class MyInfoPracticeActivity extends BaseTitleActivity {


    @ViewInject(id= R.id.fm_practise_emptylinerlayout)
    LinearLayout emptyLinearLayout;
    @ViewInject(id= R.id.fm_practise_emptylayout)
    LinearLayout emptyLayout;

    private GetCourseTask courseTask;

    @ViewInject(id= R.id.fm_mypractice_tbar)
    private Toolbar toolbar;

    @ViewInject(id= R.id.mypractice_listview)
    PullToRefreshListView pullRefreshListView;
    ListView listView;
    MyPracticeAdaper adapter;

    @ViewInject(id = R.id.my_mycourse_img2)
    private ImageView myCourseImage;

    List<CosPracticeListVo2> practiceList = new ArrayList<>();
    int page = 1;//当前加载的页数
    int totalPages = 0;//总页数
    /**
     * True means the next response replaces the list and resets totalPages; false means it is
     * appended to the current adapter.
     */
    boolean isRefresh = true;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActivityHelper.getInstance(activity).onPracticeItemClick();
            // Any exception from the item lookup or the launch is printed and the click is
            // otherwise ignored.
            try {
                // 列表有一个 header，位置需减一
                CosPracticeListVo2 practiceListVo = (CosPracticeListVo2) adapter.getItem(position - 1);
                Bundle bundle5=new Bundle();
                bundle5.putSerializable("onlypracticeid", practiceListVo); //传递所选练习

                Intent data=new Intent(activity, IeltsInfoListeningActivity.class); //Activity传值
                data.putExtras(bundle5);
                startActivity(data);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Calls made while a task is still running are dropped, so a refresh must clear courseTask
     * first or it would be skipped.
     */
    private void loadPractice(int page, int pageSize) {
        if (AsyncTaskUtils.isRunning(courseTask)) return;
        courseTask = new GetCourseTask(page, pageSize);
        AsyncTaskUtils.execute(courseTask);
    }

    private void initListView() {
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(true);
        listView = pullRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(itemClickListener);
        pullRefreshListView
                .setOnRefreshListener(new OnPullRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The in-flight task is cancelled and nulled so loadPractice's running
                        // check does not block this fresh page-1 load.
                        AsyncTaskUtils.cancel(courseTask);
                        courseTask = null;
                        isRefresh = true;
                        page = 1;
                        pullRefreshListView.setHasMoreData(true);
                        loadPractice(page, 20);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isRefresh = false;
                        // page is advanced before the bound check. For example, with totalPages 3
                        // and page 3, it becomes 4 > 3, so loading stops and the list is marked as
                        // having no more data.
                        page++;
                        if (page > totalPages) {
                            pullRefreshListView.setHasMoreData(false);
                            pullRefreshListView.onPullUpRefreshComplete();
                        } else {
                            loadPractice(page, 20);
                        }
                    }
                });

        updateRefreshTime();
        // Starts a refresh after 500 ms so the list fills on open.
        pullRefreshListView.doPullRefreshing(true, 500L);

        View view = activity.getLayoutInflater().inflate(R.layout.view, null);
        // The header and footer are added here, before any adapter is set, because setAdapter only
        // happens later when the task's response is handled on the main thread.
        listView.addHeaderView(view);
        listView.addFooterView(activity.getLayoutInflater().inflate(R.layout.view, null));
    }

    /**
     * 更新刷新时间
     */
    final void updateRefreshTime() {
        String time = StringUtils
                .formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        pullRefreshListView.setLastUpdatedLabel(time);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.ac_myinfo_practice;
    }
    @Override
    protected void initViews() {
        // When offline, only the tip is shown; view injection, the toolbar and the list are set up
        // only when a connection exists.
        if (NetworkState.isConnected(activity) == NetState.NET_NO) {
            tip(getString(R.string.no_network));
        }else{
            ViewInjector.inject(activity, this);
            //设置Toobar标题样式
            toolbar.setTitle(R.string.ac_myinfo_myprotise);
            //设置Toobar左箭头样式
            toolbar.setNavigationIcon(R.mipmap.ys_shipin_back);
            //添加Toobar
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
            initListView();
        }

    }


    //我的练习 item 适配器
    class MyPracticeAdaper extends BaseListAdapter<CosPracticeListVo2> {

        public MyPracticeAdaper(Context context, List<CosPracticeListVo2> alist) {
            super(context, alist);
        }

        /**
         * Appends to the adapter's own dataList one element at a time; the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void addItem(List<CosPracticeListVo2> courseList) {
            for (int i = 0; i < courseList.size(); i++) {
                dataList.add(courseList.get(i));
            }
        }

        @Override
        public int getItemResource() {
            return R.layout.item_myinfo_course_test;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {

            ImageView image_left=(ImageView) holder.getView(R.id.mc_item_left_img);
            Picasso.with(activity).load("http://www.practice-app.example"+dataList.get(position).getIcon()).into(image_left);
            TextView title_lt=(TextView) holder.getView(R.id.mc_item_right_titletext_lt);
            title_lt.setText(dataList.get(position).getName());
            TextView teacher_lb=(TextView) holder.getView(R.id.mc_item_right_teachertext_lb);
            teacher_lb.setText(dataList.get(position).getLevels());
            TextView answers_rb=(TextView) holder.getView(R.id.mc_item_right_text_rt);
            return convertView;
        }


    }

    //加载我的练习
    private class GetCourseTask extends AsyncTask<Void, Void, CosPracticeListVo2> {
        private int pageIndex;
        private int pageSize;

        public GetCourseTask(int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        /**
         * Runs on the background thread through doInBackground and uses the stored user's token
         * and secret key with this task's page index and size.
         */
        protected CosPracticeListVo2 onRequest(Void... params) {
            UserInfoModel userInfoModel = ApplicationLoader.getUserInfo();
            return ArticleApi.getMyPractice(userInfoModel.getToken(), userInfoModel.getSecretKey(), pageIndex, pageSize);
        }

        /**
         * Runs on the main thread through onPostExecute. Flag 6 shows emptyLinearLayout and hides
         * emptyLayout. Any other flag loads the items and shows emptyLayout instead. A null result
         * throws at getFlag, and that or any other exception ends in the catch, which uses the
         * same layout state as flag 6. Every branch completes both pull indicators so the list can
         * refresh again.
         */
        protected void onResponse(CosPracticeListVo2 cosActivityVo) {

            try {
                int flag = cosActivityVo.getFlag();
                if( flag == 6){
                    emptyLayout.setVisibility(View.GONE);
                    emptyLinearLayout.setVisibility(View.VISIBLE);
                    pullRefreshListView.onPullDownRefreshComplete();
                    pullRefreshListView.onPullUpRefreshComplete();
                    updateRefreshTime();
                }else if(cosActivityVo != null && flag != 6){
                    practiceList = cosActivityVo.getMyPractice();
                    if (isRefresh) {
                        // totalPages is read only on refresh, so load-more bounds come from the
                        // first page's response.
                        totalPages = cosActivityVo.getPage().getTotalPage();
                        adapter = new MyPracticeAdaper(activity, practiceList);
                        listView.setAdapter(adapter);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLinearLayout.setVisibility(View.GONE);
                    } else {
                        adapter.addItem(practiceList);
                        adapter.notifyDataSetChanged();
                    }
                    pullRefreshListView.onPullDownRefreshComplete();
                    pullRefreshListView.onPullUpRefreshComplete();
                    updateRefreshTime();
                }
            }catch (Exception e){
                emptyLayout.setVisibility(View.GONE);
                emptyLinearLayout.setVisibility(View.VISIBLE);
                pullRefreshListView.onPullDownRefreshComplete();
                pullRefreshListView.onPullUpRefreshComplete();
                updateRefreshTime();
            }

        }

        @Override
        protected CosPracticeListVo2 doInBackground(Void... params) {
            return onRequest(params);
        }

        @Override
        protected void onPostExecute(CosPracticeListVo2 result) {
            onResponse(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-running load so its result is not delivered to this destroyed screen.
        if (AsyncTaskUtils.isRunning(courseTask)) {
            AsyncTaskUtils.cancel(courseTask);
        }
        // Clears the shared practiceOpen state when this screen goes away.
        TabSelection.practiceOpen = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back resets "coursezero" to 0 and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DownloadManager.getInstance(activity).put("coursezero", 0);
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
