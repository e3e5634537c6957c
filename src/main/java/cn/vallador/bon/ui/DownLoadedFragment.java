/*
 * Lists the downloaded tasks from the host DownLoadActivity's task set, with a checkbox per row
 * that is shown only in edit mode, and lets the user open a row or delete the selected rows.
 * Selection is kept in three places that the code updates together: the adapter's
 * position-to-Boolean map, the fragment's selectedTasks list, and the static
 * DownLoadActivity.TASTCUNT flag (1 while something is selected, 0 otherwise). EventBus
 * DownloadStateEvents with the actions "e_edit", "select_all" and "delete_select" drive edit mode,
 * select-all and deletion, while row checkboxes change the same state directly. onActivityCreated
 * loads the task set, builds the adapter and registers for events, and onDestroyView undoes the
 * registrations.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.download.DownloadListener;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.helper.ActivityHelper;
import cn.vallador.bon.model.CosPracticeListVo2;
import cn.vallador.bon.ui.base.BaseTitleFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.Formatter;
import net.brivolio.base.click.TaggedClickListener;
import net.brivolio.model.SimpleFile;
import net.brivolio.net.download.DownloadAdapter;
import net.brivolio.net.download.core.DownloadManager;
import net.brivolio.net.download.core.DownloadTask;

/**
 * 已下载页面
 *
 */
public class DownLoadedFragment extends BaseTitleFragment implements DownloadListener {
    private static final String TAG = DownLoadedFragment.class.getSimpleName();

    @ViewInject(R.id.empty_download_layout)
    private LinearLayout emptyLayout;

    @ViewInject(R.id.dwonloaded_select_alllayout)
    private RelativeLayout selectAllLayout;

    @ViewInject(R.id.dwonloaded_delete_alllayout)
    private RelativeLayout deleteAllLayout;

    @ViewInject(R.id.down_listview)
    private ListView listView;

    @ViewInject(R.id.fm_downed_bottomlayout)
    private LinearLayout bottomLayout;

    /**
     * Filled by loadTaskSet from the host activity; the adapter, the empty view and every event
     * branch read its downloaded-task list.
     */
    private DownLoadActivity.DownloadTaskSet taskSet;
    private boolean allChecked;

    private boolean deleteChecked;
    MyDownAdaper adapter;

    /**
     * Keyed by list position; checkChangeListener stores the CheckBox whose checked state changed
     * at that position.
     */
    Map<Integer, Object> checkBoxes = new HashMap<Integer, Object>();
    /**
     * Set from the "e_edit" event's checked flag; getItemView uses it to show or hide each row's
     * checkbox.
     */
    boolean editMode;
    /**
     * Tasks chosen for deletion, in the order they were checked; deleteSelectedTasks walks this
     * list.
     */
    List<DownloadTask> selectedTasks = new ArrayList<DownloadTask>();

    private void loadTaskSet() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DownLoadActivity) {
            taskSet = ((DownLoadActivity) activity).getTaskSet();
        }
    }

    private void initAdapter() {
        // The adapter is built on the task set's downloaded list, and registering its UI handler
        // subscribes it to the DownloadManager so remove and complete callbacks redraw the rows.
        adapter = new MyDownAdaper(getActivity(), taskSet.getDownloadedTasks());
        listView.setAdapter(adapter);

        adapter.regisetUiHandler();
        updateEmptyView();
    }

    /**
     * When the list is empty, the empty layout replaces the list and the select-all and delete-all
     * bars lose their click listeners; the non-empty branch does not attach listeners again.
     */
    private void updateEmptyView() {
        if (taskSet.getDownloadedTasks().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            deleteAllLayout.setOnClickListener(null);
            selectAllLayout.setOnClickListener(null);
        } else {

            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * For each selected task the DownloadManager first cancels it and then removes it by id, then
     * the file at its path is deleted if present. An exception stops the remaining tasks and is
     * only printed. selectedTasks is left as is; the caller clears it.
     */
    private void deleteSelectedTasks() {
        try {
            if (selectedTasks.size() > 0) {
                for (DownloadTask task : selectedTasks) {
                    adapter.getmDownloadManager().cancel(task.getId());
                    adapter.getmDownloadManager().remove(task.getId());

                    String path = task.getPath();
                    File f = new File(path);
                    if (f.exists()) {
                        f.delete();
                    }

                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fm_download_loaded;
    }

    @Override
    protected void initViews() {
        // Fills the @ViewInject fields below from the fragment's root view.
        ViewInjector.inject(getView(), this);
    }

    public boolean ismDeleteCheck() {
        return deleteChecked;
    }


    public boolean ismIsAllCheck() {
        return allChecked;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // taskSet must be loaded before initAdapter reads it, and registering last means any event
        // handled here finds the adapter already built.
        loadTaskSet();
        initAdapter();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops events from reaching a fragment with no view, and removing the UI
        // handler detaches the adapter from the DownloadManager.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unregiestUiHandler();
        }
    }


    /**
     * EventBus calls this on the main thread for each posted DownloadStateEvent. The action string
     * picks the branch: "e_edit", "select_all", or "delete_select", the last of which needs a
     * checked flag as well.
     */
    public void onEventMainThread(DownloadStateEvent event) {
        // Entering or leaving edit mode clears every position's selection and selectedTasks.
        if (event != null && event.getAction().equals("e_edit")) {

            for (int i = 0; i < taskSet.getDownloadedTasks().size(); i++) {
                adapter.getIsSelected().put(i, false);

            }
            editMode = event.isChecked();
            selectedTasks.clear();
            DownLoadActivity.TASTCUNT = 0;
            adapter.notifyDataSetChanged();
        } else if (event != null && event.getAction().equals("select_all")) {
            allChecked = event.isChecked();
            if (allChecked) {
                // Select-all marks the map and puts every downloaded task in selectedTasks.
                for (int i = 0; i < taskSet.getDownloadedTasks().size(); i++) {
                    adapter.getIsSelected().put(i, true);
                }
                selectedTasks.clear();
                selectedTasks.addAll(taskSet.getDownloadedTasks());
                // Example: with 3 downloaded tasks, positions 0 to 2 map to true, selectedTasks
                // holds all 3, and TASTCUNT becomes 1. With none, the flag keeps its old value.
                if (selectedTasks.size() > 0) {
                    DownLoadActivity.TASTCUNT = 1;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    allChecked = true;
                }
            } else {
                // Deselecting all resets every position to false and empties the selection, so the
                // next delete has nothing to act on.
                for (int i = 0; i < taskSet.getDownloadedTasks().size(); i++) {
                    adapter.getIsSelected().put(i, false);
                }
                selectedTasks.clear();
                DownLoadActivity.TASTCUNT = 0;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    allChecked = false;
                }
            }


        }
        // Deletion requires both the action and a checked flag, and does nothing when no task is
        // selected.
        if (event != null && event.getAction().equals("delete_select") && event.isChecked()) {
            // Example: with 2 selected tasks, both are cancelled, removed and their files deleted,
            // then the list is cleared and every position left in the downloaded list is reset to
            // false.
            if (selectedTasks.size() > 0) {
                deleteSelectedTasks();
                selectedTasks.clear();

                for (int i = 0; i < taskSet.getDownloadedTasks().size(); i++) {
                    adapter.getIsSelected().put(i, false);
                }
                adapter.notifyDataSetChanged();
                // After a delete, the flag is cleared so the activity sees no selection.
                // selectedTasks is emptied as well.
                DownLoadActivity.TASTCUNT = 0;

            }
        }

    }

    @Override
    public void onRemoveTask() {
        updateEmptyView();
        if (adapter != null) {
            adapter.removeAll();
            adapter.append(taskSet.getDownloadedTasks());
        }
    }


    /**
     * Only stores the flag; nothing shown here reads it except ismDeleteCheck.
     */
    public void setmDeleteCheck(boolean deleteChecked) {
        this.deleteChecked = deleteChecked;
    }


    /**
     * Records the flag and redraws the rows; the selection map and selectedTasks are not changed
     * here, so the rows keep their boxes' states.
     */
    public void setmIsAllCheck(boolean allChecked) {
        this.allChecked = allChecked;
        adapter.notifyDataSetChanged();
    }


    /**
     * Binds each DownloadTask to a row with a type label, name, size and checkbox, and keeps the
     * checked state per position so recycled row views show the right state.
     */
    public class MyDownAdaper extends BaseListAdapter<DownloadTask> {
        private HashMap<Integer, Boolean> selectionMap;

        private DownloadManager downloadManager;

        public MyDownAdaper(Context context, List list) {
            super(context, list);

            // DownloadManager.getInstance returns the manager that deleteSelectedTasks and the UI
            // handler registration both use.
            downloadManager = DownloadManager.getInstance(context);
            // 初始化数据
            this.selectionMap = new HashMap<Integer, Boolean>();
            initSelection(list);
        }

        // 初始化数据
        private void initSelection(List<DownloadTask> list) {

            // Every position present at construction starts unchecked. Positions added later have
            // no entry until an event or a checkbox sets one, and getItemView then leaves the
            // box's checked state untouched.
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        private void bindSize(DownloadTask task, TextView size) {
            size.setText(Formatter.formatSize(task.getSize(), true, null));
        }


        /**
         * Example: checking rows 0 and 2 sets TASTCUNT to 1 and puts two tasks in selectedTasks;
         * unchecking both removes them, and the empty list resets TASTCUNT to 0.
         */
        public void checkChangeListener(final CheckBox checkBox, final int position){
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    // 在checkBoxes里保存选择过的控件
                    checkBoxes.put(position, checkBox);

                    if (isChecked) {
                        DownLoadActivity.TASTCUNT = 1;
                        adapter.getIsSelected().put(position, true);
                        selectedTasks.add(list.get(position));
                    } else {
                        adapter.getIsSelected().put(position, false);
                        selectedTasks.remove(list.get(position));
                    }
                    adapter.notifyDataSetChanged();

                    if (selectedTasks.size() == 0) {
                        DownLoadActivity.TASTCUNT = 0;
                    }
                }

            });
        }


        @Override
        public int getCount() {
            // A null list counts as no rows.
            return list == null ? 0 : list.size();
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return selectionMap;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, matching the Integer keys of the selection map.
            return position;
        }

        @Override
        public int getItemResource() {
            return R.layout.item_download_listview;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {

            CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox_select);
            TextView nametitle = (TextView) holder.getView(R.id.fm_downloads_main_uptitle);
            TextView size = (TextView) holder.getView(R.id.file_size);

            RelativeLayout rightLayout = (RelativeLayout) holder.getView(R.id.fm_downloads_main_right);

            DownloadTask task = list.get(position);
            final SimpleFile file = task.getFile();
            String actionstr;
            // Type 3L rows get the listening label and open the listening screen on tap; every
            // other type gets the course label and opens the video player.
            if (file.getType() == 3L) { //听力
                actionstr = "[听力]";
            } else {
                actionstr = "[课程]";

            }
            nametitle.setText(actionstr + file.getName());
            //设置复选框是否可见
            //设置复选是否选择
            checkBox.setOnCheckedChangeListener(null);
            // The map may have no entry for a position, and the get is skipped then because
            // unboxing a null Boolean would throw.
            if (getIsSelected().get(position) != null) {
                checkBox.setChecked(getIsSelected().get(position));
            }
            bindSize(task, size);
            // The old listener is detached before setChecked and the new one attached after, so
            // restoring the checked state does not trigger onCheckedChanged.
            checkChangeListener(checkBox,position);
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(file.getType()==3L){//听力
                        // Activities tracked by ActivityHelper are closed before the listening
                        // screen starts. It receives a CosPracticeListVo2 built from the file's
                        // name, id, default path and sequence (cast to int) under the
                        // "onlypracticeid" key.
                        ActivityHelper.getInstance(DownLoadedFragment.this.getActivity()).closeAll();
                        Intent intent = new Intent(DownLoadedFragment.this.getActivity(), IeltsInfoListeningActivity.class);
                        CosPracticeListVo2 practices = new CosPracticeListVo2();
                        practices.setName(file.getName());
                        practices.setId(file.getId());
                        practices.setDefaultPath(file.getDefaultPath());
                        practices.setSequenceId((int)file.getSequence());
                        Bundle bundle =new Bundle();
                        bundle.putSerializable("onlypracticeid",practices);
                        intent.putExtras(bundle);
                        DownLoadedFragment.this.getActivity().startActivity(intent);
                    }else{
                        Intent intent = new Intent(DownLoadedFragment.this.getActivity(), VideoActivity.class);
                        // The video player gets the task's local path under the "cousepath" extra.
                        intent.putExtra("cousepath", list.get(position).getPath());
                        DownLoadedFragment.this.getActivity().startActivity(intent);
                    }

                }
            });
            // Tags the tapped area with its row position.
            TaggedClickListener.setViewTag(rightLayout, position);
            return convertView;
        }

        public DownloadManager getmDownloadManager() {
            return downloadManager;
        }


        /**
         * Only onRemove and onComplete redraw the list; all other download callbacks are ignored
         * here.
         */
        private DownloadAdapter uiHandler = new DownloadAdapter() {
            @Override
            public void onAdd(long taskId) {
            }

            @Override
            public void onPrepare(long taskId) {

            }

            @Override
            public void onWait(long taskId) {

            }

            @Override
            public void onStart(long taskId, long currSize, long totalSize) {

            }

            @Override
            public void onProgress(long taskId, long currSize, long totalSize) {
            }

            @Override
            public void onError(long taskId, int errorCode) {

            }

            @Override
            public void onRemove(long taskId) {
                notifyDataSetChanged();
            }

            @Override
            public void onCancel(long taskId) {

            }

            @Override
            public void onComplete(long taskId) {
                notifyDataSetChanged();
            }
        };

        public void regisetUiHandler() {
            downloadManager.addListener(uiHandler);
        }

        /**
         * Replaces the map that getIsSelected returns, so every later read and write in the
         * fragment uses the new map.
         */
        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.selectionMap = isSelected;
        }

        public void unregiestUiHandler() {
            // Guarded so that unregistering does not touch a manager that was never obtained.
            if (downloadManager != null) {
                downloadManager.removeListener(uiHandler);
            }
        }
    }

}
