/*
 * Per-row checkbox handler that keeps the fragment's selection state in step: the checked flag on
 * the task in the task set, the selectedTasks list, and the shared DownLoadActivity.TASTCUNT flag.
 * TASTCUNT is set to 1 on any check and reset to 0 once the selection is empty. Each change
 * redraws the list.
 */
package cn.vallador.bon.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class DownLoadingFragment$MyDownAdaper$CheckListener implements CompoundButton.OnCheckedChangeListener {
    final DownLoadingFragment$MyDownAdaper adapter;
    final CheckBox checkBox;
    final int position;

    DownLoadingFragment$MyDownAdaper$CheckListener(DownLoadingFragment$MyDownAdaper mydownadaper, int i, CheckBox checkbox) {
        adapter = mydownadaper;
        position = i;
        checkBox = checkbox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        // Records the checkbox under its row position; a later change at the same position
        // replaces the earlier entry.
        adapter.fragment.checkedBoxes.put(position, checkBox);
        if (isChecked) {
            DownLoadActivity.TASTCUNT = 1;
            adapter.fragment.taskSet.getDownloadingTasks().get(position).setChecked(true);
            adapter.fragment.selectedTasks.add(adapter.dataList.get(position));
        } else {
            adapter.fragment.taskSet.getDownloadingTasks().get(position).setChecked(false);
            adapter.fragment.selectedTasks.remove(adapter.dataList.get(position));
        }
        adapter.fragment.adapter.notifyDataSetChanged();
        // TASTCUNT drops to 0 only when no task is left selected, so unchecking one of three
        // selected rows leaves it at 1.
        if (adapter.fragment.selectedTasks.size() == 0) {
            DownLoadActivity.TASTCUNT = 0;
        }
    }
}
