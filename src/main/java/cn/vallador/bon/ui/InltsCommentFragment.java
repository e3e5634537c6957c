/*
 * Shows the current chapter's comments in a pull-to-refresh list that loads 20-comment pages
 * through MyTaskCourseMsgChapter. onResume takes the chapter id from
 * InltsSubListFragment.mChapterId and loads page 1 whenever it differs from the last one loaded.
 * Pull-down reloads page 1, and pull-up asks for the next page until totalPage is passed. The task
 * reads refreshing, listView and adapter from this fragment, and writes back totalPage, adapter
 * and, after a failed pull-up, pageNumber. A successful comment post announced on EventBus also
 * reloads page 1.
 */
package cn.vallador.bon.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.model.CosCourseComment;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.IBtnCallListener;
import cn.vallador.bon.utils.NetworkState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

/**
 * 听力和口语课程评论
 */
public class InltsCommentFragment extends BaseTitleFragment {

    @ViewInject(id = R.id.partthree_btmlayout)
    private RelativeLayout bottomLayout;
    @ViewInject(id = R.id.learing_partthree_listview)
    PullToRefreshListView refreshListView;
    ListView listView;
    IBtnCallListener callListener = null;
    private boolean loaded = true;
    /**
     * Starts as "s" so that the first onResume loads page 1 for any real chapter id, including
     * null.
     */
    private String lastChapterId = "s";
    private List<CosCourseComment> pendingComments = new ArrayList<>();
    boolean loading = false;
    /**
     * When true, the task replaces the adapter with a fresh one; when false, it appends the page.
     * Pull-down sets it true and pull-up sets it false. It starts true, so the first load builds
     * the adapter.
     */
    boolean refreshing = true;
    int pageNumber = 1;

    private int pageSize = 20;
    /**
     * Total page count, with -1 meaning it is not known yet; each loaded page sets it from the
     * server's answer.
     */
    int totalPage = -1;

    private String courseId;

    private MyTaskCourseMsgChapter courseCommentTask;
    MsgListViewAdapter adapter;
    String chapterId;

    private List<CosCourseComment> commentList;


    public List<CosCourseComment> getmList() {
        return commentList;
    }

    public void setmList(List<CosCourseComment> mList) {
        this.commentList = mList;
    }

    public InltsCommentFragment() {
    }

    public InltsCommentFragment(IBtnCallListener callListener) {
        this.callListener = callListener;
    }


    /**
     * Only one comment task runs at a time, so a call made while one is running is ignored and
     * that page is not fetched.
     */
    private void loadComments(String chapterId, int page) {
        if (!AsyncTaskUtils.isRunning(courseCommentTask)) {
            courseCommentTask = new MyTaskCourseMsgChapter(this, chapterId, page);
            AsyncTaskUtils.execute(courseCommentTask);
        }
    }

    private void initListView() {
        refreshListView.setPullLoadEnabled(false);
        // 设置可以滚动到底部自动加载
        refreshListView.setScrollLoadEnabled(true);
        listView = refreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);

        // These are transparent spacers. The header pads the list top by both tab dimensions
        // together, and the footer pads the bottom by the first one.
        final View view = new View(getActivity());
        View view1 = new View(getActivity());
        int viewHeight = (int) getResources().getDimension(R.dimen.ielts_top_tab);
        int viewHeight2 = (int)getResources().getDimension(R.dimen.ielts_top_tabtwo);
        AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (viewHeight+viewHeight2));
        view.setLayoutParams(lp2);
        view.setBackgroundColor(Color.parseColor("#00000000"));
        AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                viewHeight);
        view1.setLayoutParams(lp1);
        view1.setBackgroundColor(Color.parseColor("#00000000"));
        listView.addHeaderView(view);
        listView.addFooterView(view1);

        refreshListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                pageNumber = 1;
                refreshListView.setHasMoreData(true);
                loadComments(chapterId, pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                pageNumber++;
                // Example: with totalPage 3 and pageNumber 3, a pull-up makes pageNumber 4, which
                // is past the end, so loading is switched off and the indicator closed. Before any
                // page has arrived totalPage is -1, so every pull-up stops here.
                if (pageNumber > totalPage) {
                    refreshListView.setHasMoreData(false);
                    refreshListView.onPullUpRefreshComplete();
                    return;
                }
                if (!loading) {
                    loadComments(chapterId, pageNumber);
                }
            }
        });
        updateRefreshTime();
    }


    /**
     * Sets the pull label to today's date in yyyy-MM-dd form. It is called after list setup and by
     * the task after each successful page.
     */
    final void updateRefreshTime() {
        String updateTime = StringUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        refreshListView.setLastUpdatedLabel(updateTime);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_learning_comments;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        NetworkState.NetState connected = NetworkState.isConnected(getActivity());
        courseId = getActivity().getIntent().getStringExtra("couseid");
        // With no network the views are not injected and the list is not set up, so
        // refreshListView and listView stay null.
        if (connected == NetworkState.NetState.NET_NO) {
            tip(getString(R.string.no_network));
        } else {
            ViewInjector.injectView(getView(), this);
            initListView();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MsgListViewAdapter(this, getActivity(), commentList);
        // listView is null when initViews found no network. The adapter created here wraps
        // commentList, which is only set through setmList.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to this method on the main thread. Only a successful event of type
     * "p_comments" triggers a reload; any other event is just logged.
     */
    public void onEventMainThread(DownloadStateEvent event) {
        Logger.debug("getType##", event.getType() + event.isSuccess());
        // 评论发表成功后重新加载第一页
        if (event.getType().equals("p_comments") && event.isSuccess()) {
            tip(getString(R.string.ask_post_successful));
            loadComments(chapterId, 1);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        chapterId = InltsSubListFragment.mChapterId;
        if (!lastChapterId.equals(chapterId)) {
            loadComments(chapterId, 1);
            lastChapterId = chapterId;
        }
    }
}
