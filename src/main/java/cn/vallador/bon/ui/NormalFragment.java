/*
 * Shows a paged list of listening practice items for PractiseListActivity.LEVELS, with
 * pull-to-refresh and load-more. Each load runs as one PractiseLevesTask, which reads and updates
 * the page counters, isRefresh and models held here, driven by the companion listener classes. A
 * zip scan run on handler feeds the adapter's download marks, and a download event rescans and
 * redraws the affected row.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.vallador.bon.R;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class NormalFragment extends BaseTitleFragment {
    @BindId(R.id.normalRefreshLayout)
    RefreshLayout refreshLayout;
    @BindId(R.id.normalListView)
    ListView listView;
    List<String> zipFileNames = new ArrayList<>();
    List<CosListenListModel> models = new ArrayList<>();
    NormalFragment$PractiseListAdapter adapter;
    /**
     * True makes the next result replace the list; load-more sets it false so results are
     * appended.
     */
    boolean isRefresh = true;
    int currentPage = 1;
    /**
     * Set from each successful response; load-more stops once currentPage passes it.
     */
    int totalPages = 0;
    Handler handler = new Handler();
    public static boolean mIsDownFlag = false;
    private String level;
    NormalFragment$PractiseLevesTask levelTask;
    /**
     * Position of the last tapped row, or -1 before any tap.
     */
    static int lastClickedIndex = -1;

    Runnable fileListLoader = new NormalFragment$FileListLoader(this);


    @Override
    protected int getLayoutId() {
        return R.layout.normal_fragment_layout;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(NormalFragment.this);
        ViewInject.inject(getView(), NormalFragment.this);
        mIsDownFlag = false;
        handler.post(fileListLoader);
    }

    public void createdView() {

        loadPage(PractiseListActivity.LEVELS, currentPage);
        getRootWindowToken();

        onClick();
    }

    public void onClick() {
        listView.setOnItemClickListener(itemClickListener);

    }

    private void getRootWindowToken() {
        refreshLayout.attachFooter(getActivity(), listView, R.layout.loading_footer_layout);
        refreshLayout.setColorSchemeResources(R.color.bon_green);
        // The spinner shows at once because the first page has already been requested.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new NormalFragment$RefreshListener(this));
        refreshLayout.setOnLoadListener(new NormalFragment$LoadMoreListener(this));
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(Event.IsDownEvent e) {
        if (e.isResult()) {
            handler.post(fileListLoader);
            // The event's index must be a valid position in models, or get throws.
            adapter.refres(e.getIndex(), models.get(e.getIndex()));
        }
    }

    final void loadPage(String level, int page) {
        // Only one page task runs at a time; a call while one is running is dropped, not queued.
        if (!AsyncTaskUtils.isTaskRunning(levelTask)) {
            levelTask = new NormalFragment$PractiseLevesTask(this, level, page);
            AsyncTaskUtils.executeTask(levelTask);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new NormalFragment$ItemClickListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(NormalFragment.this);
        if (AsyncTaskUtils.isTaskRunning(levelTask)) {
            AsyncTaskUtils.cancelTask(levelTask);
        }
        if (handler != null) {
            // Pending scans are removed so none runs after the view is gone.
            handler.removeCallbacks(fileListLoader);
            handler = null;
        }
    }
}
