/*
 * Fragment that lists in-progress downloads, with an edit mode for selecting and deleting tasks.
 * Tasks come from the hosting DownLoadActivity's task set. onActivityCreated loads that set,
 * builds the adapter and registers with EventBus, and onDestroyView undoes both registrations.
 * Edit, select-all and delete commands arrive as DownloadStateEvent values. They update
 * selectedTasks, each task's checked flag and the static DownLoadActivity.TASTCUNT flag, which the
 * checkbox listener also writes.
 */
package cn.vallador.bon.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.download.DownloadListener;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.util.log.Logger;
import net.brivolio.net.download.core.DownloadTask;

/**
 * Description：下载中Fragment类<br/>
 */
public class DownLoadingFragment extends BaseTitleFragment implements DownloadListener {

    private static final String           TAG                   = DownLoadingFragment.class.getSimpleName();

    @ViewInject(id = R.id.empty_download_layout)
    private LinearLayout                  emptyLayout;
    @ViewInject(id = R.id.fm_downing_bottomlayout)
    private LinearLayout                  downingBottomLayout;
    @ViewInject(id = R.id.downing_select_alllayout)
    private RelativeLayout                selectAllLayout;
    @ViewInject(id = R.id.fm_downing_bottomlayout)
    private LinearLayout                  downingBottomLayout2;
    @ViewInject(id = R.id.dowmloads_checkbox_select)
    private CheckBox                      selectCheckBox;
    @ViewInject(id = R.id.downing_listview)
    private ListView                      listView;
    @ViewInject(id = R.id.dwonload_delete_alllayout)
    private RelativeLayout                deleteAllLayout;

    /**
     * Replaced on every refreshList; the adapter's listeners reach the current one through this
     * field.
     */
    DownLoadingFragment$MyDownAdaper      adapter;
    /**
     * Read by the adapter on each bind to show or hide checkboxes; set by the e_edit event.
     */
    boolean                               editMode;
    private boolean                       allCheck              = false;

    DownLoadActivity.DownloadTaskSet      taskSet;
    /**
     * Tasks chosen for deletion; the checkbox listener and the select-all event keep it in step
     * with each task's checked flag.
     */
    List<DownloadTask>                    selectedTasks         = new ArrayList<DownloadTask>();

    /**
     * Checkboxes keyed by row position, written by the checkbox listener whenever one is toggled.
     */
    Map<Integer, Object>                  checkedBoxes          = new HashMap<Integer, Object>();

    private boolean                       unusedFlag            = false;

    private void initTaskSet() {
        FragmentActivity activity = getActivity();
        // refreshList needs the host to be a DownLoadActivity, since otherwise taskSet keeps its
        // previous value, which is null on the first call.
        if (activity instanceof DownLoadActivity) {
            taskSet = ((DownLoadActivity) activity).getTaskSet();
        }
    }

    /**
     * A new adapter is built on each refresh and registered for download callbacks; the old
     * adapter's listener is unregistered first.
     */
    private void refreshList() {
        // A null or empty task list shows the empty layout and hides the list instead of building
        // an adapter.
        if (taskSet.getDownloadingTasks() != null && taskSet.getDownloadingTasks().size() > 0) {
            if (adapter != null) {
                adapter.unregiestUiHandler();
            }
            adapter = new DownLoadingFragment$MyDownAdaper(this, getActivity(), taskSet.getDownloadingTasks());
            listView.setAdapter(adapter);
            adapter.regisetUiHandler();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Each selected task is paused, then removed from the download manager, then posted on
     * EventBus, and the selection is emptied afterwards. It is called from the confirm button and
     * the delete_select event, and it needs a built adapter because the manager is reached through
     * it.
     */
    final void deleteSelectedTasks() {
        if (selectedTasks.size() > 0) {
            for (DownloadTask task : selectedTasks) {
                adapter.getmDownloadManager().pauseTask(task.getId());
                adapter.getmDownloadManager().removeTask(task.getId());
                // The task object itself is the event, so EventBus delivers it to subscribers
                // registered for DownloadTask.
                EventBus.getDefault().post(task);
                adapter.notifyDataSetChanged();
            }
            // Cleared after the loop, not inside it, because changing the list while iterating it
            // would throw ConcurrentModificationException.
            selectedTasks.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_download_loading;
    }

    @Override
    protected void initViews() {
        // Fills the @ViewInject fields from the fragment's view; they stay null until this runs.
        ViewInjector.inject(getView(), this);
    }

    public boolean ismIsAllCheck() {
        return allCheck;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The task set must be fetched before refreshList reads it, and EventBus registration
        // comes last so no event is handled before the list is built.
        initTaskSet();
        refreshList();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both registrations are undone here so neither EventBus nor the download manager calls
        // back into a fragment without a view.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unregiestUiHandler();
        }
    }

    /**
     * EventBus delivers these events on the main thread, and the type string picks the action.
     * e_edit switches edit mode and clears every selection. select_alling checks or unchecks all
     * tasks, and delete_select removes the selected ones.
     */
    public void onEventMainThread(DownloadStateEvent event) {
        if (event != null && event.getType().equals("e_edit")) {
            for (int i = 0; i < taskSet.getDownloadingTasks().size(); i++) {
                taskSet.getDownloadingTasks().get(i).setChecked(false);
            }

            editMode = event.isEnabled();
            selectedTasks.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (event != null && event.getType().equals("select_alling")) {
            // When checking all, each task is checked and selectedTasks becomes the whole list.
            // For example, three tasks give three selected entries and TASTCUNT 1, while an empty
            // list leaves TASTCUNT unchanged.
            allCheck = event.isEnabled();
            if (allCheck) {
                for (int i = 0; i < taskSet.getDownloadingTasks().size(); i++) {
                    taskSet.getDownloadingTasks().get(i).setChecked(true);
                }
                selectedTasks.clear();
                selectedTasks.addAll(taskSet.getDownloadingTasks());
                if (selectedTasks.size() > 0) {
                    DownLoadActivity.TASTCUNT = 1;
                }
                if (adapter != null) {
                    // removeAll followed by append refills the adapter from the task set, so rows
                    // are rebound with the new checked flags.
                    adapter.removeAll();
                    adapter.append(taskSet.getDownloadingTasks());
                    allCheck = true;
                }
            } else {
                for (int i = 0; i < taskSet.getDownloadingTasks().size(); i++) {
                    taskSet.getDownloadingTasks().get(i).setChecked(false);
                }
                selectedTasks.clear();
                DownLoadActivity.TASTCUNT = 0;
                if (adapter != null) {
                    adapter.removeAll();
                    adapter.append(taskSet.getDownloadingTasks());
                    allCheck = false;
                }
            }
        }
        // This is a separate if rather than part of the chain above, but the type strings differ,
        // so at most one action runs per event.
        if (event != null && event.getType().equals("delete_select")) {
            if (event.isEnabled()) {
                // Nothing happens with an empty selection. Otherwise the tasks are removed, every
                // remaining task is unchecked and TASTCUNT is reset to 0.
                if (selectedTasks.size() > 0) {
                    deleteSelectedTasks();
                    for (int i = 0; i < taskSet.getDownloadingTasks().size(); i++) {
                        DownloadTask task = taskSet.getDownloadingTasks().get(i);
                        task.setChecked(false);
                    }

                    adapter.notifyDataSetChanged();
                    DownLoadActivity.TASTCUNT = 0;
                }
            }
        }
    }

    @Override
    public void onRemoveTask() {
        Logger.print(TAG, "下载中——下载改变");
        initTaskSet();
        refreshList();
    }

    /**
     * Needs a built adapter, since it redraws through it.
     */
    public void setmIsAllCheck(boolean mIsAllCheck) {
        this.allCheck = mIsAllCheck;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the delete confirmation dialog. The positive button, labelled with the cancel string,
     * only dismisses. The negative button, labelled with the determine string, runs
     * deleteSelectedTasks.
     */
    public void showAlertDialog(View v, String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(getString(R.string.alertdialog_prompt));
        builder.setPositiveButton(getString(R.string.alertdialog_cancel), new DownLoadingFragment$CancelDeleteListener(this));
        // 点击确定
        builder.setNegativeButton(getString(R.string.alertdialog_determine), new DownLoadingFragment$ConfirmDeleteListener(this));
        builder.create().show();
    }
}
