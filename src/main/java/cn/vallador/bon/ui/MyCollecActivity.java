/*
 * Shows the user's collected practice items in a paged, pull-to-refresh list, with an edit mode
 * for selecting and deleting entries. The helper listeners and tasks read and write its
 * package-private fields (list, adapter, page counters, flags and views). Fetching goes through
 * loadPage, which runs at most one MyPracticeTask at a time, and isRefresh must be set before it
 * to choose between replacing and appending. Deletion joins the ids of checked items and runs
 * MydeleteTask, which reloads page 1 on success.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.utils.NetworkState;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

public class MyCollecActivity extends BaseTitleActivity implements View.OnClickListener {

    @BindId(R.id.toolbar)
    private Toolbar toolbar;

    @BindId(R.id.title_text)
    private TextView editToggle;

    @BindId(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindId(R.id.listView)
    ListView listView;

    @BindId(R.id.edit_bar)
    LinearLayout editBar;

    @BindId(R.id.select_panel)
    FrameLayout selectPanel;

    @BindId(R.id.empty_layout)
    RelativeLayout emptyLayout;

    @BindId(R.id.empty_image)
    ImageView emptyImage;

    @BindId(R.id.select_all)
    private TextView selectAllText;

    @BindId(R.id.delete)
    private TextView deleteText;

    /**
     * Select-all state that updateSelection copies onto every loaded item.
     */
    private boolean selectAll;

    MyCollecActivity$PracticeAdapter adapter;

    @BindId(R.id.loading_layout)
    View loadingView;

    /**
     * The toggle branch in onClick is chosen by normalMode, which is flipped together with
     * editing.
     */
    private boolean normalMode = true;

    /**
     * currentPage is the last page requested; totalPage comes from refresh results and bounds
     * load-more.
     */
    int currentPage = 1;
    int totalPage = 0;

    /**
     * True means the next page result replaces the list; false means it is appended.
     */
    boolean isRefresh = true;
    /**
     * The adapter reads this on every bind, and it is false in edit mode.
     */
    boolean showDownloadIcon = true;

    private boolean editing = false;

    /**
     * Items of all loaded pages in order; the positions used by row and check box listeners index
     * into it.
     */
    List<CosListenListModel> practiceList = new ArrayList<>();

    /**
     * Kept so loadPage, the refresh and load-more listeners and onDestroy can check for or cancel
     * a running fetch.
     */
    MyCollecActivity$MyPracticeTask practiceTask;

    private MyCollecActivity$MydeleteTask deleteTask;

    Handler handler8 = new Handler();

    private Runnable loadFirstPageTask = new MyCollecActivity$LoadFirstPageRunnable(this);

    // Shows the tap-to-retry view when loading did not succeed
    Runnable retryTask = new MyCollecActivity$ShowRetryRunnable(this);

    @Override
    protected int getLayoutId() {
        return R.layout.practice_layout;
    }

    @Override
    protected void initViews() {
        // Binds the @BindId fields, so it has to run before any of them is used below.
        ViewInject.inject(currentActivity, this);

        // The header is added before setAdapter is first called, which older ListView versions
        // require.
        View convertView = LayoutInflater.from(currentActivity).inflate(R.layout.practice_header, null);
		listView.addHeaderView(convertView);

        initToolbarAndLoad();
        bindClickListeners();

        loadingView.setVisibility(View.VISIBLE);
    }

    private void initToolbarAndLoad() {
        toolbar.setTitle(getString(R.string.collection));
        toolbar.setNavigationIcon(R.drawable.back_icon);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new MyCollecActivity$BackListener(this));

        loadingView.setVisibility(View.VISIBLE);

        // A connection type of -1 means no connection, so the error image is shown and the retry
        // view is posted after 3000 ms instead of loading.
        if(NetworkState.getConnectedType(currentActivity) != -1){
        	loadPage(1);
		} else {
			handler8.postDelayed(retryTask,3000);
			ImageView imageView = (ImageView)loadingView.findViewById(R.id.update_image);
			imageView.setBackgroundResource(R.drawable.update_error);
		}
        
        // Refresh and load-more listeners are attached after the first loadPage call, whose result
        // only arrives later on the UI thread.
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.attachFooter(currentActivity, listView, R.layout.practice_footer);
        refreshLayout.setColorSchemeResources(R.color.primary);
        refreshLayout.setOnRefreshListener(new MyCollecActivity$RefreshListener(this));

        refreshLayout.setOnLoadListener(new MyCollecActivity$LoadMoreListener(this));
    }

    private void bindClickListeners() {
        editToggle.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_text:
            // Entering edit mode clears select-all and resets every item's check state through
            // updateSelection.
            if (normalMode) {
                editToggle.setText(getString(R.string.cancel));
                editing = true;
                normalMode = false;
                showDownloadIcon = false;
                selectAll = false;
                editBar.setVisibility(View.VISIBLE);
                selectPanel.setVisibility(View.VISIBLE);
                updateSelection();
                selectAllText.setText(getString(R.string.select_all));
            } else {
                editToggle.setText(getString(R.string.edit));
                editing = false;
                normalMode = true;
                showDownloadIcon = true;
                editBar.setVisibility(View.GONE);
                selectPanel.setVisibility(View.GONE);
            }
            // Rows show their check boxes (and hide the download mark) only when bound again.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            break;

        case R.id.select_all:
            // The tap flips the label and the flag, then writes the flag onto every item.
            if (selectAll) {
                selectAllText.setText(getString(R.string.select_all));
                selectAll = false;
            } else {
                selectAllText.setText(getString(R.string.deselect_all));
                selectAll = true;
            }
            updateSelection();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            break;

        case R.id.delete:
            // Deletion only goes ahead through the dialog's confirm button.
            showAlertDialog(v, getString(R.string.delete_practice));
            break;

        default:
            break;
        }
    }

    /**
     * Called by the adapter on every bind; in edit mode it restores the item's saved check state,
     * so recycled rows show the right mark.
     */
    public void checkChangeListener(final CheckBox checkBox, final int position) {
        if (editing) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(practiceList.get(position).isStateCheck());
            checkBox.setOnClickListener(new MyCollecActivity$CheckClickListener(this, checkBox, position));
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    final void setItemClick(final View view, final int position) {
        view.setOnClickListener(new MyCollecActivity$RowClickListener(this, position));
    }

    final void updateSelection() {
        for (int i = 0; i < practiceList.size(); i++) {
            practiceList.get(i).setStateCheck(selectAll);
        }
    }

    /**
     * Joins the ids of checked items with a trailing comma, so ids 4 and 9 give 4,9, and no
     * request is sent when nothing is checked.
     */
    final void deleteSelected() {
        String ids = "";
        for (int i = 0; i < practiceList.size(); i++) {
            if (practiceList.get(i).isStateCheck()) {
                ids = ids + practiceList.get(i).getId() + ",";
            }
        }
        if (!StringUtils.isEmpty(ids)) {
            deletePractices(ids);
        }
    }

    /**
     * While a fetch is running, the request is dropped rather than queued.
     */
    void loadPage(int page) {
        if (!AsyncTaskUtils.isTaskRunning(practiceTask)) {
            practiceTask = new MyCollecActivity$MyPracticeTask(this, page);
            AsyncTaskUtils.executeTask(practiceTask);
        }
    }

    /**
     * A second confirm while a delete is running is ignored, the same single-task rule as
     * loadPage.
     */
    private void deletePractices(String ids) {
        if (!AsyncTaskUtils.isTaskRunning(deleteTask)) {
            deleteTask = new MyCollecActivity$MydeleteTask(this, ids);
            AsyncTaskUtils.executeTask(deleteTask);
        }
    }

    /**
     * Builds the delete prompt: the positive button, labelled with the deselect-all string, only
     * dismisses, and the negative button, labelled confirm, deletes the checked items.
     */
    public void showAlertDialog(View view, final String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(currentActivity);
        builder.setMessage(msg);
        builder.setTitle(getString(R.string.tips));
        builder.setPositiveButton(getString(R.string.deselect_all), new MyCollecActivity$CancelDeleteListener(this));
        builder.setNegativeButton(getString(R.string.confirm), new MyCollecActivity$ConfirmDeleteListener(this));
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AsyncTaskUtils.cancelTask(practiceTask);
        AsyncTaskUtils.cancelTask(deleteTask);
        if(handler8 != null){
            // Removing pending runnables stops the delayed retry view from being shown after the
            // screen is destroyed.
            handler8.removeCallbacks(retryTask);
            handler8.removeCallbacks(loadFirstPageTask);
            handler8 = null;
            
        }
    }

}
